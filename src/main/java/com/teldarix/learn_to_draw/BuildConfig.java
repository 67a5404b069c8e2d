package com.teldarix.learn_to_draw;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "learn.to.draw.glow.cartoon";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "glow_cartoon";
  public static final int VERSION_CODE = 52;
  public static final String VERSION_NAME = "1.1.1";
  public static final String SDKX_PLUGIN_VERSION = "1.30.24";
}
