package ads.core;

/** The listener used when a billing call has none: it does nothing and consumes nothing. */
public class EmptyListener implements PurchaseListener {
    public PurchaseListener get() {
        return this;
    }

    @Override
    public void onPurchase(Purchase2 item) {
    }

    @Override
    public void onPurchased(Purchase2 item) {
    }

    @Override
    public boolean onPurchaseCheck(Purchase2 item) {
        return false;
    }

    @Override
    public void onConsumeConfirm(Purchase2 item) {
    }

    @Override
    public void onSubscribe(Purchase2 item) {
    }
}
