package util;

import android.graphics.Matrix;

/** Matrix helpers of the PDF renderer. */
public final class PdfMatrix {
    private PdfMatrix() {
    }

    /** Sets m to the PDF matrix [a b c d e f]: x' = a x + c y + e, y' = b x + d y + f. */
    public static void setMatrix(Matrix m, float a, float b, float c, float d, float e, float f) {
        m.setValues(new float[] { a, c, e, b, d, f, 0f, 0f, 1f });
    }
}
