/*
 * Config listener that MyApplication registers through EwConfigSDK.m. Both callbacks have empty
 * bodies, so loaded or changed values trigger nothing here. It keeps the application passed at
 * construction.
 */
package com.teldarix.learn_to_draw;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ads.core.ConfigChangeListener;
import ads.core.ConfigValue;

public class ConfigListener implements ConfigChangeListener {
    public final MyApplication app;

    public ConfigListener(MyApplication app) {
        this.app = app;
    }

    @Override
    public void onValueChanged(@Nullable String path, @Nullable ConfigValue oldValue, @NotNull ConfigValue data) {

    }

    @Override
    public void onValueLoaded(@Nullable String path, @Nullable ConfigValue data) {

    }
}
