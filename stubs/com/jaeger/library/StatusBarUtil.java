/*
 * Stand-in for com.jaeger.library.StatusBarUtil, which no registry serves: setTranslucentForImageView
 * makes the status bar transparent at the given alpha. The pages pass no view to offset, so none is
 * moved.
 */
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

public class StatusBarUtil {

    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        }
    }
}
