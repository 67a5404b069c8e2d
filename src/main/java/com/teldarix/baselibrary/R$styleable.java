/*
 * Attribute array for DecryptImageView; the decryptSrc index stays 0, its position.
 */
package com.teldarix.baselibrary;

public final class R$styleable {
    public static int[] DecryptImageView = {2130969013};
    public static int DecryptImageView_decryptSrc;

    private R$styleable() {}
}
