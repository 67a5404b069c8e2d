/*
 * Single-method callback; SplashAd.show calls it with FAIL when it cannot show.
 */
package ads.core;

import com.ixtafen.sdkx.AdResult;

/**
 * Receives how a shown ad ended.
 */
public interface ResultCallback {
    void invoke(AdResult result);
}
