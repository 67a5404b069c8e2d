package com.teldarix.learn_to_draw.res;

/**
 * Layout resource ids. The values must match the compiled resources.
 */
public final class R$layout {
    public static int activity_splash = 2131623969;
    public static int title_layout = 2131624275;

    private R$layout() {
    }
}
