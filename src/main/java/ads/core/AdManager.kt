/*
 * Builds and coordinates this process's ad slots: rewarded video, interstitial, banner, splash,
 * hot interstitial and native. initAds reads remote config values and wraps a listener chain
 * around the registered listeners. It then builds each slot, starts loading on the main thread and
 * sets ready; a banner asked for earlier is kept in bannerPending and bannerGravity and applied
 * then. configureFeature sets the mode flags or the ecpm layer lists before slots are built, and
 * runs again with isRemoteFlag once analytics is ready to add backup slots. hasAd and showAd read
 * those flags, so a VIDEO request may be served by an interstitial.
 */
package ads.core

import android.app.Activity
import android.content.res.Resources
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ProcessLifecycleOwner
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.MRAIDPolicy
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkUtils
import com.ixtafen.ads.configValue
import com.ixtafen.ads.isDebugMode
import com.ixtafen.ads.isValidConfig
import com.ixtafen.ads.safeRun
import com.ixtafen.ads.sdkPreferences
import com.ixtafen.ads.setSkipSplashAdOnce
import com.ixtafen.ads.systemProperty
import com.ixtafen.ads.tryRun
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import com.ixtafen.sdkx.AdsComponent
import com.ixtafen.sdkx.NativeAdParams
import com.ixtafen.sdkx.WrapAdListener
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONArray
import java.util.concurrent.CopyOnWriteArrayList

object AdManager : AdsComponent {

    /**
     * Mode string read from preferences or given to initWithFeature; configureFeature acts only on
     * "doubleLoadAd" or "ecpmLayers", and with any other value, null included, the three mode
     * flags stay false.
     */
    private var feature: String? = null
    private var configLoaded: Boolean = false
    /**
     * Probability from 0 to 1 taken from a percent system property in init. Above zero,
     * hasAd(VIDEO) in highValueReplace mode draws at random whether to let an interstitial stand
     * in.
     */
    private var fakeRatio: Float = 0.0f
    /**
     * Set by the random draw in hasAd(VIDEO) and consumed by the next showAd(VIDEO), which then
     * tries an interstitial first.
     */
    private var preferInterstitial: Boolean = false
    /**
     * Primary rewarded slot. backupVideoAd is either a second unit id (doubleLoad) or the same
     * unit id with videoEcpmLayers, never both from one initAds pass.
     */
    private var videoAd: RewardedVideoAd? = null
    private var backupVideoAd: RewardedVideoAd? = null
    private var interstitialAd: InterstitialAd? = null
    private var backupInterstitialAd: InterstitialAd? = null
    private var bannerAd: BannerAd? = null
    private var hotInterstitialAd: HotInterstitialAd? = null
    private var admobSplashAd: AdmobSplashAd? = null
    private var splashAd: SplashAd? = null
    private var nativeAd: NativeAd? = null
    /**
     * Guards init so only the first call that is not delayed builds the ads; initWithFeature sets
     * it without checking.
     */
    @Volatile private var initialized: Boolean = false
    /**
     * Set at the end of initAds. Before that, hasAd returns false and showAd only remembers banner
     * requests.
     */
    @Volatile private var ready: Boolean = false
    @Volatile private var bannerPending: Boolean = false
    @Volatile
    private var doubleLoad: Boolean = false
    @Volatile
    private var highValueReplace: Boolean = false
    @Volatile
    private var interstitialReplaceNotFill: Boolean = false
    /**
     * Result flags of the last hasAd(VIDEO) call, readable from outside. This one is true when a
     * higher priority or randomly forced interstitial can serve the video request.
     */
    var doubleLoadVideoReady: Boolean = false
        private set
    /**
     * True when no video was ready and an interstitial can stand in through
     * interstitialReplaceNotFill.
     */
    var fallbackVideoReady: Boolean = false
        private set
    /**
     * Starting guess of 56 dp in pixels, for example density 2.0 gives 112; initAds replaces it
     * with the adaptive banner height.
     */
    private var bannerHeight: Int = (56 * Resources.getSystem().displayMetrics.density).toInt()

