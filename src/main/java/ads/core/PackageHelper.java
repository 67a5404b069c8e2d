/*
 * Copies the version code and the first install time of a package into AppConfig's static fields.
 */
package ads.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Reads the app's package info into AppConfig.
 */
public final class PackageHelper {
    private PackageHelper() {
    }

    /** Sets AppConfig.appVersionCode and AppConfig.firstLaunchTime (install time) from the package. */
    public static void init(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            AppConfig.appVersionCode = info.versionCode;
            // firstInstallTime is in milliseconds since the epoch, and it stays the same across
            // updates of the app.
            AppConfig.firstLaunchTime = info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package leaves both values unchanged.
        }
    }
}
