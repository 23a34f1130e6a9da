package com.lordavia.makedecision.util;

import android.content.Context;

public class TextSizeUtil {

    /**
     * Follows the user's font scale as well as the density.
     */
    public static int sp2px(Context context, float spValue) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }
}
