/*
 * Resource ID constant for the decryptSrc attribute; the private constructor blocks instances.
 */
package com.teldarix.baselibrary;

public final class R$attr {
    public static int decryptSrc = 2130969013;

    private R$attr() {}
}