    /**
     * Last position from showBanner, applied by initAds when a banner was requested before ready;
     * defaults to bottom for showAd(BANNER) calls made before ready.
     */
    @Volatile private var bannerGravity: Int = Gravity.BOTTOM
    /**
     * Starts true, so showSplash(false) does nothing until setSplashPending(false) or a forced
     * showSplash clears it.
     */
    private var splashPending: Boolean = true
    private val adListeners = AdListenerRegistry()
    /**
     * Pairs of (price, id). Each pass of the ecpmLayers branch clears them and appends anew.
     */
    private val videoEcpmLayers: CopyOnWriteArrayList<Pair<Double, String>> = CopyOnWriteArrayList()
    /**
     * Same (price, id) shape and refill rule as videoEcpmLayers, for interstitial slots.
     */
    private val interstitialEcpmLayers: CopyOnWriteArrayList<Pair<Double, String>> = CopyOnWriteArrayList()
    /**
     * Types blocked by disableAd; nothing in this object removes entries, so a block lasts for the
     * process.
     */
    private val disabledAdTypes: LinkedHashSet<AdType> = LinkedHashSet()

    /**
     * A null type blocks every type. Blocking all or SPLASH also detaches and drops the splash and
     * hot interstitial slots.
     */
    override fun disableAd(type: AdType?) {
        if (type == null) {
            AdType.values().forEach { disabledAdTypes.add(it) }
        } else {
            disabledAdTypes.add(type)
        }
        if (type == null || type == AdType.SPLASH) {
            removeLifecycleObservers()
        }
    }

    /**
     * Removes both slots from the process lifecycle and drops them. onAppResumed can then still
     * use admobSplashAd, which is not touched here.
     */
    fun removeLifecycleObservers() {
        splashAd?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
        splashAd = null
        hotInterstitialAd?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
        hotInterstitialAd = null
    }

    override fun getBannerHeight(): Int {
        return bannerHeight
    }

    fun isConfigLoaded(): Boolean {
        return configLoaded
    }

    /**
     * VIDEO checks also decide and record, in doubleLoadVideoReady, fallbackVideoReady and
     * preferInterstitial, which slot the following showAd(VIDEO) will use.
     */
    override fun hasAd(type: AdType): Boolean {
        if (!ready || disabledAdTypes.contains(type)) return false
        return when (type) {
            AdType.VIDEO -> {
                // Reset first so the flags describe only this call.
                doubleLoadVideoReady = false
                fallbackVideoReady = false
                preferInterstitial = false
                val primaryVideo = videoAd ?: backupVideoAd
                val primaryReady = primaryVideo?.isAvailable() == true
                // When the video is not ready, the higher of the two interstitial slots stands in
                // if it is loaded.
                if (interstitialReplaceNotFill && !primaryReady) {
                    val interstitial = BiddingAdSlot.pickHigher(
                        interstitialAd,
                        backupInterstitialAd
                    )
                    if (interstitial?.isAvailable() == true) {
                        fallbackVideoReady = true
                        return true
                    }
                }
                if (highValueReplace) {
                    val video = BiddingAdSlot.pickHigher(videoAd, backupVideoAd)
                    val interstitial = BiddingAdSlot.pickHigher(
                        interstitialAd,
                        backupInterstitialAd
                    )
                    // Random draw, for example fakeRatio 0.25 makes about one call in four true;
                    // the outcome is saved for showAd.
                    val forceFake = if (fakeRatio > 0) {
                        (Math.random() < fakeRatio).also {
                            preferInterstitial = it
                        }
                    } else false
                    // The interstitial must be loaded and either outrank the chosen video by
                    // comparePriority or be forced; the forced path does not need any video slot.
                    if (interstitial != null && interstitial.isAvailable() && (video != null && interstitial.comparePriority(video) > 0 || forceFake)) {
                        doubleLoadVideoReady = true
                        return true
                    }
                }
                // Plain readiness of videoAd, or of backupVideoAd only when videoAd is null,
                // unlike the higher-of-two pick used above.
                primaryReady
            }

            AdType.INTERSTITIAL -> {
                // pickHigher gives null when neither interstitial exists, which reports false.
                val slot = BiddingAdSlot.pickHigher(interstitialAd, backupInterstitialAd) ?: return false
                slot.isAvailable()
            }

            AdType.BANNER -> bannerAd?.isAvailable() ?: false
            // splashAd wins when it exists even if not loaded; admobSplashAd is checked only when
            // splashAd is null.
            AdType.SPLASH -> splashAd?.isAvailable() ?: (admobSplashAd?.isAvailable() ?: false)
            AdType.NATIVE -> nativeAd?.isAvailable() ?: false
            else -> false
        }
    }

