/*
 * show builds a dark bar holding one message, pins it to the bottom of the root and removes it
 * after DURATION milliseconds. showWithSettings reuses that bar and appends a clickable settings
 * action. Each call adds a new bar, so quick calls overlap.
 */
package ads.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldarix.learn_to_draw.R;

/**
 * Snackbar-like messages for the permission notices: a bar at the bottom of the screen's root
 * frame that goes away after a few seconds.
 */
public class SnackbarUtils {
    /**
     * Time in milliseconds before the bar is removed.
     */
    public static final long DURATION = 3500;

    public static View show(View root, int msgRes) {
        // root must be a ViewGroup, and the bottom gravity of the layout params takes effect only
        // when it is a FrameLayout.
        final ViewGroup parent = (ViewGroup) root;
        final LinearLayout bar = new LinearLayout(root.getContext());
        bar.setBackgroundColor(0xFF323232);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = root.getResources().getDimensionPixelSize(R.dimen.dimen_12dp);
        bar.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(root.getContext());
        message.setTextColor(Color.WHITE);
        message.setText(msgRes);
        // Zero width with weight 1 lets the message take all the width left over, so a view added
        // later sits at the right end.
        bar.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(bar);
            }
        }, DURATION);
        // Returned so callers can add views to it; the posted removal takes the whole bar,
        // including those views.
        return bar;
    }

    /** Shows the message with a settings action that opens this app's system settings page. */
    public static void showWithSettings(final Activity activity, View root, int msgRes) {
        LinearLayout bar = (LinearLayout) show(root, msgRes);
        TextView action = new TextView(activity);
        action.setTextColor(activity.getResources().getColor(com.teldarix.learn_to_draw.res.R.color.colorAccent));
        action.setText(R.string.permission_setting);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
        });
        bar.addView(action);
    }
}
