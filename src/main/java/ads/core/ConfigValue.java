package ads.core;

/**
 * One remote config value. The app's listener reads none, so it carries nothing.
 */
public final class ConfigValue {
}
