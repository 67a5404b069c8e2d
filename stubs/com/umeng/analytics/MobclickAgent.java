// Stand-in for Umeng analytics (MobclickAgent): records the calls in memory and sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MobclickAgent {
    /** Every event id, oldest first. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /** "resume:" or "pause:" followed by the activity class name, one a call, oldest first. */
    public static final List<String> sessionCalls = Collections.synchronizedList(new ArrayList<String>());

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void onResume(Context context) {
        sessionCalls.add("resume:" + context.getClass().getName());
    }

    public static void onPause(Context context) {
        sessionCalls.add("pause:" + context.getClass().getName());
    }
}
