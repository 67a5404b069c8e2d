/*
 * Starts outside apps from the settings links. The policy and terms URLs come from string
 * resources and open with ACTION_VIEW from the given activity. Feedback opens a mailto: compose
 * screen from the application context.
 */
package ads.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.teldarix.learn_to_draw.BuildConfig;
import com.teldarix.learn_to_draw.MyApplication;
import com.teldarix.learn_to_draw.R;

/**
 * Opens the policy and terms pages and the feedback mail from the settings dialog.
 */
public class LinkUtils {

    public static void openPolicy(Activity activity) {
        openUrl(activity, activity.getString(R.string.sdkX_policy_url));
    }

    public static void openTerms(Activity activity) {
        openUrl(activity, activity.getString(R.string.sdkX_terms_url));
    }

    /** Starts a mail app for feedback, or toasts not_installed_mailbox when there is none. */
    public static void openFeedback() {
        // The application context is used, so no activity is needed. Starting from a non-activity
        // context is why FLAG_ACTIVITY_NEW_TASK is added below.
        Context context = MyApplication.getAppContext();
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // The subject reads as the feedback string, then the application id and version name in
        // brackets.
        intent.putExtra(Intent.EXTRA_SUBJECT,
                context.getString(R.string.feedback) + " (" + BuildConfig.APPLICATION_ID + " " + BuildConfig.VERSION_NAME + ")");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null result means no installed app handles mailto:, so the intent is never started.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, R.string.not_installed_mailbox, Toast.LENGTH_SHORT).show();
            return;
        }
        context.startActivity(intent);
    }

    private static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
