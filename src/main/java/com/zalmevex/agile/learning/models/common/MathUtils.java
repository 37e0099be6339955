/*
 * Adds two ints then scales the sum: (2 + 3) * 4 = 20.
 */
package com.zalmevex.agile.learning.models.common;

public abstract class MathUtils {

    public static int addAndMultiply(int a, int b, int factor) {
        return (a + b) * factor;
    }
}
