// Stand-in for the ixtafen event SDK (EwEventSDK): each analytics platform records the events and user
// properties it is given, in memory, and sends nothing.
package com.ixtafen.event;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EwEventSDK {
    private static final Platform FIREBASE = new Platform();
    private static final Platform UMENG = new Platform();
    private static final Platform YF = new Platform();

    private EwEventSDK() {
    }

    /** Firebase. */
    public static Platform c() {
        return FIREBASE;
    }

    /** Umeng. */
    public static Platform e() {
        return UMENG;
    }

    /** The ixtafen platform. */
    public static Platform f() {
        return YF;
    }

    /** One logged event: its name and a copy of its parameters. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> params;

        Event(String name, Map<String, Object> params) {
            this.name = name;
            this.params = params;
        }
    }

    public static final class Platform {
        /** Every event logged here, oldest first. */
        public final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
        /** The user properties set here. */
        public final Map<String, Object> userProperties = new ConcurrentHashMap<>();

        Platform() {
        }

        public void logEvent(Context context, String name, Map<String, ?> params) {
            Map<String, Object> copy = new HashMap<>();
            if (params != null) {
                copy.putAll(params);
            }
            events.add(new Event(name, copy));
        }

        public void setUserProperty(String key, Object value) {
            userProperties.put(key, value);
        }
    }
}
