// Stand-in for Google Play Billing (com.android.billingclient:billing): only the members the app calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Client of the stand-in store. The store's side lives in this process: the purchases made so far
 * (kept across clients, so a new client after a restart sees them) and a history of each product
 * bought. Every answer comes later on the main looper, as from the real service.
 * <p>
 * A purchase flow ends USER_CANCELED: nothing is bought unless a test calls
 * {@link #setTestPurchaseResult(int)} with OK. {@link #setTestServiceResult(int)} lets a test make
 * the service unavailable. No app code calls these.
 */
public final class BillingClient {
    /** Price of every product in the stand-in store. */
    static final long STORE_PRICE_MICROS = 4_990_000L;
    static final String STORE_CURRENCY = "USD";

    private static final List<Purchase> purchases = new ArrayList<>();
    private static final Map<String, PurchaseHistoryRecord> history = new LinkedHashMap<>();
    private static int purchaseResult = BillingResponseCode.USER_CANCELED;
    private static int serviceResult = BillingResponseCode.OK;
    private static int orderCount;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        // Context is ignored; the real builder binds to the Play Store service through it.
        return new Builder();
    }

    /** Test switch: the code the next purchase flows end with; OK buys the product. */
    public static void setTestPurchaseResult(int responseCode) {
        purchaseResult = responseCode;
    }

    /** Test switch: the code a connection is answered with, e.g. BILLING_UNAVAILABLE. */
    public static void setTestServiceResult(int responseCode) {
        serviceResult = responseCode;
    }

    /** Test switch: forgets every purchase and sets both switches back (unpaid, service up). */
    public static void resetTestStore() {
        purchases.clear();
        history.clear();
        purchaseResult = BillingResponseCode.USER_CANCELED;
        serviceResult = BillingResponseCode.OK;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // Read at call time, so a later setTestServiceResult does not change this answer; unlike
        // the real client, nothing here ever calls onBillingServiceDisconnected.
        final int code = serviceResult;
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = code == BillingResponseCode.OK;
                stateListener.onBillingSetupFinished(
                        result(code, ready ? "" : "Billing service unavailable on device."));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public BillingResult isFeatureSupported(String feature) {
        // The feature name is ignored: any feature counts as supported once connected, unlike the
        // real client, which checks each one.
        return ready ? result(BillingResponseCode.OK, "") : disconnected();
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        final BillingResult result = ready ? result(BillingResponseCode.OK, "") : disconnected();
        final List<Purchase> list = new ArrayList<>();
        if (ready) {
            for (Purchase purchase : purchases) {
                if (purchase.productType.equals(params.productType)) {
                    list.add(purchase);
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onQueryPurchasesResponse(result, list);
            }
        });
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params,
                                          final PurchaseHistoryResponseListener responseListener) {
        final BillingResult result = ready ? result(BillingResponseCode.OK, "") : disconnected();
        final List<PurchaseHistoryRecord> list = ready ? new ArrayList<PurchaseHistoryRecord>() : null;
        if (ready) {
            for (PurchaseHistoryRecord record : history.values()) {
                if (record.productType.equals(params.productType)) {
                    list.add(record);
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onPurchaseHistoryResponse(result, list);
            }
        });
    }

    /** Lists each product asked for at the store price: a one-time offer, or a base plan for subs. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         final ProductDetailsResponseListener responseListener) {
        final BillingResult result = ready ? result(BillingResponseCode.OK, "") : disconnected();
        final List<ProductDetails> list = new ArrayList<>();
        if (ready) {
            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
            format.setCurrency(Currency.getInstance(STORE_CURRENCY));
            // Every product costs the fixed 4,990,000 micros, formatted as $4.99, and gets offer
            // token "offer:" plus its id; the real service gives each product its own price and
            // token.
            String formattedPrice = format.format(STORE_PRICE_MICROS / 1_000_000.0);
            // Every id asked for gets details, even unknown ones, which the real service leaves
            // out of the list.
            for (QueryProductDetailsParams.Product product : params.productList) {
                String offerToken = "offer:" + product.getProductId();
                if (ProductType.SUBS.equals(product.getProductType())) {
                    ProductDetails.PricingPhase phase =
                            new ProductDetails.PricingPhase(formattedPrice, STORE_PRICE_MICROS, STORE_CURRENCY);
                    ProductDetails.SubscriptionOfferDetails offer = new ProductDetails.SubscriptionOfferDetails(
                            null, offerToken, new ProductDetails.PricingPhases(Collections.singletonList(phase)));
                    list.add(new ProductDetails(product.getProductId(), product.getProductType(), null,
                            Collections.singletonList(offer)));
                } else {
                    list.add(new ProductDetails(product.getProductId(), product.getProductType(),
                            new ProductDetails.OneTimePurchaseOfferDetails(formattedPrice, STORE_PRICE_MICROS,
                                    STORE_CURRENCY, offerToken), null));
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onProductDetailsResponse(result, list);
            }
        });
    }

    /**
     * Starts the flow for the first product. An owned product answers ITEM_ALREADY_OWNED at once;
     * otherwise the flow ends later through the PurchasesUpdatedListener with the test's purchase
     * result (USER_CANCELED unless a test set OK, which records a new, unacknowledged purchase).
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        if (params.productDetailsParamsList.isEmpty()) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "No product given.");
        }
        // Activity and offer token are ignored and no purchase screen is shown; only the first
        // product in the list is bought.
        final ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        if (findOwned(details.getProductId()) != null) {
            return result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
        }
        final int code = purchaseResult;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (code != BillingResponseCode.OK) {
                    listener.onPurchasesUpdated(result(code, "Purchase not made."), null);
                    return;
                }
                orderCount++;
                Purchase purchase = new Purchase(details.getProductId(), details.getProductType(),
                        "GPA.0000-" + orderCount, UUID.randomUUID().toString(), System.currentTimeMillis(),
                        Purchase.PurchaseState.PURCHASED);
                purchases.add(purchase);
                history.put(details.getProductId(),
                        new PurchaseHistoryRecord(details.getProductId(), details.getProductType()));
                List<Purchase> list = new ArrayList<>();
                list.add(purchase);
                listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), list);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener responseListener) {
        final Purchase purchase = ready ? findByToken(params.purchaseToken) : null;
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        final BillingResult result = !ready ? disconnected() : purchase != null
                ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.ITEM_NOT_OWNED, "Unknown token.");
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    /** Removes the purchase from the owned ones; its history record stays. */
    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        final Purchase purchase = ready ? findByToken(params.purchaseToken) : null;
        if (purchase != null) {
            purchases.remove(purchase);
        }
        final BillingResult result = !ready ? disconnected() : purchase != null
                ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.ITEM_NOT_OWNED, "Unknown token.");
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onConsumeResponse(result, params.purchaseToken);
            }
        });
    }

    private static Purchase findOwned(String productId) {
        for (Purchase purchase : purchases) {
            if (purchase.getSkus().contains(productId)) {
                return purchase;
            }
        }
        return null;
    }

    private static Purchase findByToken(String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    /** True when the store issued this token for a purchase still owned (used by the verification stand-in). */
    public static boolean isOwnedToken(String purchaseToken) {
        return findByToken(purchaseToken) != null;
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.");
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        /** The stand-in store makes no pending purchases; nothing to switch on. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            // A null listener passes here; the real builder throws IllegalArgumentException when
            // none was set.
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";

        private FeatureType() {
        }
    }
}
