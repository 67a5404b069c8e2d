/*
 * Integer resource IDs for dimension values, one static field per dimension. The class only holds
 * constants, and its private constructor prevents instances.
 */
package com.teldarix.baselibrary;

public final class R$dimen {
    public static int dimen_10dp = 2131165384;
    public static int dimen_182dp = 2131165392;
    public static int dimen_1dp = 2131165396;
    public static int dimen_20dp = 2131165397;
    public static int dimen_4dp = 2131165412;
    public static int dimen_6dp = 2131165416;
    public static int dimen_92dp = 2131165422;

    private R$dimen() {}
}
