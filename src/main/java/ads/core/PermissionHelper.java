/*
 * Decides whether works may be written to shared storage. checkWritePermission either answers at
 * once or starts the system request, marking in prefs that it asked and keeping the asking
 * activity weakly. The system sends the answer to that activity's onRequestPermissionsResult, and
 * onRequestResult maps those values using the stored activity.
 */
package ads.core;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

/**
 * The write-storage permission needed to save works to the gallery before Android 10.
 */
public class PermissionHelper {
    /**
     * The request code given to requestPermissions, and the only one onRequestResult accepts.
     */
    public static final int REQUEST_WRITE = 0x101;
    /** Pref key set once the permission has been asked for. */
    public static final String KEY_WRITE_ASKED = "write_permission_asked";

    /**
     * Held weakly so a finished activity is not kept alive. Once it is collected, a denial maps to
     * 2 rather than 3.
     */
    private static WeakReference<Activity> requester;

    /**
     * 0 when writing is allowed (always from API 29, where MediaStore needs no permission);
     * 1 when the permission has just been requested (the answer comes to onRequestResult);
     * 2 when the user has denied it for good.
     */
    public static int checkWritePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return 0;
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return 0;
        }
        // After a denial, no rationale means "don't ask again" was chosen.
        if (PrefsUtils.getBoolean(activity, KEY_WRITE_ASKED, false)
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            return 2;
        }
        // Set before the request, so a later call counts this one as already asked.
        PrefsUtils.putBoolean(activity, KEY_WRITE_ASKED, true);
        requester = new WeakReference<>(activity);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_WRITE);
        return 1;
    }

    /**
     * 0 when the result is not for our request, 1 granted, 2 denied, 3 denied with "don't ask
     * again".
     */
    public static int onRequestResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_WRITE) return 0;
        // An empty grantResults, as from an interrupted request, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            return 1;
        }
        Activity activity = requester != null ? requester.get() : null;
        // After a denial, a missing rationale means the user chose "don't ask again".
        if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return 3;
        }
        return 2;
    }
}
