package com.teldarix.learn_to_draw.res;

/**
 * View ids for the splash screen. The values must match the compiled resources.
 */
public final class R$id {
    public static int splash_view = 2131428437;
    public static int start_anim = 2131428452;

    private R$id() {
    }
}
