/*
 * Lists the purchasable products, each holding its billing description as a Purchase2. Companion
 * collects those descriptions in declaration order for the billing setup. The only entry is VIP,
 * sold once as an in-app product and never consumed.
 */
package com.teldarix.learn_to_draw.widget;

import com.android.billingclient.api.BillingClient;

import ads.core.Purchase2;

/** The products the app sells. */
public enum Commodity {
    /** VIP: no ads and every painting. Bought once in-app, never consumed. */
    VIP(new Purchase2("vip", BillingClient.ProductType.INAPP, 4.99, false, false, true, false));

    /**
     * A static holder instance that gives access to getCommodityList.
     */
    public static final Companion Companion = new Companion();

    private final Purchase2 commodityInfo;

    Commodity(Purchase2 commodityInfo) {
        this.commodityInfo = commodityInfo;
    }

    public Purchase2 getCommodityInfo() {
        return commodityInfo;
    }

    public static final class Companion {
        private Companion() {
        }

        /** Every product, for BillingManager. */
        public Purchase2[] getCommodityList() {
            // values() returns a fresh array in declaration order, so the list keeps that order
            // and callers cannot change the enum's own array.
            Commodity[] values = values();
            Purchase2[] list = new Purchase2[values.length];
            for (int i = 0; i < values.length; i++) {
                list[i] = values[i].commodityInfo;
            }
            return list;
        }
    }
}
