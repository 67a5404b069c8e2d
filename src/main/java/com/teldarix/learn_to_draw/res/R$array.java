package com.teldarix.learn_to_draw.res;

/**
 * Static resource ids only. Each value must match the compiled resources.
 */
public final class R$array {
    public static int colors1 = 2130903042;
    public static int colors2 = 2130903043;
    public static int list_name = 2130903045;

    /**
     * Not instantiable.
     */
    private R$array() {
    }
}
