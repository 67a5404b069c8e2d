// Stand-in for the AppLovin SDK object: its settings and the mediation debugger.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private int debuggerShownCount;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    /** Opens the mediation debugger; the stand-in only counts the openings. */
    public void showMediationDebugger() {
        debuggerShownCount++;
    }

    public int getDebuggerShownCount() {
        return debuggerShownCount;
    }
}
