package ads.core;

import kotlin.Pair;

/**
 * Builds key/value pairs for MapUtils and SingleMapUtils.
 */
public class Pairs {

    public static <K, V> Pair<K, V> of(K key, V value) {
        return new Pair<>(key, value);
    }
}
