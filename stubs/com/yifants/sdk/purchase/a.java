// Stand-in for the yifants purchase verification SDK (com.yifants.sdk.purchase): only the members the app calls.
package com.yifants.sdk.purchase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

/**
 * The verifier (one per process, {@link #g()}). There is no verification server here: a purchase
 * passes when the billing stand-in's store still owns its token, and fails with {@link #CODE_NOT_OWNED}
 * otherwise. Results come on the main looper, to the call's own listener or else the one set by m().
 */
public final class a {
    /** Error code for a token the store does not own. */
    public static final int CODE_NOT_OWNED = 1;
    private static final a instance = new a();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private e listener;

    private a() {
    }

    public static a g() {
        return instance;
    }

    public void h(Context context) {
    }

    public void m(e listener) {
        this.listener = listener;
    }

    public void verifyPurchase(String productType, String sku, String price, long priceAmountMicros,
                               String currencyCode, String orderId, String purchaseToken, long purchaseTime,
                               e callback) {
        final GooglePurchase purchase = new GooglePurchase(productType, sku, price, priceAmountMicros, currencyCode,
                orderId, purchaseToken, purchaseTime);
        final boolean owned = BillingClient.isOwnedToken(purchaseToken);
        final e target = callback != null ? callback : listener;
        if (target == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (owned) {
                    target.onVerifyFinish(purchase);
                } else {
                    target.a(CODE_NOT_OWNED, purchase);
                }
            }
        });
    }

    /** Verification results. */
    public interface e {
        void a(int code, GooglePurchase purchase);

        void onVerifyFinish(GooglePurchase purchase);
    }
}
