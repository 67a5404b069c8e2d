package ads.core;

/** Answer of a BillingManager query. */
public interface QueryCallback {
    /** result is a kotlin.Result: the store's list on success, else the failure. */
    void onQueryResponse(Object result);
}
