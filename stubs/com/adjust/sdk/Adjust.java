// Stand-in for the Adjust SDK: records the calls in memory and sends nothing.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Calls only append to these lists; the real Adjust SDK sends events, revenue and sessions to its
 * servers.
 */
public final class Adjust {
    /** Every event tracked, oldest first. */
    public static final List<AdjustEvent> events = Collections.synchronizedList(new ArrayList<AdjustEvent>());
    /** Every ad revenue tracked, oldest first. */
    public static final List<AdjustAdRevenue> adRevenues = Collections.synchronizedList(new ArrayList<AdjustAdRevenue>());
    /** "resume" and "pause", one a call, oldest first. */
    public static final List<String> sessionCalls = Collections.synchronizedList(new ArrayList<String>());

    private Adjust() {
    }

    public static void trackEvent(AdjustEvent event) {
        events.add(event);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        adRevenues.add(adRevenue);
    }

    public static void onResume() {
        sessionCalls.add("resume");
    }

    public static void onPause() {
        sessionCalls.add("pause");
    }
}
