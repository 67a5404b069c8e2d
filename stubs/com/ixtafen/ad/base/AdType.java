// Stand-in for the ixtafen ad base library's ad type (the one the app's AdEventListener receives).
package com.ixtafen.ad.base;

public enum AdType {
    SPLASH("splash"),
    INTERSTITIAL("interstitial"),
    VIDEO("video"),
    BANNER("banner"),
    NATIVE("native");

    private final String value;

    AdType(String value) {
        this.value = value;
    }

    /** The type's name in reports. */
    public String getValue() {
        return value;
    }
}
