package app.color;

import app.function.Function;

import android.graphics.Color;

/**
 * Alternate color space, backed by a base color space and a tint transformation function.
 */
public final class AlternateColorSpace extends ColorSpace {

    /**
     * base color space.
     */
    public ColorSpace baseSpace;

    /**
     * tint transformation function.
     */
    public Function tintTransform;

    /**
     * @return the kind of the color space.
     */
    @Override
    public int getKind() {
        return 5;
    }

    /**
     * @return the number of components that represent the color space.
     */
    @Override
    public int getComponentCount() {
        // Tint function inputs define the components; without a function the base space's count
        // applies.
        if (tintTransform != null) {
            return tintTransform.getInputCount();
        }
        return baseSpace.getComponentCount();
    }

    @Override
    public String getName() {
        return "ALTERNATE";
    }

    /**
     * Performs a tint transform and converts the resulting CMYK color to the RGB color space.
     */
    @Override
    public int toRgb(float[] value) {
        int outputs = tintTransform.getOutputCount();
        float[] tmpOut = new float[outputs];
        // Requires a non-null tintTransform whose domain holds a min,max pair per input.
        if (value.length < tintTransform.getInputCount()) {
            throw new IllegalArgumentException("Wrong number of inputs to function!");
        }
        if (tintTransform.range != null && tmpOut.length < tintTransform.getOutputCount()) {
            throw new IllegalArgumentException("Wrong number of outputs for function!");
        }
        float currValue;
        // Clamping writes back into the caller's array.
        for (int i = 0; i < value.length; i++) {
            currValue = value[i];
            value[i] = Math.max(currValue, ((float[]) tintTransform.domain)[2 * i]);
            value[i] = Math.min(value[i], ((float[]) tintTransform.domain)[2 * i + 1]);
        }

        // Outputs 0 to 3 are read below, so the function must produce at least four.
        tintTransform.evaluate(value, tmpOut);

        // Outputs are clamped only when the function declares a range.
        for (int i = 0; tintTransform.range != null && i < outputs; i++) {
            currValue = tmpOut[i];
            tmpOut[i] = Math.max(currValue, tintTransform.getRange(2 * i));
            tmpOut[i] = Math.min(tmpOut[i], tintTransform.getRange(2 * i + 1));
        }

        // the tint output is taken as CMYK components
        float black = (1.0F - tmpOut[3]) * 255.0F;
        // Example: C 0, M 0.5, Y 1, K 0.2 gives black 204 and RGB 204, 102, 0.
        return Color.rgb((int) ((1.0F - tmpOut[0]) * black),
                (int) ((1.0F - tmpOut[1]) * black),
                (int) ((1.0F - tmpOut[2]) * black));
    }

    /**
     * Performs a tint transform and converts to RGB values.
     */
    @Override
    public int toRgbFromSamples(int[] value) {
        float[] floatVal = new float[value.length];
        for (int i = 0; i < floatVal.length; i++) {
            // Scales 0..255 samples to 0..1, so 255 maps to 1.0.
            floatVal[i] = value[i] / 255f;
        }
        return toRgb(floatVal);
    }
}
