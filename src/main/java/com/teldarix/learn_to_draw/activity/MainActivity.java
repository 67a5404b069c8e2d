/*
 * Serves as the home screen: it wires the learn, color, my work, settings and remove-ads buttons,
 * shows a bottom banner, and acts as the purchase listener for the remove-ads product. After the
 * first layout pass it runs startup work, loading the saved svg map and calling StartupHelper on a
 * background thread. Purchase callbacks go through updateNoAdState, which saves the no-ad flag,
 * disables ads and hides the banner. On create it loads counters from preferences into AppConfig
 * and counts a new day once 24 hours have passed since the stored time. It keeps itself in a
 * static field so that GroupsActivity can finish it.
 */
package com.teldarix.learn_to_draw.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.BillingClient;
import com.teldarix.baselibrary.HomeAnimatorView;
import com.teldarix.learn_to_draw.R;
import com.teldarix.learn_to_draw.widget.Commodity;
import com.ixtafen.event.EwEventSDK;
import com.ixtafen.sdkx.AdType;
import com.ixtafen.transmit.TransmitActivity;
import com.umeng.analytics.MobclickAgent;

import ads.core.AdCardHelper;
import ads.core.AdManager;
import ads.core.Analytics;
import ads.core.AppConfig;
import ads.core.BannerAd;
import ads.core.BannerAdHelper;
import ads.core.BillingManager;
import ads.core.BitmapFileUtils;
import ads.core.LinkUtils;
import ads.core.OptionsDialog;
import ads.core.PrefsUtils;
import ads.core.Purchase2;
import ads.core.PurchaseDialog;
import ads.core.PurchaseListener;
import ads.core.QueryCallback;
import ads.core.RateDialog;
import ads.core.StartupHelper;
import ads.core.WindowUtils;

