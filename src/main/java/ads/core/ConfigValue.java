package ads.core;

/**
 * One remote config value.
 */
public final class ConfigValue {
    private final String value;

    public ConfigValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }
}
