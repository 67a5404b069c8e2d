package ads.core;

/** The app's billing listener type: the same listener as PurchaseListener. */
public interface BillingListener extends PurchaseListener {
}
