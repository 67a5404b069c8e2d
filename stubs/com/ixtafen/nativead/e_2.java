// Stand-in for the ixtafen native ad SDK's settings store (e_2.c(key, value)): nothing here reads a setting.
package com.ixtafen.nativead;

public final class e_2 {
    private e_2() {
    }

    /** Sets one SDK setting. */
    public static void c(String key, String value) {
    }
}