    /**
     * Clearing bannerPending keeps a banner requested before init from being placed once loading
     * starts.
     */
    override fun hideBanner() {
        if (ready) {
            bannerAd?.hide()
        }
        bannerPending = false
    }

    override fun hideNative() {
        nativeAd?.hide()
    }

    /**
     * Only the first call builds slots, and only when sdkX_delay_init is not "true". The fake
     * ratio is read on every call.
     */
    fun init(activity: Activity) {
        safeRun {
            val fakeRatioPercent = "debug.ixtafen.fakeratio".systemProperty
            if (fakeRatioPercent.isNotEmpty()) {
                // A percent string, for example "30" gives 0.3; this runs inside safeRun, which
                // receives the error from a non-numeric value.
                fakeRatio = fakeRatioPercent.toInt() / 100f
            }
        }
        val delayInit = "sdkX_delay_init".configValue == "true"
        if (!initialized && !delayInit) {
            initialized = true
            feature = activity.sdkPreferences.getString("sdkx_extra_feature", null)
            // The 800 ms delay is used only when analytics is not ready and a stored feature
            // exists; without a feature, slots are built at once.
            if (!ensureFeatureLoaded(activity) && !TextUtils.isEmpty(feature)) {
                // Remote config is not ready yet, so the ads are created a little later
                Handler(activity.mainLooper).postDelayed({ initAds(activity) }, 800L)
            } else {
                initAds(activity)
            }
        }
    }

