// Stand-in for the yifants purchase verification SDK (com.yifants.sdk.purchase): only the members the app calls.
package com.yifants.sdk.purchase;

/** A purchase handed in for verification. */
public final class GooglePurchase {
    private final String productType;
    private final String sku;
    private final String price;
    private final long priceAmountMicros;
    private final String currencyCode;
    private final String orderId;
    private final String purchaseToken;
    private final long purchaseTime;

    GooglePurchase(String productType, String sku, String price, long priceAmountMicros, String currencyCode,
                   String orderId, String purchaseToken, long purchaseTime) {
        this.productType = productType;
        this.sku = sku;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.currencyCode = currencyCode;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }

    @Override
    public String toString() {
        return "GooglePurchase{" + productType + ", " + sku + ", " + price + " (" + priceAmountMicros + " "
                + currencyCode + "), order=" + orderId + ", token=" + purchaseToken + ", time=" + purchaseTime + "}";
    }
}
