// Stand-in for AppLovin MAX: a rewarded ad. The user watches a shown ad to the end, so each show
// rewards before hiding.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends StandInFullscreenAd {
    private final Activity activity;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.REWARDED);
        this.activity = activity;
    }

    /** A new rewarded ad for the unit. */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        // Unlike AppLovin's getInstance, which reuses one rewarded ad per unit, each call here
        // builds its own.
        return new MaxRewardedAd(adUnitId, activity);
    }

    public Activity getActivity() {
        return activity;
    }

    public void setListener(MaxRewardedAdListener listener) {
        setAdListener(listener);
    }

    public void showAd(Activity activity) {
        show();
    }

    @Override
    void onWatched(MaxAd ad) {
        ((MaxRewardedAdListener) getAdListener()).onUserRewarded(ad, new MaxReward());
    }
}
