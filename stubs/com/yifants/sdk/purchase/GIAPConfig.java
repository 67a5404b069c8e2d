// Stand-in for the yifants purchase verification SDK (com.yifants.sdk.purchase): only the members the app calls.
package com.yifants.sdk.purchase;

/** Settings of the verification: debug mode and how many times a purchase is tried. The stand-in verifier reads neither. */
public final class GIAPConfig {
    private GIAPConfig() {
    }

    public static void setDebugAble(boolean debugAble) {
    }

    public static void setMaxVerifyTime(int maxVerifyTime) {
    }
}
