/*
 * Receives billing events from BillingManager, which MyApplication registers, and turns completed
 * purchases into a logged sale with price and currency.
 */
package com.teldarix.learn_to_draw;

import androidx.annotation.NonNull;

import ads.core.BillingListener;
import ads.core.PointHelper;
import ads.core.PriceInfo;
import ads.core.Purchase2;

/**
 * Billing callbacks. Only onPurchased acts, by logging the sale. onPurchaseCheck returns false for
 * every product.
 */
public class PurchaseListener implements BillingListener {
    public final MyApplication app;

    public PurchaseListener(MyApplication app) {
        this.app = app;
    }

    @Override
    public void onPurchase(@NonNull Purchase2 success) {

    }

    @Override
    public void onSubscribe(@NonNull Purchase2 subscribe) {

    }

    @Override
    public void onConsumeConfirm(@NonNull Purchase2 consume) {

    }

    @Override
    public void onPurchased(@NonNull Purchase2 success) {
        PriceInfo priceInfo = success.getPriceInfo();
        String currencyCode = priceInfo.getCurrencyCode();
        // Price arrives in micros, millionths of a currency unit. For example, 1990000 micros
        // becomes 1.99.
        double price = priceInfo.getPriceAmountMicros() / 1000000.0;
        // Logs through the static app context rather than the stored app field, so MyApplication
        // must have set that context first.
        PointHelper.INSTANCE.logPurchase(MyApplication.getAppContext(), price, currencyCode, success.getId(), success.getOrderId());
    }

    @Override
    public boolean onPurchaseCheck(@NonNull Purchase2 purchase) {
        return false;
    }

    @Override
    public void onSetupFinished() {

    }

    @Override
    public void onSetupFailed(int billingResponseCode) {

    }
}