    fun initAds(activity: Activity) {
        // Adaptive banner height in dp times screen density gives pixels.
        bannerHeight = (MaxAdFormat.BANNER.getAdaptiveSize(activity).height * activity.resources.displayMetrics.density).toInt()
        var hasAnalytics = false
        // Runs inside safeRun, so hasAnalytics stays false if the analytics class lookup throws.
        safeRun { hasAnalytics = FirebaseAnalytics::class.java.name.isNotEmpty() }

        // Comma-separated names, lowercased, whose revenue tracking is skipped, for example
        // "adjust,aro" leaves only the "taichi" trackers.
        val notTrackRevenue = mutableListOf<String>()
        "sdkX_ads_revenue_not_track".configValue.takeIf { it.isValidConfig }?.run {
            notTrackRevenue += lowercase().split(",")
        }
        // Each wrapper takes the previous listener as its inner one. The last added ends up
        // outermost: AdjustListener, then AroRevenueListener, then the six revenue listeners in
        // reverse order, then the registry.
        var adListener: WrapAdListener = RegistryAdListener(adListeners)
        if (hasAnalytics) {
            // Each entry gives a key, an event name and a revenue threshold passed to
            // RevenueTrackingListener.
            val revenueEvents = listOf(
                Triple("total", "Total_Ads_Revenue_01", 0.1f),
                Triple("total001", "Total_Ads_Revenue_001", 0.01f),
                Triple("total005", "Total_Ads_Revenue_005", 0.05f),
                Triple("total02", "Total_Ads_Revenue_02", 0.2f),
                Triple("total03", "Total_Ads_Revenue_03", 0.3f),
                Triple("total05", "Total_Ads_Revenue_05", 0.5f)
            )
            val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
            if ("taichi" !in notTrackRevenue) {
                revenueEvents.forEach {
                    adListener = RevenueTrackingListener(
                        adListener,
                        activity,
                        firebaseAnalytics,
                        it.first,
                        it.second,
                        it.third
                    )
                }
            }
            if ("aro" !in notTrackRevenue) {
                adListener = AroRevenueListener(adListener, firebaseAnalytics)
            }
        }

        if ("adjust" !in notTrackRevenue) {
            if ("sdkX_adjustId".configValue.isValidConfig) {
                adListener = AdjustListener(adListener)
            }
        }
        var bannerIdAmazon: String? = null
        var bannerIdAmazonTablet: String? = null
        var useTabletAmazonBanner = false
        // Amazon banner bidding is set up only when both the app id and the phone banner id are
        // valid config values.
        val amazonApp = "sdkX_amazon_appId".configValue.takeIf { it.isValidConfig }
        bannerIdAmazon = "sdkX_amazon_bannerId".configValue.takeIf { it.isValidConfig }
        bannerIdAmazonTablet = "sdkX_amazon_bannerId2".configValue.takeIf { it.isValidConfig }
        if (amazonApp != null && bannerIdAmazon != null) {
            tryRun({
                bannerIdAmazon = null
            }) {
                if (isDebugMode()) {
                    AdRegistration.enableTesting(true)
                    AdRegistration.enableLogging(true)
                }
                AdRegistration.getInstance(amazonApp, activity)
                AdRegistration.setAdNetworkInfo(DTBAdNetworkInfo(DTBAdNetwork.MAX))
                AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
                AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
                // On tablets a valid second banner id replaces the phone one and the banner is
                // told to use the tablet size.
                if (AppLovinSdkUtils.isTablet(activity) && !TextUtils.isEmpty(bannerIdAmazonTablet)) {
                    bannerIdAmazon = bannerIdAmazonTablet
                    useTabletAmazonBanner = true
                }
            }
        }

        "sdkX_videoId".configValue.takeIf { it.isValidConfig && AdType.VIDEO !in disabledAdTypes }?.let { videoId ->
            videoAd = RewardedVideoAd(activity, videoId, adListener)
            // With layers already parsed by configureFeature, the backup uses the same unit id
            // plus the layers, so configureFeature must run before this.
            if (videoEcpmLayers.isNotEmpty()) {
                backupVideoAd = RewardedVideoAd(activity, videoId, adListener, videoEcpmLayers)
            }
        }
        // A second unit id is used only when there are no layers and doubleLoad is on.
        if (videoEcpmLayers.isEmpty()) {
            "sdkX_videoId2".configValue.takeIf { it.isValidConfig && AdType.VIDEO !in disabledAdTypes && doubleLoad }
                ?.let { videoId2 ->
                    backupVideoAd = RewardedVideoAd(activity, videoId2, adListener)
                }
        }

        "sdkX_interstitialId".configValue.takeIf { it.isValidConfig && AdType.INTERSTITIAL !in disabledAdTypes }
            ?.let { interstitialId ->
                interstitialAd = InterstitialAd(activity, interstitialId, adListener)
                // Same layer rule as for video: same unit id, backed by interstitialEcpmLayers.
                if (interstitialEcpmLayers.isNotEmpty()) {
                    backupInterstitialAd =
                        InterstitialAd(
                            activity,
                            interstitialId,
                            adListener,
                            interstitialEcpmLayers
                        )
                }
            }
        if (interstitialEcpmLayers.isEmpty()) {
            "sdkX_interstitialId2".configValue.takeIf { it.isValidConfig && AdType.INTERSTITIAL !in disabledAdTypes && doubleLoad }
                ?.let { interstitialId2 ->
                    backupInterstitialAd = InterstitialAd(activity, interstitialId2, adListener)
                }
        }

        "sdkX_bannerId".configValue.takeIf { it.isValidConfig && AdType.BANNER !in disabledAdTypes }?.let { bannerId ->
            bannerAd = BannerAd(
                activity,
                bannerId,
                bannerIdAmazon,
                useTabletAmazonBanner,
                adListener
            )
        }
        // Hot interstitial and admob splash are built only when no splashAd was made, so splashAd
        // is preferred everywhere.
        if (AdType.SPLASH !in disabledAdTypes) {
            "sdkX_splashId".configValue.takeIf { it.isValidConfig }?.let { splashId ->
                splashAd = SplashAd(activity, splashId, adListener)
            }
            if (splashAd == null) {
                "sdkX_hotInterstitialId".configValue.takeIf { it.isValidConfig }?.let {
                    hotInterstitialAd = HotInterstitialAd(activity, it, adListener)
                }
                "sdkX_admob_splashId".configValue.takeIf { it.isValidConfig }?.let { admobSplashId ->
                    admobSplashAd = AdmobSplashAd(activity, admobSplashId, adListener)
                    // Admob splash and native start loading here at once; the other slots start in
                    // the main thread block below.
                    admobSplashAd?.load()
                }
            }
        }

        "sdkX_nativeId".configValue.takeIf { it.isValidConfig && AdType.NATIVE !in disabledAdTypes }?.let {
            nativeAd = NativeAd(activity, it, adListener)
            nativeAd?.load()
        }

        // Start loading on the main thread and apply a banner request made before init
        ContextCompat.getMainExecutor(activity).execute {
            videoAd?.reloadAd()
            backupVideoAd?.reloadAd()
            interstitialAd?.load()
            backupInterstitialAd?.load()
            bannerAd?.load()
            // A banner requested before ready gets the last stored gravity here, and the pending
            // flag is cleared so it is applied once.
            if (bannerPending) {
                bannerPending = false
                bannerAd?.setGravity(bannerGravity)
            }
        }
        // Set right after posting the block, so calls may reach the slots before their loading has
        // started.
        ready = true
    }

