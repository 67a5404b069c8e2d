package ads.core;

import android.content.Context;

import com.ixtafen.config.EwConfigSDK;
import com.ixtafen.event.EwEventSDK;
import com.ixtafen.sdkx.EventEndPoint;

import java.util.Map;

/**
 * Analytics and remote config. Ready means the remote config has been fetched.
 */
public final class Analytics {
    public static final Analytics instance = new Analytics();
    private static Context context;

    private Analytics() {
    }

    /** Set up by SdkInitializer with the application context. */
    static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static boolean isReady() {
        return EwConfigSDK.e().isReady();
    }

    /** Runs the action now when ready, else once the remote config is fetched. */
    public static void whenReady(Runnable action) {
        EwConfigSDK.e().whenReady(action);
    }

    /** The remote value of the key, "" when it has none. */
    public static String getConfigValue(String key) {
        return EwConfigSDK.e().getString(key);
    }

    /** Sets a user property on one end point. */
    public void setUserProperty(EventEndPoint endPoint, String key, Object value) {
        switch (endPoint) {
            case FIREBASE:
                EwEventSDK.c().setUserProperty(key, value);
                break;
            case UMENG:
                EwEventSDK.e().setUserProperty(key, value);
                break;
            default:
                EwEventSDK.f().setUserProperty(key, value);
                break;
        }
    }

    /** Logs the app's own events to the ixtafen event platform. */
    public static void logEvent(String name, Map<String, ?> params) {
        EwEventSDK.f().logEvent(context, name, params);
    }
}
