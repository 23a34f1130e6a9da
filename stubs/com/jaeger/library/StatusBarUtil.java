/*
 * Stand-in for com.jaeger.library.StatusBarUtil, which no registry serves: b makes the status bar
 * transparent at the given alpha. The pages pass no view to offset, so none is moved.
 */
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

public class StatusBarUtil {

    public static void b(Activity activity, int alpha, View needOffsetView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        }
    }
}
