/*
 * Each method receives a Purchase2 for one billing event. Only onPurchaseCheck returns a value,
 * and a true answer asks for the consumable to be consumed at once.
 */
package ads.core;

/**
 * Billing callbacks from BillingManager. The screens that sell (MainActivity, PaintingListActivity)
 * and the app's listener given at init (through BillingListener) implement it.
 */
public interface PurchaseListener {
    /** A new purchase came, before it is acknowledged. */
    void onPurchase(Purchase2 item);

    /** A non-consumable product is owned (acknowledged). */
    void onPurchased(Purchase2 item);

    /** Asked for a bought consumable product: true consumes it now. */
    boolean onPurchaseCheck(Purchase2 item);

    /** A consumable product was consumed. */
    void onConsumeConfirm(Purchase2 item);

    /** The user became a subscriber. */
    void onSubscribe(Purchase2 item);

    /** The user is no longer a subscriber. */
    default void onUnsubscribe() {
    }

    /** A purchase failed; messageId is one of the billing_msg_error_* strings. */
    default void onError(int messageId) {
    }

    /**
     * onUnsubscribe, onError, onRetry, onSetupFinished and onSetupFailed have empty default
     * bodies, so an implementer only has to write the five item callbacks above.
     */
    default void onRetry() {
    }

    default void onSetupFinished() {
    }

    default void onSetupFailed(int billingResponseCode) {
    }
}
