package app.color;

/**
 * A PDF colour space: its kind, name and component count, and the conversion of a colour value
 * (components 0 to 1) or of raw image samples to an ARGB colour.
 */
public abstract class ColorSpace {

    public abstract int getKind();

    public abstract String getName();

    public abstract int getComponentCount();

    public abstract int toRgb(float[] value);

    public abstract int toRgbFromSamples(int[] value);
}