    /**
     * Skips the delay setting and the stored preference. configureFeature runs first so flags and
     * layers are in place when initAds builds the slots.
     */
    fun initWithFeature(activity: Activity, feature: String) {
        initialized = true
        this.feature = feature
        configureFeature(activity)
        initAds(activity)
    }

    fun setSplashPending(pending: Boolean) {
        splashPending = pending
    }

    /**
     * Once set, the deferred rerun registered by ensureFeatureLoaded does nothing.
     */
    fun setConfigLoaded(loaded: Boolean) {
        configLoaded = loaded
    }

    /**
     * A true force clears splashPending and waits up to 3000 if the ad is not ready. With false, it
     * shows only an already loaded ad and only after pending was cleared.
     */
    fun showSplash(force: Boolean) {
        if (AdType.SPLASH in disabledAdTypes) return
        // Returns without showing when neither splash slot exists.
        val splash = splashAd ?: admobSplashAd ?: return
        if (force) {
            splashPending = false
        }
        if (splashPending) return
        if (splash.isAvailable()) {
            splash.show()
        } else if (force) {
            splash.waitAndShow(3000)
        }
    }

    /**
     * Applies the feature with current values at once and returns whether analytics was ready. If
     * not, a callback reruns it with isRemoteFlag true, which adds backups to slots built in the
     * meantime.
     */
    fun ensureFeatureLoaded(activity: Activity): Boolean {
        configureFeature(activity)
        if (Analytics.isReady()) {
            return true
        }
        Analytics.whenReady {
            if (!isConfigLoaded()) {
                configureFeature(activity, true)
            }
        }
        return false
    }

    /**
     * The app came back to the foreground: shows a loaded splash ad, else a loaded hot interstitial.
     * Nothing happens before ready or with splash disabled.
     */
    fun onAppResumed() {
        if (!ready || AdType.SPLASH in disabledAdTypes) return
        val splash = splashAd ?: admobSplashAd
        if (splash != null && splash.isAvailable()) {
            splash.show()
        } else {
            // Shown without a result callback.
            hotInterstitialAd?.takeIf { it.isAvailable() }?.show(null)
        }
    }

    /**
     * Added to the registry that the innermost listener of the chain in initAds reports to.
     */
    override fun setAdListener(adListener: AdListener) {
        adListeners.register(adListener)
    }

