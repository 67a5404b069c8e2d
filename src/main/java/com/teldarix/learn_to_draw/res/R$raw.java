package com.teldarix.learn_to_draw.res;

/**
 * Raw resource id. The value must match the compiled resources.
 */
public final class R$raw {
    public static int resourse = 2131951636;

    private R$raw() {
    }
}
