// Stand-in for the AppLovin SDK settings: it takes the extra parameters set; nothing reads them.
package com.applovin.sdk;

public final class AppLovinSdkSettings {
    AppLovinSdkSettings() {
    }

    public void setExtraParameter(String key, String value) {
    }
}