import java.io.File;
import java.util.HashMap;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public class MainActivity extends TransmitActivity
        implements View.OnClickListener, PurchaseListener {

    /**
     * Set in onCreate; GroupsActivity finishes this instance when it restores to the splash
     * screen.
     */
    public static Activity instance;
    /**
     * Filled by loadSvgMap on the startup thread, so it stays null until that thread has run.
     */
    public static HashMap svgMap;
    public static HashMap clickParams = new HashMap();
    // Ad fields
    public BannerAd adBanner;

    /**
     * Set once startup has run; before that, onResume skips the analytics resume call.
     */
    public boolean resumeTracked = false;
    public boolean adLoaded = false;
    public boolean firstRun = true;
    public HomeAnimatorView animatorView;
    /**
     * -1 means back has not yet been pressed.
     */
    public long lastBackPressTime = -1;

    public static HashMap getClickParams() {
        return clickParams;
    }

    /**
     * Called once, from the first global layout pass. StartupHelper.prepare runs on the main
     * thread, while the svg map load and StartupHelper.init run on a new thread. When ads are on,
     * the remove-ads button is then shown again through runOnUiThread.
     */
    private void startBackgroundInit() {
        StartupHelper.prepare(this);
        resumeTracked = true;
        
        // When ads are already off, the remove-ads button is hidden at once and the background
        // thread never shows it again.
        if (AppConfig.noAd) findViewById(R.id.no_ad).setVisibility(View.INVISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {

                loadSvgMap();
                StartupHelper.init(MainActivity.this);
                if (!AppConfig.noAd && !AppConfig.skipAds) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.no_ad).setVisibility(View.VISIBLE);
                        }
                    });
                    if (!AppConfig.loaded) {
                        findViewById(R.id.root).post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
            }
        }).start();
    }


    private void showMessageDialog(int messageId) {
        new AlertDialog.Builder(this)
                .setTitle(messageId)
                .setPositiveButton(R.string.sure, null)
                .show();
    }

    @Override
    public void onError(int messageId) {
        showMessageDialog(messageId);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onPurchase(Purchase2 item) {
        // A new purchase and an already owned purchase both turn ads off in the same way.
        updateNoAdState(true);
    }

    @Override
    public void onPurchased(Purchase2 item) {
        updateNoAdState(true);
    }

    @Override
    public boolean onPurchaseCheck(Purchase2 item) {
        return false;
    }

    @Override
    public void onConsumeConfirm(Purchase2 purchase) {

    }

    @Override
    public void onSubscribe(Purchase2 purchase) {

    }

    /**
     * The button is hidden whenever noAd is true. The state change runs only while ads are still
     * on and the new value differs. In that case it stores the value in AppConfig and in the noAD
     * preference, tracks the billing Adjust event, disables ads and hides the banner. In every
     * case, once AppConfig.noAd is set, the splash ad type is disabled as well.
     */
    private void updateNoAdState(boolean noAd) {
        if (noAd) findViewById(R.id.no_ad).setVisibility(View.INVISIBLE);
        if (!AppConfig.noAd && AppConfig.noAd != noAd) {
            AppConfig.noAd = noAd;
            findViewById(R.id.no_ad).setVisibility(noAd ? View.INVISIBLE : View.VISIBLE);
            PrefsUtils.putBoolean(this, "noAD", noAd);
            if (noAd) {
                Adjust.trackEvent(new AdjustEvent(getString(com.teldarix.learn_to_draw.res.R.string.adjust_billing)));
                AdManager.INSTANCE.disableAd(null);
                adBanner.hide((ViewGroup) findViewById(R.id.root));
            } else {
                adBanner.show((ViewGroup) findViewById(R.id.root), Gravity.BOTTOM);
            }
        }
        if (AppConfig.noAd) {
             AdManager.INSTANCE.disableAd(AdType.SPLASH);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the last one exits. For example, presses at 10000 and
        // 11500 exit because 1500 <= 2000, while presses at 10000 and 12500 only show the toast
        // again and restart the window.
        if (System.currentTimeMillis() - lastBackPressTime <= 2000 && lastBackPressTime != -1) {
            finish();
            // The process is ended outright after finish, not just this screen.
            System.exit(0);
        } else {
            Toast.makeText(this, R.string.exit_confirm, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onClick(View view) {
        // Learn and color open the same GroupsActivity and differ only in the colorMode extra;
        // settings and remove-ads open dialogs instead, so intent stays null for them.
        Intent intent = null;
        if (view.getId() == R.id.color || view.getId() == R.id.learn) {
            MobclickAgent.onEvent(MainActivity.this,
                    view.getId() == R.id.color ? "home_color" : "home_learn");
            intent = new Intent(this, GroupsActivity.class);
            intent.putExtra("colorMode", view.getId() == R.id.color);
        } else if (view.getId() == R.id.my_work) {
            MobclickAgent.onEvent(MainActivity.this, "home_mywork");
            intent = new Intent(this, WorksActivity.class);
        } else if (view.getId() == R.id.setting) {
            // Queries the in-app purchases before the settings menu opens.
            BillingManager.Companion.getManager().queryPurchases(BillingClient.ProductType.INAPP, null, null);
            OptionsDialog.Builder builder = new OptionsDialog.Builder(this);
            builder.setOnItemClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is compared against view ids, not list indexes.
                    if (which == R.id.policy) {
                        LinkUtils.openPolicy(MainActivity.this);
                    } else if (which == R.id.terms) {
                        LinkUtils.openTerms(MainActivity.this);
                    } else if (which == R.id.feedback) {
                        LinkUtils.openFeedback();
                    } else if (which == R.id.adcard) {
                        AdCardHelper.Companion.open(MainActivity.this);
                    }
                    // The dialog is dismissed after any choice, including ids that none of the
                    // branches above match.
                    dialog.dismiss();
                }
            });
            builder.show();
        } else if (view.getId() == R.id.no_ad) {
            MobclickAgent.onEvent(MainActivity.this, "home_noad");
            PurchaseDialog.Builder builder = new PurchaseDialog.Builder(this);
            // findItem looks up the product by the VIP id; when it is null the product details are
            // queried, and the dialog opens with only AppConfig.defaultPrice.
            Purchase2 item = BillingManager.Companion.getManager().findItem(Commodity.VIP.getCommodityInfo().getId());
            if (item != null) {
                clickParams.clear();
                clickParams.put("item_id", Commodity.VIP.getCommodityInfo().getId());
                Analytics.logEvent("pay_btnshow", clickParams);
                builder.setPrice(String.valueOf(item.getPrice()), null, null, null, AppConfig.defaultPrice);
            } else {
                BillingManager.Companion.getManager().queryProductDetails(
                        Commodity.VIP.getCommodityInfo().getProductType(), new QueryCallback() {
                            @Override
                            public void onQueryResponse(Object purchaseItem) {

                            }
                        }
                );
                builder.setPrice(null, null, null, null, AppConfig.defaultPrice);
            }
            builder.setListener(new PurchaseDialog.Listener() {
                @Override
                public void onBuy() {
                    clickParams.clear();
                    clickParams.put("item_id", Commodity.VIP.getCommodityInfo().getId());
                    Analytics.logEvent("pay_start", clickParams);
                    // This activity is passed as the listener, so the purchase outcome reaches its
                    // PurchaseListener methods such as onPurchase or onError.
                    BillingManager.Companion.getManager().purchase(MainActivity.this,
                            Commodity.VIP.getCommodityInfo(), null, MainActivity.this);

                }

                @Override
                public void onCancel() {

                }
            });
            builder.show();
        }
        if (intent != null) {
            t(intent, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;

        BannerAdHelper.init(this);
        // The helper is initialized before the banner is created against the root container.
        adBanner = BannerAdHelper.create(this, (ViewGroup) findViewById(R.id.root));
        initViews();
        final View root = findViewById(R.id.root);
        // Startup work waits for the first layout pass, and the listener removes itself so that
        // the work runs only once.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                startBackgroundInit();
                root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // With debug billing on, ads are turned off as if purchased; with it off,
        // updateNoAdState(false) changes nothing.
        if (!AppConfig.noAd) updateNoAdState(BillingManager.Companion.isDebugEnabled());
            // AppConfig.noAd is checked again because the call above may have just turned ads off.
            if (!AppConfig.noAd) {
                View view = findViewById(R.id.banner);
                view.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = BannerAdHelper.sizer.getHeight(this);
                view.setLayoutParams(params);
                adBanner.show((ViewGroup) findViewById(R.id.root), Gravity.BOTTOM);
            }

        AppConfig.saveCount = PrefsUtils.getInt(this, "saveCount", 0);
        AppConfig.rateState = PrefsUtils.getInt(this, "rateStarCount", 0);
        AppConfig.recordedTime = PrefsUtils.getInt(this, "allTime", 0);
        AppConfig.totalTime = PrefsUtils.getInt(this, "allDay", 0);
        AppConfig.rateStage = PrefsUtils.getInt(this, "ShowRateDialogCount", 0);
        AppConfig.firstLogOnDay = PrefsUtils.getLong(this, "firstLogOnDay", 0);
        // A new day is counted on first launch, when the stored value is 0, or once at least 24
        // hours have passed since firstLogOnDay. For example, 90000000 ms later gives
        // 90000/3600/24 ≈ 1.04, which is >= 1. The start time then resets to now, so the counter
        // tracks 24-hour spans, not calendar days.
        if (AppConfig.firstLogOnDay == 0 || (((System.currentTimeMillis() - AppConfig.firstLogOnDay) / 1000f / 3600f) / 24f >= 1)) {
            AppConfig.totalTime++;
            AppConfig.firstLogOnDay = System.currentTimeMillis();
            PrefsUtils.putInt(this, "allDay", AppConfig.totalTime);
            PrefsUtils.putLong(this, "firstLogOnDay", AppConfig.firstLogOnDay);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adBanner != null) {
            adBanner.destroy();
        }
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
        // Marks the shared background state only when ads are on; onStop here and in BaseActivity
        // clears it.
        if (!AppConfig.noAd) BaseActivity.backgroundState = 1;
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics resume tracking begins only after startBackgroundInit has run.
        if (resumeTracked) {
            MobclickAgent.onResume(this);
        }
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        WindowUtils.hideSystemUi(getWindow());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The home animation runs only between onStart and onStop.
        if (animatorView != null) {
            animatorView.startAnimation();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (animatorView != null) animatorView.stopAnimation();
        if (BaseActivity.backgroundState == 1) BaseActivity.backgroundState = 0;
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d("LDJ", "onRestoreInstanceState()");
        // When GroupsActivity has already restored to the splash screen, the flag is set and this
        // screen skips starting a second splash; the flag is cleared in either case.
        if (!AppConfig.restoreToSplash) {
            t(new Intent(this, SplashActivity.class), true);
            finish();
        }
        AppConfig.restoreToSplash = false;
    }

    @Override
    public void onPopupCheck() {
        // The rate dialog is shown once per raised flag, since the flag is cleared right after
        // showing.
        if (AppConfig.showRateDialog) {
            EwEventSDK.f().logEvent(this, "popup_window", MapsKt.mapOf(TuplesKt.to("popup_id", "rate")));
            showRateDialog();
            AppConfig.showRateDialog = false;
        }
    }

    /**
     * The chosen star value is kept in AppConfig.rateState and saved under rateStarCount, the same
     * key that onCreate reads back.
     */
    public final void showRateDialog() {
        Dialog dialog = new RateDialog.Builder()
                .setStarCount(3)
                .setCancelable(true)
                .create(this, true)
                .setOnRateListener(new RateDialog.OnRateListener() {
                    @Override
                    public void onRate(int which) {
                        EwEventSDK.f().logEvent(MainActivity.this, "button_click",
                                MapsKt.mapOf(TuplesKt.to("button_id", "rate"), TuplesKt.to("flags", which)));
                        AppConfig.rateState = which;
                        PrefsUtils.putInt(MainActivity.this, "rateStarCount", which);
                    }
                });
        // getWindow can return null, so it is checked before the dialog background is made
        // transparent.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    /**
     * Reads the serialized map from the svg_map file in the app's files directory; a missing file
     * gives an empty map. It runs on the startup background thread.
     */
    public final void loadSvgMap() {
        File file = new File(this.getFilesDir(), "svg_map");
        if (file.exists()) {
            svgMap = (HashMap) BitmapFileUtils.readObject(file.getAbsolutePath());
        } else {
            svgMap = new HashMap();
        }
    }

    public static HashMap getSvgMap() {
        return svgMap;
    }

    /**
     * This activity handles all five buttons itself in onClick; the animator view may be absent
     * from the layout, so it is null-checked here and in onStart and onStop.
     */
    public final void initViews() {
        findViewById(R.id.learn).setOnClickListener(this);
        findViewById(R.id.color).setOnClickListener(this);
        findViewById(R.id.my_work).setOnClickListener(this);
        findViewById(R.id.no_ad).setOnClickListener(this);
        findViewById(R.id.setting).setOnClickListener(this);
        animatorView = findViewById(R.id.home_animator_view);
        if (animatorView != null) animatorView.setActivity(this);
    }
}
