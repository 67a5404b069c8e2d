/*
 * Posts a Kotlin lambda to a Handler on the main Looper. It runs later on the UI thread, even when
 * post is called from that thread.
 */
package ads.core;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;

/** Runs work on the main thread. */
public final class MainThread {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private MainThread() {
    }

    public static void post(final Function0<?> action) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Any value the lambda returns is dropped.
                action.invoke();
            }
        });
    }
}
