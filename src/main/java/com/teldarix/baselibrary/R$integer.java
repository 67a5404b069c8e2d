/*
 * Resource ID constants for two integer resources; the private constructor blocks instances.
 */
package com.teldarix.baselibrary;

public final class R$integer {
    public static int title_bottom = 2131492941;
    public static int title_top = 2131492942;

    private R$integer() {}
}
