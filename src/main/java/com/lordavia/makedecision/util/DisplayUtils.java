package com.lordavia.makedecision.util;

import android.content.Context;

public class DisplayUtils {

    /**
     * Rounds to the nearest pixel: 20 dp at density 1.5 gives 30 px.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
