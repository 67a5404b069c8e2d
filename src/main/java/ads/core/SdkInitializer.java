/*
 * Collects its switches through chained setters that only set fields, and acts on all of them in
 * init.
 */
package ads.core;

import android.app.Application;

import com.ixtafen.config.EwConfigSDK;

/**
 * Starts the analytics and remote config parts of the SDK, as chosen by the builder calls.
 */
public final class SdkInitializer {
    private final Application app;
    private boolean analytics;
    private boolean remoteConfig;
    private boolean debug;
    private EwConfigSDK configSource;

    public SdkInitializer(Application app) {
        this.app = app;
    }

    public SdkInitializer enableAnalytics() {
        analytics = true;
        return this;
    }

    public SdkInitializer enableRemoteConfig() {
        remoteConfig = true;
        return this;
    }

    public SdkInitializer setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public SdkInitializer setConfigSource(EwConfigSDK configSource) {
        this.configSource = configSource;
        return this;
    }

    /** Applies the debug flag to AppConfig.debugMode, sets up analytics, fetches the remote config. */
    public void init() {
        // The debug flag is applied first, before analytics starts. Analytics starts only after
        // enableAnalytics, and the fetch needs both enableRemoteConfig and a non-null config
        // source, or it is skipped without notice. Calling init again repeats every step.
        AppConfig.debugMode = debug;
        if (analytics) {
            Analytics.init(app);
        }
        if (remoteConfig && configSource != null) {
            configSource.fetch();
        }
    }
}
