/*
 * Resource ID constant for one string resource; the private constructor blocks instances.
 */
package com.teldarix.baselibrary;

public final class R$string {
    public static int learn2draw_module_name = 2132017537;

    private R$string() {}
}
