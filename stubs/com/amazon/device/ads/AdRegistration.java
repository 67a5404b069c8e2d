// Stand-in for Amazon Publisher Services (APS) registration: it takes what the app sets; nothing reads it.
package com.amazon.device.ads;

import android.content.Context;

public final class AdRegistration {
    private static AdRegistration instance;

    private AdRegistration() {
    }

    public static void enableTesting(boolean enable) {
    }

    public static void enableLogging(boolean enable) {
    }

    /** Registers the app; every call gets the same registration. */
    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        // Ignores appKey and context, which the real APS SDK uses to initialize itself.
        if (instance == null) {
            instance = new AdRegistration();
        }
        return instance;
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
    }
}
