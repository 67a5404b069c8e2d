package ads.core;

/**
 * Marks the synthetic constructors that fill in default arguments; never instantiated.
 */
public final class DefaultArgsMarker {
    private DefaultArgsMarker() {
    }
}
