/*
 * Abstract base for an ad slot that competes with other slots on availability and then price.
 * Subclasses supply isAvailable and show. The base keeps the activity, unit id, listener, an
 * optional list of price-floor candidates, retry and timeout settings and a Handler on the
 * activity's main looper. comparePriority ranks two slots, and pickHigher uses it to choose
 * between two possibly null slots. A callback stored with setCallback is run by deliverResult and
 * then cleared, so it is invoked at most once.
 */
package ads.core;

import android.app.Activity;
import android.os.Handler;

import com.ixtafen.ads.UtilsKt;
import com.ixtafen.sdkx.AdListener;
import com.ixtafen.sdkx.AdResult;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public abstract class BiddingAdSlot {

    public static final Companion Companion = new Companion();
    public final Activity activity;
    public final String adUnitId;
    public final AdListener listener;
    /**
     * Pairs of (floor as Number, unit id String), or null. getWinningAdUnit returns the last pair
     * whose floor is below price, which is the highest such floor when the list is in ascending
     * order.
     */
    public List candidates;
    /**
     * Set once in the constructor from UtilsKt.E applied to the unit id.
     */
    public final boolean isBidding;
    public boolean isEnabled;
    /**
     * Defaults of 2 and 6 are set in the constructor and exposed through getRetryLimit and
     * getTimeout.
     */
    public int retryLimit;
    public int timeoutSeconds;
    /**
     * Cleared by deliverResult after one invocation; while null, delivered results are dropped.
     */
    public ResultCallback pendingCallback;
    public final Handler mainHandler;
    /**
     * Starts at 0.0, and zero makes getWinningAdUnit take the first candidate.
     */
    public double price;

    public abstract boolean isAvailable();

    public abstract void show(ResultCallback callback);

    /** Loads the slot's ad again; slots that reload override it. */
    public void reloadAd() {
    }

    /** Same as Companion.pickHigher. */
    public static BiddingAdSlot pickHigher(BiddingAdSlot a, BiddingAdSlot b) {
        return Companion.pickHigher(a, b);
    }

    /**
     * Returns 1 when this slot ranks higher, -1 when other does, and 0 on a tie. Availability
     * decides first, so an available slot beats an unavailable one at any price. Prices decide
     * only when both slots are available or both are not; for example, both available at 1.5 and
     * 2.0 gives -1.
     */
    public final int comparePriority(BiddingAdSlot other) {
        Intrinsics.checkNotNullParameter(other, "other");
        boolean available = this.isAvailable();
        boolean otherAvailable = other.isAvailable();
        if (available && !otherAvailable) {
            return 1;
        } else if (!available && otherAvailable) {
            return -1;
        } else {
            if (price > other.price) {
                return 1;
            }
            return price < other.price ? -1 : 0;
        }
    }

    // Picks the unit of the highest price floor below the current price; falls back to the plain unit id.
    public final String getWinningAdUnit() {
        List list = this.candidates;
        if (list != null && !list.isEmpty()) {
            // A zero price takes the first pair without comparing floors.
            if (this.price == 0.0) {
                return (String) ((Pair) list.get(0)).getSecond();
            } else {
                // Example: with floors [(0.5,a),(1.0,b),(2.0,c)] and price 1.2, index 2 fails,
                // index 1 passes, and b is returned. The test is strict, so a price of exactly 1.0
                // skips b and picks a.
                for (int i = list.size() - 1; i >= 0; --i) {
                    if (this.price > ((Number) ((Pair) list.get(i)).getFirst()).doubleValue()) {
                        return (String) ((Pair) list.get(i)).getSecond();
                    }
                }
            }
        }
        // Reached for a null or empty list, or when no floor is below price, such as a price of
        // 0.3 against the list above.
        return this.adUnitId;
    }

    public final String getAdUnitId() {
        return this.adUnitId;
    }

    public final boolean isEnabled() {
        return this.isEnabled;
    }

    public final Handler getHandler() {
        return this.mainHandler;
    }

    public final int getRetryLimit() {
        return this.retryLimit;
    }

    public final int getTimeout() {
        return this.timeoutSeconds;
    }

    public final void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }

    public final void setPrice(double price) {
        this.price = price;
    }

    public final void setCallback(ResultCallback resultCallback) {
        this.pendingCallback = resultCallback;
    }

    /**
     * A second call before another setCallback finds null and does nothing.
     */
    public final void deliverResult(AdResult adResult) {
        Intrinsics.checkNotNullParameter(adResult, "result");
        ResultCallback resultCallback = this.pendingCallback;
        if (resultCallback != null) {
            resultCallback.invoke(adResult);
        }
        this.pendingCallback = null;
    }

    /**
     * The list may be null, and getWinningAdUnit then falls back to adUnitId.
     */
    public BiddingAdSlot(Activity activity, String adUnitId, AdListener adListener, List list) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(adUnitId, "adUnitId");
        Intrinsics.checkNotNullParameter(adListener, "listener");
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.listener = adListener;
        this.candidates = list;
        this.retryLimit = 2;
        this.timeoutSeconds = 6;
        // The main looper is the UI thread, so work posted through getHandler runs there.
        this.mainHandler = new Handler(this.activity.getMainLooper());
        this.isBidding = UtilsKt.E(adUnitId);
        this.isEnabled = true;
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Returns the non-null argument when only one is non-null, and null when both are null.
         * Otherwise it returns the higher slot by comparePriority, and a tie (0) returns b.
         */
        public final BiddingAdSlot pickHigher(BiddingAdSlot a, BiddingAdSlot b) {
            if (a != null && b == null) {
                return a;
            } else if (a == null && b != null) {
                return b;
            } else if (a == null) {
                return null;
            } else {
                Intrinsics.checkNotNull(b);
                return a.comparePriority(b) <= 0 ? b : a;
            }
        }
    }
}
