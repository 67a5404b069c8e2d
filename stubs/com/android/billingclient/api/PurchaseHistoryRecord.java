// Stand-in for Google Play Billing (com.android.billingclient:billing): only the members the app calls.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

/** The latest purchase of a product, kept even after it was consumed. */
public final class PurchaseHistoryRecord {
    private final String productId;
    final String productType;

    PurchaseHistoryRecord(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(productId));
    }
}
