package ads.core;

import java.util.LinkedHashMap;
import java.util.Map;

/** Debug item groups by key, for a debug screen to show. */
public final class DebugRegistry {
    private static final Map<String, ItemGroup> groups = new LinkedHashMap<>();

    private DebugRegistry() {
    }

    public static void put(String key, ItemGroup group) {
        groups.put(key, group);
    }

    public static ItemGroup get(String key) {
        return groups.get(key);
    }
}
