/*
 * A mutable record for each product. The fixed traits come from the constructor, and the store
 * state comes later through setters: details, price info, offer token and maps, and the owned and
 * purchased flags. Every price goes through PriceInfo in micros, so getPrice follows whatever
 * setPriceInfo stored last. The offer maps and details stay null until they are set.
 */
package ads.core;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.HashMap;

/**
 * A product the app sells (see Commodity), with what the store reported for it: details, price and
 * offer tokens. BillingManager fills those in and marks it owned or purchased.
 */
public class Purchase2 {
    private final String id;
    private final String productType;
    private final boolean consumable;
    private final boolean gift;
    private final boolean noAd;
    private final boolean hasTrial;
    private boolean owned;
    private boolean purchased;
    private ProductDetails details;
    private PriceInfo priceInfo;
    private String offerToken;
    private HashMap<String, String> offerMap;
    private HashMap<String, PriceInfo> priceMap;
    private String orderId;

    /**
     * @param productType BillingClient.ProductType.INAPP or SUBS
     * @param price       default price, used until the store's price is known
     */
    public Purchase2(String id, String productType, double price, boolean consumable, boolean gift, boolean noAd,
                     boolean hasTrial) {
        this.id = id;
        this.productType = productType;
        this.consumable = consumable;
        this.gift = gift;
        this.noAd = noAd;
        this.hasTrial = hasTrial;
        // The default price, in US dollars, stands until the store's details come.
        this.priceInfo = new PriceInfo(productType, "$" + price, Math.round(price * 1000000), "USD");
    }

    /** The store's product id. */
    public String getId() {
        return id;
    }

    public String getProductType() {
        return productType;
    }

    /** The product as a details query asks for it. */
    public QueryProductDetailsParams.Product getQueryProduct() {
        // Builds the product entry for a product details query from the id and product type.
        return QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(productType).build();
    }

    /** The store's price once its details came, else the default price. */
    public double getPrice() {
        // Turns micros back into units: 4990000 becomes 4.99.
        return priceInfo.getPriceAmountMicros() / 1000000.0;
    }

    public boolean isInapp() {
        // The constant is on the left, so a null productType gives false instead of throwing.
        return BillingClient.ProductType.INAPP.equals(productType);
    }

    public boolean isConsumable() {
        return consumable;
    }

    /** A one-time gift pack. */
    public boolean isGift() {
        return gift;
    }

    /** Owning it switches ads off. */
    public boolean isNoAd() {
        return noAd;
    }

    /** A subscription with a free trial. */
    public boolean getHasTrial() {
        return hasTrial;
    }

    public boolean isOwned() {
        return owned;
    }

    public void setOwned(boolean owned) {
        this.owned = owned;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public ProductDetails getDetails() {
        return details;
    }

    public void setDetails(ProductDetails details) {
        this.details = details;
    }

    /** The store's price, or the default one until its details came. */
    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(PriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }

    public String getOfferToken() {
        return offerToken;
    }

    public void setOfferToken(String offerToken) {
        this.offerToken = offerToken;
    }

    /** Subscription offer id -> offer token. */
    public HashMap<String, String> getOfferMap() {
        // Returns the stored map itself, so changes made by a caller change this product's map.
        return offerMap;
    }

    public void setOfferMap(HashMap<String, String> offerMap) {
        this.offerMap = offerMap;
    }

    /** Subscription offer id -> its price. */
    public HashMap<String, PriceInfo> getPriceMap() {
        // Returns the stored map itself, and it is null until setPriceMap is called.
        return priceMap;
    }

    public void setPriceMap(HashMap<String, PriceInfo> priceMap) {
        this.priceMap = priceMap;
    }

    /** Order id of the purchase; BillingManager does not record it, so it stays null. */
    public String getOrderId() {
        return orderId;
    }
}
