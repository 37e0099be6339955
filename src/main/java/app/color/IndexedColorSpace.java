package app.color;

/**
 * The Indexed color space has a single component that indexes the RGB colors given in the
 * lookup variable.
 */
public final class IndexedColorSpace extends ColorSpace {

    public int[] lookup;

    @Override
    public String getName() {
        return "I";
    }

    @Override
    public int getKind() {
        return 4;
    }

    @Override
    public int getComponentCount() {
        return 1;
    }

    @Override
    public int toRgb(float[] value) {
        // Truncates value*255, so 1.0 reads entry 255; an index past lookup's end throws.
        return lookup[(int) (value[0] * 255)];
    }

    @Override
    public int toRgbFromSamples(int[] value) {
        return lookup[value[0]];
    }
}
