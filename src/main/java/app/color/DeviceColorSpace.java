package app.color;

import android.graphics.Color;

/**
 * This class is for Device Color Spaces DeviceRGB, DeviceGray, DeviceCMYK
 */
public final class DeviceColorSpace extends ColorSpace {

    /**
     * type of device color space: DeviceCMYK 0, DeviceGray 1, otherwise DeviceRGB.
     */
    public final int kind;

    /**
     * Any type other than 0 or 1 is treated as DeviceRGB.
     */
    public DeviceColorSpace(int type) {
        kind = type;
    }

    @Override
    public String getName() {
        switch (kind) {
            case 0:
                return "CMYK";
            case 1:
                return "G";
            default:
                return "RGB";
        }
    }

    @Override
    public int getKind() {
        switch (kind) {
            case 0:
                return 2;
            case 1:
                return 0;

            default:
                return 1;
        }
    }

    /**
     * @return the number of components depending on the color space. DeviceRGB: 3 components.
     * DeviceGray: 1 component DeviceCMYK: 4 components.
     */
    @Override
    public int getComponentCount() {
        switch (kind) {
            case 0:
                return 4;
            case 1:
                return 1;
            default:
                return 3;
        }
    }

    /**
     * @param value are the color components of the color space.
     * @return the value in the RGB color space.
     */
    @Override
    public int toRgb(float[] value) {
        // Components are expected in 0..1; scaling by 255 truncates, so 0.999 gives 254.
        switch (kind) {
            case 0:
                // Example: C 0.2, M 0, Y 0, K 0.5 gives alpha 127.5 and RGB 102, 127, 127.
                float alpha = 1.0F - value[3];
                alpha *= 255;
                final int r = (int) ((1.0F - value[0]) * alpha);
                final int green = (int) ((1.0F - value[1]) * alpha);
                final int b = (int) ((1.0F - value[2]) * alpha);
                return Color.rgb(r, green, b);
            case 1:
                int g = (int) (value[0] * 255);
                return Color.rgb(g, g, g);
            default:
                return Color.rgb((int) (value[0] * 255),
                        (int) (value[1] * 255),
                        (int) (value[2] * 255));
        }
    }

    /**
     * @param value are the color components of the color space.
     * @return the value in the RGB color space.
     */
    @Override
    public int toRgbFromSamples(int[] value) {
        // Samples are expected in 0..255 and passed to Color.rgb unscaled.
        switch (kind) {
            case 0:
                // Multiplying before dividing keeps integer precision; C 51, K 128 gives alpha 127
                // and red 204*127/255 = 101.
                int alpha = 255 - value[3];
                return Color.rgb((255 - value[0]) * alpha / 255,
                        (255 - value[1]) * alpha / 255,
                        (255 - value[2]) * alpha / 255);
            case 1:
                return Color.rgb(value[0], value[0], value[0]);

            default:
                return Color.rgb(value[0], value[1], value[2]);
        }
    }
}
