// Stand-in for the yifants purchase verification SDK (com.yifants.sdk.purchase): only the members the app calls.
package com.yifants.sdk.purchase;

/** Settings of the verification: debug mode and how many times a purchase is tried. */
public final class GIAPConfig {
    static boolean debugAble;
    static int maxVerifyTime;

    private GIAPConfig() {
    }

    public static void setDebugAble(boolean debugAble) {
        GIAPConfig.debugAble = debugAble;
    }

    public static void setMaxVerifyTime(int maxVerifyTime) {
        GIAPConfig.maxVerifyTime = maxVerifyTime;
    }
}
