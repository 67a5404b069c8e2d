// Stand-in for the ixtafen remote config SDK (EwConfigSDK). It has no server: a fetch completes on the
// main looper with the values it holds, which are none, so every value reads as "".
package com.ixtafen.config;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ads.core.ConfigChangeListener;
import ads.core.ConfigValue;

public final class EwConfigSDK {
    private static final EwConfigSDK INSTANCE = new EwConfigSDK();
    private static final List<ConfigChangeListener> listeners = new CopyOnWriteArrayList<>();

    private final Map<String, String> values = new ConcurrentHashMap<>();
    private final List<Runnable> readyActions = new ArrayList<>();
    private volatile boolean ready;

    private EwConfigSDK() {
    }

    /** The remote config. */
    public static EwConfigSDK e() {
        return INSTANCE;
    }

    /** Adds a listener told about loaded values. */
    public static void m(ConfigChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Fetches the values. When done (on the main looper) the config is ready: each value is reported
     * to the listeners, then the actions waiting for ready run.
     */
    public void fetch() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<Runnable> actions;
                synchronized (readyActions) {
                    ready = true;
                    actions = new ArrayList<>(readyActions);
                    readyActions.clear();
                }
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    for (ConfigChangeListener listener : listeners) {
                        listener.onValueLoaded(entry.getKey(), new ConfigValue());
                    }
                }
                for (Runnable action : actions) {
                    action.run();
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Runs the action now when ready, else once the fetch is done. */
    public void whenReady(Runnable action) {
        synchronized (readyActions) {
            if (!ready) {
                readyActions.add(action);
                return;
            }
        }
        action.run();
    }

    /** The value of the key, or "" when it has none. */
    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
