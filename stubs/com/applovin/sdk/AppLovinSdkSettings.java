// Stand-in for the AppLovin SDK settings: holds the extra parameters set.
package com.applovin.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppLovinSdkSettings {
    /** The extra parameters set so far. */
    public final Map<String, String> extraParameters = new ConcurrentHashMap<>();

    AppLovinSdkSettings() {
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }
}
