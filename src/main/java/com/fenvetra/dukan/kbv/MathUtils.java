/*
 * Float helpers that compare rectangle aspect ratios after rounding each width-to-height ratio.
 */
package com.fenvetra.dukan.kbv;

import android.graphics.RectF;

public final class MathUtils {

    /**
     * Rounds to the given decimals: 1.23456 with 2 gives round(123.456) = 123, then 123 / 100 =
     * 1.23.
     */
    protected static float truncate(float value, int decimalPlace) {
        float shift = (float) Math.pow(10, decimalPlace);
        return Math.round(value * shift) / shift;
    }

    protected static boolean haveSameAspectRatio(RectF a, RectF b) {
        // Compares the ratios rounded to two decimal places
        return Math.abs(truncate(getRectRatio(a), 2) - truncate(getRectRatio(b), 2)) <= 0.01f;
    }

    protected static float getRectRatio(RectF rect) {
        return rect.width() / rect.height();
    }
}