    /**
     * A disabled type fails through the callback at once. Before ready, non-banner requests are
     * dropped without calling back and a banner request is only remembered.
     */
    override fun showAd(type: AdType, callback: ((AdResult) -> Unit)?) {
        if (type in disabledAdTypes) {
            callback?.invoke(AdResult.FAIL)
            return
        }
        if (ready) {
            val target: BiddingAdSlot? = when (type) {
                AdType.VIDEO -> {
                    var slot: BiddingAdSlot? = null
                    // A forced draw from hasAd wins first; the flag is consumed even when no
                    // interstitial is loaded.
                    if (preferInterstitial) {
                        preferInterstitial = false
                        val replacement = BiddingAdSlot.pickHigher(
                            interstitialAd,
                            backupInterstitialAd
                        ) as InterstitialAd?
                        if (replacement != null && replacement.isAvailable()) {
                            replacement.setPreferred(true)
                            slot = replacement
                        }
                    }
                    if (slot == null) {
                        // The higher of the two video slots becomes the target even if not loaded,
                        // so its show receives the callback when no interstitial replaces it.
                        val videoSlot = BiddingAdSlot.pickHigher(videoAd, backupVideoAd)
                        slot = videoSlot
                        if (videoSlot != null && videoSlot.isAvailable()) {
                            if (highValueReplace) {
                                val replacement = BiddingAdSlot.pickHigher(
                                    interstitialAd,
                                    backupInterstitialAd
                                ) as InterstitialAd?
                                if (replacement != null && replacement.comparePriority(videoSlot) > 0 && replacement.isAvailable()) {
                                    replacement.setPreferred(true)
                                    slot = replacement
                                }
                            }
                        } else if (interstitialReplaceNotFill) {
                            val replacement = BiddingAdSlot.pickHigher(
                                interstitialAd,
                                backupInterstitialAd
                            ) as InterstitialAd?
                            if (replacement != null && replacement.isAvailable()) {
                                replacement.setPreferred(true)
                                slot = replacement
                            }
                        }
                    }
                    slot
                }
                AdType.INTERSTITIAL -> BiddingAdSlot.pickHigher(
                    interstitialAd,
                    backupInterstitialAd
                )
                AdType.BANNER -> bannerAd
                AdType.SPLASH -> splashAd ?: admobSplashAd
                AdType.NATIVE -> nativeAd
                else -> null
            }
            if (target == null) {
                callback?.invoke(AdResult.FAIL)
            } else {
                target.show(callback)
            }
        } else if (type == AdType.BANNER) {
            bannerPending = true
        }
    }

    /**
     * The gravity is stored first so initAds can apply it when the banner is still pending.
     */
    override fun showBanner(position: Int) {
        bannerGravity = position
        if (ready) {
            bannerAd?.setGravity(position)
        } else {
            bannerPending = true
        }
    }

    override fun showDebugger(activity: Activity) {
        AppLovinSdk.getInstance(activity).showMediationDebugger()
    }

    override fun showNative(params: NativeAdParams) {
        nativeAd?.show(params)
    }

    /**
     * Sets a one-time flag through setSkipSplashAdOnce; this object does not read it.
     */
    override fun skipSplashAdOnce() {
        setSkipSplashAdOnce(true)
    }

