package ads.core;

/**
 * Told about remote config values as they load or change. The path is the value's key.
 */
public interface ConfigChangeListener {
    void onValueChanged(String path, ConfigValue oldValue, ConfigValue data);

    void onValueLoaded(String path, ConfigValue data);
}
