/*
 * Ad setup as seen by the ad code: three values to read, plus a ready callback that one call
 * stores and another fires, in that order.
 */
package ads.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The app's ad setup, built by SdkxConfigImpl.Builder and handed to BannerAdHelper.init.
 */
public interface SdkxConfig {
    /** The callback runs once the ads are up (see StartupHelper.init). */
    void setOnReadyCallback(Function0<Unit> callback);

    /** Runs the ready callback, if one is set. */
    void notifyReady();

    String getBannerUnitId();

    /** Receives the ad events (see DefaultAdDelegate); may be null. */
    AdEventListener getAdListener();

    /** Asks the premium checker; false without one. */
    boolean isPremium();
}
