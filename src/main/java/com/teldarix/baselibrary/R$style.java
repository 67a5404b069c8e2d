/*
 * Resource ID constant for one style; the private constructor blocks instances.
 */
package com.teldarix.baselibrary;

public final class R$style {
    public static int StartTheme = 2132083217;

    private R$style() {}
}
