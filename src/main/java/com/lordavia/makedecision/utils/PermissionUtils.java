/*
 * Reports whether the app holds a runtime permission, choosing the check by the device's API level
 * and the app's target SDK.
 */
package com.lordavia.makedecision.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.PermissionChecker;

public class PermissionUtils {

    public static final boolean hasPermission(Context context, String permission) {
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, targetSdkVersion stays 0 and the PermissionChecker branch below
            // is used.
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before 6.0 the permission screen does not exist.
            return true;
        } else if (targetSdkVersion >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            // For apps targeting below M on M or later, PermissionChecker also consults app ops,
            // since such permissions are granted at install but can be turned off by the user.
            return PermissionChecker.checkSelfPermission(context, permission)
                    == PermissionChecker.PERMISSION_GRANTED;
        }
    }

}
