/*
 * Resource ID constants for two views; the private constructor blocks instances.
 */
package com.teldarix.baselibrary;

public final class R$id {
    public static int color = 2131427594;
    public static int home_animator_view = 2131427876;

    private R$id() {}
}
