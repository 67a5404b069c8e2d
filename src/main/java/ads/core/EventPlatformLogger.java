/*
 * Singleton that forwards log messages to an optional EventLogger set through setLogger, and
 * builds labels for an integer bit flag. getPlatformName ANDs the flag with the values of
 * EwEventSDK.c(), e() and f(), and after a fixed prefix appends a fixed label for each one that
 * matches. It caches the result per flag in a shared HashMap, so later calls with the same flag
 * skip the building.
 */
package ads.core;

import com.ixtafen.event.EwEventSDK;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class EventPlatformLogger {
    public static final EventPlatformLogger INSTANCE = new EventPlatformLogger();
    /**
     * Static, so every caller shares it; while it is null, log does nothing and ifInitialized
     * returns null.
     */
    public static EventLogger logger;
    /**
     * Cache from flag Integer to built label, with an initial capacity of 8.
     */
    public static HashMap platformNames = new HashMap(8);

    /**
     * Returns INSTANCE only when a logger is set and its getOutput is non-null, so callers can
     * chain behind a null check.
     */
    public final EventPlatformLogger ifInitialized() {
        EventLogger current = logger;
        return (current != null ? current.getOutput() : null) != null ? INSTANCE : null;
    }

    public final String getPlatformName(int platformFlag) {
        String name = (String) platformNames.get(platformFlag);
        if (name == null) {
            StringBuilder builder = new StringBuilder("\u5e73\u53f0:[");
            // Each test is independent, so a flag that matches the first and third values gets
            // both labels, appended in this order.
            if ((EwEventSDK.c().getValue() & platformFlag) != 0) {
                builder.append("firebase,");
            }

            if ((EwEventSDK.e().getValue() & platformFlag) != 0) {
                builder.append("\u53cb\u76df,");
            }

            if ((EwEventSDK.f().getValue() & platformFlag) != 0) {
                builder.append("\u661f\u8fb0");
            }

            name = builder.toString();
            Integer key = platformFlag;
            Map names = platformNames;
            Intrinsics.checkNotNullExpressionValue(name, "it");
            // The key is the boxed flag, and the lookup above also boxes it, so equal flags hit
            // the same entry.
            names.put(key, name);
            Intrinsics.checkNotNullExpressionValue(name, "StringBuilder(\"\u5e73\u53f0:[\").al\u2026platformMap[flags] = it }");
        }
        return name;
    }

    public final EventLogger getLogger() {
        return logger;
    }

    public final void log(String msg, Object... outs) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(outs, "outs");
        EventLogger current = logger;
        if (current != null) {
            // The varargs array is copied before it is passed on.
            current.log(msg, Arrays.copyOf(outs, outs.length));
        }
    }

    public final void setLogger(EventLogger logger) {
        EventPlatformLogger.logger = logger;
    }
}
