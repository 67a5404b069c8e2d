/*
 * Immutable holder of one store price: the display string, the amount in micros and the currency
 * code.
 */
package ads.core;

/** A price as the store reported it for a product or a subscription offer. */
public class PriceInfo {
    private final String price;
    /**
     * Millionths of the currency unit. Purchase2.getPrice divides by 1,000,000, so 4990000 reads
     * back as 4.99.
     */
    private final long priceAmountMicros;
    private final String currencyCode;

    /**
     * @param type              "inapp" or "subs"
     * @param price             formatted price, e.g. "$4.99"
     * @param priceAmountMicros millionths of the currency unit, so 4990000 is 4.99
     */
    public PriceInfo(String type, String price, long priceAmountMicros, String currencyCode) {
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.currencyCode = currencyCode;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
