// Stand-in for the ixtafen native ad SDK's settings store (e_2.c(key, value)).
package com.ixtafen.nativead;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class e_2 {
    /** The settings given so far. */
    public static final Map<String, String> values = new ConcurrentHashMap<>();

    private e_2() {
    }

    /** Sets one SDK setting. */
    public static void c(String key, String value) {
        values.put(key, value);
    }
}
