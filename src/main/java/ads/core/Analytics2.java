package ads.core;

import com.ixtafen.event.EwEventSDK;

import java.util.Map;

/**
 * Logs the app's own events to the ixtafen event platform.
 */
public final class Analytics2 {
    private Analytics2() {
    }

    public static void logEvent(String name, Map<String, ?> params) {
        EwEventSDK.f().logEvent(Analytics.getContext(), name, params);
    }
}
