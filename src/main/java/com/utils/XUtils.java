/*
 * Static helpers: an int check done by trial parsing, and an sp-to-pixel conversion.
 */
package com.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Small parsing and unit helpers.
 */
public class XUtils {

    /**
     * @return true when s parses as an int, false for null or any other text
     */
    public static boolean isInteger(String s) {
        if (s == null) {
            return false;
        }
        try {
            // Accepts a leading sign but not spaces, decimals or values beyond int range: "-5" is
            // true, while "2147483648" and " 1" are false.
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Converts a size in sp to pixels, rounded, with the display's font scale.
     */
    public static int sp2px(Context context, float spValue) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                context.getResources().getDisplayMetrics());
        // Adding 0.5 before truncating rounds non-negative sizes to the nearest pixel: 10.4 px
        // gives 10 and 10.5 gives 11.
        return (int) (px + 0.5f);
    }
}
