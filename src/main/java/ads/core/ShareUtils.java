/*
 * Maps a share button id to a target app package and its not-installed message. It then builds an
 * ACTION_SEND intent carrying the PNG as a content URI, and either opens the system chooser or
 * sends the intent straight to that package.
 */
package ads.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.teldarix.learn_to_draw.R;

import java.io.File;

/**
 * Shares a saved PNG through the FileProvider to the app behind a share button.
 */
public class ShareUtils {
    public static final String PACKAGE_FACEBOOK = "com.facebook.katana";
    public static final String PACKAGE_TWITTER = "com.twitter.android";
    public static final String PACKAGE_INSTAGRAM = "com.instagram.android";
    public static final String PACKAGE_GOOGLE = "com.google.android.apps.photos";

    /**
     * id is the share button pressed (R.id.facebook, twi, ins, google or more); other ids are
     * ignored. A missing app shows its *_not_install toast.
     */
    public static void shareImage(int id, Activity activity, String path) {
        String packageName;
        int notInstalled;
        if (id == R.id.facebook) {
            packageName = PACKAGE_FACEBOOK;
            notInstalled = R.string.facebook_not_install;
        } else if (id == R.id.twi) {
            packageName = PACKAGE_TWITTER;
            notInstalled = R.string.twi_not_install;
        } else if (id == R.id.ins) {
            packageName = PACKAGE_INSTAGRAM;
            notInstalled = R.string.ins_not_install;
        } else if (id == R.id.google) {
            packageName = PACKAGE_GOOGLE;
            notInstalled = R.string.google_not_install;
        } else if (id == R.id.more) {
            packageName = null;
            notInstalled = 0;
        } else {
            // An unknown id returns before any URI or intent is made.
            return;
        }
        // The file is exposed through the FileProvider whose authority is the authorities string;
        // getUriForFile throws IllegalArgumentException when the path lies outside that provider's
        // configured paths.
        Uri uri = FileProvider.getUriForFile(activity,
                activity.getString(com.teldarix.learn_to_draw.res.R.string.authorities), new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without the read grant the receiving app cannot open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName == null) {
            // The more button has no package, so the chooser lists every app that takes image/png
            // and no installed check is made.
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
            return;
        }
        intent.setPackage(packageName);
        // A null result means no activity in that package takes the intent, so the toast is shown
        // instead of starting anything.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, notInstalled, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(intent);
    }
}