    /**
     * With isRemoteFlag false it only sets flags or layers for initAds to use. With true, as
     * called after analytics becomes ready, it also adds missing backup slots and loads them right
     * away.
     */
    fun configureFeature(activity: Activity, isRemoteFlag: Boolean = false) {
        if (feature == "doubleLoadAd") {
            // Missing remote values give doubleLoad false and the two replace modes true.
            doubleLoad = "isDoubleLoadAd".remoteBoolean ?: false
            highValueReplace = "isHighValueInterstitialReplaceVideo".remoteBoolean ?: true
            interstitialReplaceNotFill = "isInterstitialReplaceNotFillVideo".remoteBoolean ?: true
            // Backups are derived from existing primaries through withAdUnitId; when a primary is
            // null the backup stays null.
            if (isRemoteFlag && doubleLoad) {
                if (backupVideoAd == null) {
                    "sdkX_videoId2".configValue.takeIf { it.isValidConfig }?.let { videoId2 ->
                        backupVideoAd = videoAd?.withAdUnitId(videoId2)
                        backupVideoAd?.reloadAd()
                    }
                }
                if (backupInterstitialAd == null) {
                    "sdkX_interstitialId2".configValue.takeIf { it.isValidConfig }?.let {
                        backupInterstitialAd = interstitialAd?.withAdUnitId(it)
                        backupInterstitialAd?.load()
                    }
                }
            }
        } else if (feature == "ecpmLayers") {
            // Emptied on each pass, so a rerun rebuilds the layers from the current config.
            videoEcpmLayers.clear()
            interstitialEcpmLayers.clear()
            val ecpmParams = ArrayList<String>()
            val ecpmFormats = ArrayList<MaxAdFormat>()
            Analytics.getConfigValue("videoEcpmLayers")
                .takeIf { !TextUtils.isEmpty(it) }
                ?.let {
                    safeRun {
                        val layers = JSONArray(it)
                        for (i in 0 until layers.length()) {
                            // Each entry is "price:id", for example "1.5:abc" gives (1.5, "abc").
                            // A bad entry throws inside safeRun, ending that array's loop with
                            // earlier layers kept.
                            val parts = layers.getString(i).split(":")
                            val layer = parts[0].trim().toDouble() to parts[1].trim()
                            videoEcpmLayers += layer
                            ecpmParams += layer.second
                        }
                        // With any layers, the primary unit id also goes into the b2b list and the
                        // rewarded format into the no-retry list.
                        if (layers.length() > 0) {
                            "sdkX_videoId".configValue.takeIf { it.isValidConfig }?.let {
                                ecpmParams += it
                            }
                            ecpmFormats.add(MaxAdFormat.REWARDED)
                        }
                    }
                }
            Analytics.getConfigValue("interstitialEcpmLayers")
                .takeIf { !TextUtils.isEmpty(it) }
                ?.let {
                    safeRun {
                        val layers = JSONArray(it)
                        for (i in 0 until layers.length()) {
                            val parts = layers.getString(i).split(":")
                            val layer = parts[0].trim().toDouble() to parts[1].trim()
                            interstitialEcpmLayers += layer
                            ecpmParams += layer.second
                        }
                        if (layers.length() > 0) {
                            "sdkX_interstitialId".configValue.takeIf { it.isValidConfig }?.let {
                                ecpmParams += it
                            }
                            ecpmFormats += MaxAdFormat.INTERSTITIAL
                        }
                    }
                }
            // Values are joined with commas, for example ids "a" and "b" give "a,b"; formats use
            // their labels.
            AppLovinSdk.getInstance(activity).settings.apply {
                if (ecpmParams.isNotEmpty()) {
                    setExtraParameter(
                        "disable_b2b_ad_unit_ids",
                        ecpmParams.joinToString(",")
                    )
                }
                if (ecpmFormats.isNotEmpty()) {
                    setExtraParameter(
                        "disable_auto_retry_ad_formats",
                        ecpmFormats.joinToString(",") { it.label })
                }
            }
            // On the rerun, layered backups use the primary's unit id and are loaded at once,
            // since the loading step in initAds has already run.
            if (isRemoteFlag) {
                if (backupVideoAd == null && videoEcpmLayers.isNotEmpty()) {
                    backupVideoAd = videoAd?.withAdUnitId(ecpmLayers = videoEcpmLayers)
                    backupVideoAd?.reloadAd()
                }
                if (backupInterstitialAd == null && interstitialEcpmLayers.isNotEmpty()) {
                    backupInterstitialAd =
                        interstitialAd?.withAdUnitId(ecpmLayers = interstitialEcpmLayers)
                    backupInterstitialAd?.load()
                }
            }
        }
    }

}
