package ads.core;

import java.util.Collections;
import java.util.Map;

import kotlin.Pair;

/**
 * Builds a one-entry map from a pair.
 */
public class SingleMapUtils {

    public static <K, V> Map<K, V> of(Pair<? extends K, ? extends V> pair) {
        return Collections.<K, V>singletonMap(pair.getFirst(), pair.getSecond());
    }
}
