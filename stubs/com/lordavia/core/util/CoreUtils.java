/*
 * Stand-in for the maker's app-core SDK (com.lordavia.core), which no registry serves. There is no
 * ad network here: the exit ad shows nothing and the activity finishes; the store calls open a
 * store page with a VIEW intent.
 */
package com.lordavia.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.lang.ref.WeakReference;

public class CoreUtils {

    /**
     * Nothing to set up without the SDK.
     */
    public static void init(Activity activity) {
    }

    /**
     * Nothing to set up without the SDK.
     */
    public static void registerContext(WeakReference<Context> context) {
    }

    public static void showExitAd(Activity activity, String placementId) {
        activity.finish();
    }

    public static void rateApp(Context context) {
        viewStore(context, "market://details?id=" + context.getPackageName());
    }

    public static void viewStore(Context context, String uri) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
