/*
 * Application entry point that sets up the ad, analytics, remote config and billing SDKs in
 * onCreate and decides when ads are shown. It observes the process lifecycle, so each app-level
 * resume can reach AdManager.onAppResumed. That path is gated by the static firstResume flag,
 * which onCreate clears and the SDK's ready callback sets again. Ads are also shown when forced,
 * or when the current day differs from the first launch day. An inner callback class forwards
 * resume and pause of the app's own activities to Adjust.
 */
package com.teldarix.learn_to_draw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.adjust.sdk.Adjust;
import com.teldarix.learn_to_draw.widget.Commodity;
import com.ixtafen.config.EwConfigSDK;
import com.ixtafen.sdkx.AdType;
import com.ixtafen.sdkx.LaunchAction;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import kotlin.Unit;
import ads.core.DateUtils;
import ads.core.SdkInitializer;
import ads.core.DefaultAdDelegate;
import ads.core.AppConfig;
import ads.core.BannerAdHelper;
import ads.core.BillingManager;
import ads.core.SdkxConfig;
import ads.core.AdManager;
import ads.core.SdkxConfigImpl;
import ads.core.PackageHelper;

@SuppressWarnings("NullableProblems")
public class MyApplication extends Application implements LifecycleEventObserver {
    private static final boolean DEBUG = com.teldarix.learn_to_draw.BuildConfig.DEBUG;
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    /**
     * Starts true. onCreate sets it false, and the SDK ready callback sets it back to true.
     */
    public static boolean firstResume = true;

    public static Context getSharedContext() {
        return getAppContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                // Calls onAppResumed when firstResume is false, when ads are forced, or when today
                // is not the first launch day. For example, on the first launch day without
                // forcing, once the ready callback has set firstResume to true, resumes trigger
                // nothing.
                if (!firstResume
                        || AppConfig.forceAds
                        || !DateUtils.isSameDay(AppConfig.firstLaunchTime, System.currentTimeMillis())
                ) {
                    AdManager.INSTANCE.onAppResumed();
                }
                break;
        }
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/teldarix/learn_to_draw/MyApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);

        super.onCreate();

        // Observes the whole process lifecycle, so onStateChanged receives ON_RESUME when the app
        // returns to the foreground rather than for each activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        AdManager.INSTANCE.setAdListener(new DefaultAdDelegate());
        AppConfig.packageName = getPackageName();
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

        PackageHelper.init(this, getClass().getPackage().getName());
        // Keeps any context set earlier; otherwise the application itself becomes the static
        // context returned by getAppContext and getSharedContext.
        if (getAppContext() == null) {
            setAppContext(this);
        }

        com.ixtafen.nativead.e_2.c("ixtafenAppId", "YOUR_IXTAFEN_APP_ID");

        new SdkInitializer(this)
                .enableAnalytics()
                .enableRemoteConfig()
                .setDebug(DEBUG)
                .setConfigSource(EwConfigSDK.e())
                .init();
        EwConfigSDK.m(new ConfigListener(this));

        // Billing starts with the product list from Commodity, and PurchaseListener receives the
        // purchase events.
        BillingManager.Companion.initialize(this, Commodity.Companion.getCommodityList(), true, new PurchaseListener(this), null);

        // Collects the banner unit, plugin version, launch-action handler, splash and interstitial
        // enablement, premium check, and AdListener2 for ad events. The banner unit lookup also
        // receives the debug flag.
        SdkxConfig sdkxConfig = new SdkxConfigImpl.Builder()
                .setBannerUnitId(getString(com.teldarix.learn_to_draw.res.R.string.max_banner_unit_id), DEBUG)
                .setPluginVersion(getString(R.string.sdkx_plugin_version))
                .setLaunchActionHandler(MyApplication::handleLaunchAction)
                .enableSplash()
                .enableInterstitial()
                .setPremiumChecker(BillingManager::isPremium)
                .setAdListener(new AdListener2(this))
                .build();
        // Cleared before the ready callback is registered, so until the SDK reports ready, every
        // process resume reaches onAppResumed. The callback restores true and returns null where
        // Kotlin Unit is expected.
        firstResume = false;
        sdkxConfig.setOnReadyCallback(() -> {
            firstResume = true;
            return null;
        });

        BannerAdHelper.init(this, sdkxConfig);
        // A splash ad shows on launch only when ads are forced or the current day differs from the
        // first launch day. For example, a second launch on the same day as the first shows none.
        if (AppConfig.forceAds || !DateUtils.isSameDay(AppConfig.firstLaunchTime, System.currentTimeMillis())) {
            AdManager.INSTANCE.showAd(AdType.SPLASH, null);
        }
    }

    /**
     * Ends the whole process with System.exit(0) when the SDK passes SHOW_POLICY; any other action
     * returns with no effect.
     */
    public static Unit handleLaunchAction(AppCompatActivity activity, LaunchAction action) {
        if (LaunchAction.SHOW_POLICY == action) {
            System.exit(0);
        }
        return null;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs multidex support from both the AndroidX and the older support library packages,
        // right after the base context is attached and before onCreate runs.
        MultiDex.install(this);
        android.support.multidex.MultiDex.install(this);
    }

    /**
     * Reports resume and pause to Adjust only for activities whose class name starts with the
     * app's activity package prefix; the other callbacks do nothing.
     */
    public class AdjustLifecycleCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity.getClass().getName().startsWith("com.teldarix.learn_to_draw.activity")) {
                Adjust.onResume();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity.getClass().getName().startsWith("com.teldarix.learn_to_draw.activity")) {
                Adjust.onPause();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
