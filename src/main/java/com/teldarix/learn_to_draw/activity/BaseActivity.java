/*
 * Provides the shared lifecycle for screens that carry a bottom banner ad. On every resume it
 * forces portrait and hides the system UI. It forwards pause and resume to the Umeng analytics
 * agent. It hides the banner on pause and shows it again on resume when ads are on and the user is
 * not premium. Subclasses must assign adBanner themselves, because every banner call here is
 * skipped while it is null.
 */
package com.teldarix.learn_to_draw.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.teldarix.learn_to_draw.R;
import com.ixtafen.transmit.TransmitActivity;
import com.umeng.analytics.MobclickAgent;

import ads.core.AppConfig;
import ads.core.BannerAd;
import ads.core.BannerAdHelper;
import ads.core.BillingManager;
import ads.core.WindowUtils;

import java.util.HashMap;

public class BaseActivity extends TransmitActivity {
    public static HashMap extras = new HashMap();
    // Ad fields
    public BannerAd adBanner;

    /**
     * Static, so it is shared with MainActivity, which sets it to 1 when it pauses with ads on;
     * the onStop methods reset it.
     */
    public static int backgroundState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // BaseActivity never creates the banner itself, so it is only destroyed if a subclass
        // created one.
        if (adBanner != null) {
            adBanner.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Hiding is skipped when AppConfig.noAd is set, matching onResume, which never shows the
        // banner in that case.
        if (adBanner != null && !AppConfig.noAd) {
            adBanner.hide((ViewGroup) findViewById(R.id.root));
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The orientation is checked first so that setRequestedOrientation, which can trigger a
        // configuration change, only runs when the orientation actually differs.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        MobclickAgent.onResume(this);
        WindowUtils.hideSystemUi(getWindow());
        // The banner slot is sized and shown only when ads are on and the user is not premium.
        // onPause hides the banner, so every resume shows it again.
        if (!AppConfig.noAd && !BillingManager.Companion.isPremium()) {
            View banLayout = findViewById(R.id.banner);
            if (banLayout != null && adBanner != null) {
                ViewGroup.LayoutParams params = banLayout.getLayoutParams();
                // The slot height comes from the shared banner sizer, so the layout reserves room
                // for the banner at the bottom before it is shown.
                params.height = BannerAdHelper.sizer.getHeight(this);
                banLayout.setLayoutParams(params);
                banLayout.setVisibility(View.VISIBLE);
                adBanner.show((ViewGroup) findViewById(R.id.root), Gravity.BOTTOM);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the value 1 is cleared; any other value is left unchanged.
        if (backgroundState == 1) backgroundState = 0;
    }

}
