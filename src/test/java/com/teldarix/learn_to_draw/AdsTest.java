/*
 * Drives the app under Robolectric through AdManager's ad slots and checks what reaches the
 * recording SDK classes: load requests on MaxStandIn, and events on EwEventSDK, FirebaseAnalytics,
 * Adjust and MobclickAgent. AdManager is one object whose static fields outlive each test's
 * application, so setUp and tearDown put it back to its pre-init state by reflection and setUp
 * trims its listener registry. setUp also clears every recorded collection and AppConfig flag.
 * Most tests start with launchWithAds, which returns once the video and interstitial loads have
 * answered. idle steps the main looper in 100 ms pieces, and until polls a condition for at most
 * 10 s of wall time.
 */
package com.teldarix.learn_to_draw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.*;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.BillingClient;
import com.applovin.mediation.MaxStandIn;
import com.applovin.mediation.ads.MaxAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixtafen.event.EwEventSDK;
import com.ixtafen.sdkx.AdResult;
import com.ixtafen.sdkx.AdType;
import com.teldarix.learn_to_draw.activity.*;
import com.teldarix.learn_to_draw.widget.Commodity;
import com.umeng.analytics.MobclickAgent;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import ads.core.*;
import kotlin.Pair;
import kotlin.Unit;

/** Ads and analytics through AdManager onto the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The same singleton is used by every test in this class loader, which is why the helpers
     * below reset its static fields instead of building a new one.
     */
    private static final AdManager ADS = AdManager.INSTANCE;
    /**
     * Resource ids of Adjust event tokens; tests compare against getString so the token text is
     * never written out here.
     */
    private static final int ADJUST_BILLING = com.teldarix.learn_to_draw.res.R.string.adjust_billing;
    private static final int ADJUST_INTERSTITIAL = com.teldarix.learn_to_draw.res.R.string.adjust_interstitial;

    @Before
    public void setUp() throws Exception {
        // Runs tasks already posted to the main looper before the reset, so they run against the
        // old state rather than the cleared one.
        shadowOf(Looper.getMainLooper()).idle();
        resetAdManager();
        // AdManager outlives each test's application: keep only this application's DefaultAdDelegate.
        Object registry = field(AdManager.class, "adListeners").get(null);
        // subList(0, size - 1).clear() keeps only the last listener. With three listeners, the
        // first two are dropped. The list must hold at least one entry, otherwise subList(0, -1)
        // throws IndexOutOfBoundsException.
        List<?> listeners = (List<?>) field(registry.getClass(), "listeners").get(registry);
        listeners.subList(0, listeners.size() - 1).clear();
        // With fill on, every load succeeds, and each impression reports 0.06 revenue, which the
        // revenue assertions rely on.
        MaxStandIn.fill = true;
        MaxStandIn.revenue = 0.06;
        BillingClient.resetTestStore();
        // Each recorder is cleared, so every index used later, such as events.get(0), counts from
        // this test only.
        for (Collection<?> c : Arrays.<Collection<?>>asList(MaxStandIn.loadRequests, EwEventSDK.f().events,
                FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events, Adjust.events,
                Adjust.adRevenues, Adjust.sessionCalls, MobclickAgent.events, MobclickAgent.sessionCalls)) c.clear();
        EwEventSDK.f().userProperties.clear();
        // The chained assignment sets all five flags to false, so ads are allowed and nothing is
        // forced.
        AppConfig.noAd = AppConfig.skipAds = AppConfig.forceAds = AppConfig.isTrial = AppConfig.proUser = false;
        // A zero lastInterstitialTime means no interstitial has shown yet.
        AppConfig.lastInterstitialTime = AppConfig.interstitialInterval = AppConfig.adSchedule = 0;
    }

    @After
    public void tearDown() throws Exception {
        resetAdManager();
        BillingClient.resetTestStore(); // the next application's billing start must find no purchase
    }

    /** The app starts AdManager.init; slots come from the sdkX_* strings; disableAd stops types. */
    @Test
    public void appInitCreatesSlotsAndDisableStopsThem() throws Exception {
        launchWithAds();
        // containsAll is used because the order of load requests is not fixed and other units may
        // also be requested.
        assertTrue(MaxStandIn.loadRequests.containsAll(Arrays.asList("splash-unit", "video-unit", "interstitial-unit", "banner-unit")));
        // Each slot with a configured unit must have loaded before launchWithAds returned.
        for (AdType type : new AdType[]{AdType.VIDEO, AdType.INTERSTITIAL, AdType.SPLASH, AdType.BANNER}) assertTrue(type.name(), ADS.hasAd(type));
        assertFalse(ADS.hasAd(AdType.NATIVE)); // no sdkX_nativeId
        List<AdResult> results = new ArrayList<>();
        // The callback is a Kotlin function type, so it must return Unit.INSTANCE.
        ADS.showAd(AdType.VIDEO, r -> { results.add(r); return Unit.INSTANCE; });
        // Gives the video time to show and report its reward before the next step.
        idle(200);
        ADS.disableAd(AdType.SPLASH);
        assertEquals(Arrays.asList(false, true), Arrays.asList(ADS.hasAd(AdType.SPLASH), ADS.hasAd(AdType.INTERSTITIAL)));
        ADS.showAd(AdType.SPLASH, r -> { results.add(r); return Unit.INSTANCE; });
        // The reward arrived during idle, while the disabled splash reported FAIL at once, with no
        // idle between showAd and the assertion.
        assertEquals(Arrays.asList(AdResult.REWARD, AdResult.FAIL), results);
        // Passing null disables every type, including NATIVE, which had no slot anyway.
        ADS.disableAd(null);
        for (AdType type : AdType.values()) assertFalse(type.name(), ADS.hasAd(type));
    }

    /** Home and Painting banners sized and at the bottom of root; pause hides; a purchase removes. */
    @Test
    public void bannerShownOnScreensHiddenOnPauseGoneAfterPurchase() throws Exception {
        Activity main = launchWithAds();
        // Both the banner container and the MaxAdView inside root must take this computed height.
        int height = BannerAdHelper.sizer.getHeight(main);
        assertEquals(height, main.findViewById(R.id.banner).getLayoutParams().height);
        MaxAdView homeBanner = bannerIn(main);
        assertEquals(View.VISIBLE, homeBanner.getVisibility());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) homeBanner.getLayoutParams()).gravity);
        assertEquals(height, homeBanner.getLayoutParams().height);

        // PaintingActivity needs the resId and resName extras. setup() runs create, start and
        // resume.
        ActivityController<PaintingActivity> painting = Robolectric.buildActivity(PaintingActivity.class,
                new Intent(main, PaintingActivity.class).putExtra("resId", "svg/cat.svg").putExtra("resName", "cat")).setup();
        assertEquals(height, painting.get().findViewById(R.id.banner1).getLayoutParams().height);
        MaxAdView paintingBanner = bannerIn(painting.get());
        assertEquals(View.VISIBLE, paintingBanner.getVisibility());
        // No interstitial has shown today, so Painting logs only its banner ad_call.
        assertEquals(1, events("ad_call").size());
        assertEquals("banner", events("ad_call").get(0).params.get("ad_type"));
        // Pausing hides the banner as GONE; it does not remove it from root.
        painting.pause();
        assertEquals(View.GONE, paintingBanner.getVisibility());

        // The next billing flow returns OK, so the purchase goes through.
        BillingClient.setTestPurchaseResult(BillingClient.BillingResponseCode.OK);
        main.findViewById(R.id.no_ad).performClick();
        // The no_ad button opens a dialog, and its purchase button starts the billing flow.
        ShadowDialog.getLatestDialog().findViewById(R.id.purchase).performClick();
        // noAd is set only after the billing result arrives, so the test polls for it.
        until(() -> AppConfig.noAd);
        assertEquals(View.GONE, homeBanner.getVisibility());
        // After the purchase, every type reports no ad.
        for (AdType type : AdType.values()) assertFalse(type.name(), ADS.hasAd(type));
        // The billing event is the first Adjust event recorded in this test.
        assertEquals(main.getString(ADJUST_BILLING), Adjust.events.get(0).getEventToken());
    }

    /** Home -> Groups shows the interstitial, logs ad_call, tracks Adjust and revenue; so does a painting list 61 s later. */
    @Test
    public void interstitialBetweenScreensWithRevenue() throws Exception {
        Activity main = launchWithAds();
        // Captured before the show, so the lastInterstitialTime written when the ad shows must be
        // at least this value.
        long before = System.currentTimeMillis();
        Activity groups = open(main, R.id.learn);
        // Lets the show, its impression and its revenue callbacks run.
        idle(300);
        assertEquals(1, events("ad_call").size());
        assertEquals("has_ad", events("ad_call").get(0).params.get("flags"));
        assertEquals(main.getString(ADJUST_INTERSTITIAL), Adjust.events.get(0).getEventToken());
        assertTrue(AppConfig.lastInterstitialTime >= before); // AdListener2.onAdShown
        // Takes the last ad_revenue event, because launch may already have logged others.
        Map<String, Object> revenue = events("ad_revenue").get(events("ad_revenue").size() - 1).params;
        assertEquals(Arrays.asList("interstitial", 0.06), Arrays.asList(revenue.get("ad_format"), revenue.get("value")));
        // A tolerance is used because revenue is a double.
        assertEquals(0.06, Adjust.adRevenues.get(0).getRevenue(), 1e-9);
        List<String> firebase = new ArrayList<>();
        // Firebase event names are collected in the order they were logged.
        for (FirebaseAnalytics.Event e : FirebaseAnalytics.getInstance(main).events) firebase.add(e.name);
        // 0.06 reaches the 0.01 and 0.05 sums, not 0.1
        assertEquals(Arrays.asList("ad_impression", "Total_Ads_Revenue_005", "Total_Ads_Revenue_001"), firebase);

        // The test waits for the reload because a painting list shows only an interstitial that is
        // already loaded.
        until(() -> ADS.hasAd(AdType.INTERSTITIAL)); // reloaded after closing
        // 61 s later the same day a painting list shows one; another list within 60 s does not.
        AppConfig.lastInterstitialTime -= 61_000;
        ((RecyclerView) groups.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // The intent is kept so the same painting list can be started twice.
        Intent toList = shadowOf(groups).getNextStartedActivity();
        // Past the 60 s mark on the same day, this start logs the second ad_call.
        Launcher.start(toList);
        assertEquals(Arrays.asList("interstitial", "has_ad"), Arrays.asList(events("ad_call").get(1).params.get("ad_type"), events("ad_call").get(1).params.get("flags")));
        // This start comes right after the last show, so it is inside 60 s and the count stays at
        // 2.
        Launcher.start(toList);
        assertEquals(2, events("ad_call").size());
    }

    /** PaintingList needs the last interstitial today; Works its schedule or skip extra; no fill. */
    @Test
    public void interstitialRulesOfEachScreen() throws Exception {
        Activity main = launchWithAds();
        AppConfig.skipAds = true; // Groups shows none (GroupsTest has its rules)
        Activity groups = open(main, R.id.learn);
        assertEquals(View.GONE, groups.findViewById(R.id.banner).getVisibility()); // only Home and Painting make banners
        AppConfig.skipAds = false;
        AppConfig.lastInterstitialTime = 1; // every screen below is past the 60 s

        ((RecyclerView) groups.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Intent toList = shadowOf(groups).getNextStartedActivity();
        Launcher.start(toList); // the last interstitial showed on another day, so none here
        assertEquals(0, events("ad_call").size());
        // 61 s ago today is past the 60 s mark and on the same day.
        AppConfig.lastInterstitialTime = System.currentTimeMillis() - 61_000;
        MaxStandIn.fill = false; // the loaded ad shows here; its reload gets no fill
        Launcher.start(toList);
        // The first ad_call of this test is flagged has_ad because the slot was already loaded
        // when fill was turned off.
        assertEquals("has_ad", events("ad_call").get(0).params.get("flags"));

        AppConfig.lastInterstitialTime = 1;
        // The schedule lies an hour ahead, and with a plain start Works logs no ad_call under it.
        AppConfig.adSchedule = System.currentTimeMillis() + 3600_000L;
        // The count stays at 1: the schedule blocks the interstitial.
        Launcher.start(new Intent(main, WorksActivity.class));
        assertEquals(1, events("ad_call").size());
        // The skip extra bypasses the schedule. The reload got no fill, so the call is logged with
        // the flag no_ad.
        Launcher.start(new Intent(main, WorksActivity.class).putExtra(WorksActivity.EXTRA_SKIP_UP_VERSION_LIMIT, true));
        assertEquals(2, events("ad_call").size());
        assertEquals("no_ad", events("ad_call").get(1).params.get("flags"));
    }

    /** The launch splash request comes before ready; the resume ad follows the first-day rule. */
    @Test
    public void splashAndResumeAdFollowFirstDayRule() throws Exception {
        // The cast gives access to onStateChanged, which resume() calls directly.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        launchWithAds();
        until(() -> ADS.hasAd(AdType.SPLASH));
        // onCreate asked for the splash (install day 0 is not today) before AdManager was ready: none shown.
        assertEquals(0, splashShows());
        assertTrue(MyApplication.firstResume); // set again by the ready callback

        AppConfig.firstLaunchTime = System.currentTimeMillis(); // first day
        // On the first day, without forceAds, a resume shows no splash.
        resume(app);
        assertEquals(0, splashShows());
        // forceAds overrides the first-day rule.
        AppConfig.forceAds = true;
        resume(app);
        // Shows are counted from splash ad_revenue events; see splashShows.
        assertEquals(1, splashShows());

        AppConfig.forceAds = false;
        AppConfig.firstLaunchTime = System.currentTimeMillis() - 2 * 86_400_000L; // a later day
        // The splash that just showed was used up, so the test waits for its reload before the
        // next resume.
        until(() -> ADS.hasAd(AdType.SPLASH));
        resume(app);
        assertEquals(2, splashShows());
        until(() -> ADS.hasAd(AdType.SPLASH));
        // Even with a splash loaded, a disabled type blocks the resume ad.
        ADS.disableAd(AdType.SPLASH);
        resume(app);
        assertEquals(2, splashShows());
    }

    /** After failed loads the video and interstitial slots retry after 2^n s (n from 2) plus under 2 s. */
    @Test
    public void failedLoadsRetryWithBackoff() throws Exception {
        // Fill is turned off before launch, so the first load and every retry fail.
        MaxStandIn.fill = false;
        launchWithAds();
        // Each list records the looper uptime at which a load request for that unit was first
        // seen.
        List<Long> video = new ArrayList<>(), interstitial = new ArrayList<>();
        int seen = 0;
        // The loop runs for 40 s of looper uptime, which idle advances in 100 ms steps.
        for (long end = SystemClock.uptimeMillis() + 40_000; SystemClock.uptimeMillis() < end; ) {
            idle(100);
            // Locked because the worker thread appends to loadRequests. seen marks how many
            // entries have been read, so each request is timed once.
            synchronized (MaxStandIn.loadRequests) {
                for (; seen < MaxStandIn.loadRequests.size(); seen++) {
                    String unit = MaxStandIn.loadRequests.get(seen);
                    // The recorded time can be up to one 100 ms step later than the actual
                    // request.
                    if (unit.equals("video-unit")) video.add(SystemClock.uptimeMillis());
                    if (unit.equals("interstitial-unit")) interstitial.add(SystemClock.uptimeMillis());
                }
            }
        }
        for (List<Long> times : Arrays.asList(video, interstitial)) {
            // First load at launch (seen late), then retries 4..6 s, 8..10 s and 16..18 s after each failure.
            assertEquals(times.toString(), 4, times.size());
            // The first gap is at most 4 s, plus under 2 s of jitter, plus slack for the late
            // sighting of the first load.
            assertTrue(times.toString(), times.get(1) - times.get(0) <= 6300);
            for (int i = 2; i < 4; i++) {
                // base = 1000 << (i + 1): for i = 2 it is 8000 ms, for i = 3 it is 16000 ms. Each
                // gap must fall within base - 200 and base + 2300.
                long gap = times.get(i) - times.get(i - 1), base = 1000L << (i + 1);
                assertTrue(times.toString(), gap >= base - 200 && gap <= base + 2300); // 0.1 s steps, worker thread
            }
        }
        MaxStandIn.fill = true; // the next retry fills
        // Shows the retry chain is still running after the 16 s gap.
        until(() -> ADS.hasAd(AdType.VIDEO) && ADS.hasAd(AdType.INTERSTITIAL));
    }

    /** Slot choice: comparePriority, pickHigher and getWinningAdUnit as their comments say. */
    @Test
    public void slotChoiceRules() {
        // The activity is only built, not created. It serves just as the slots' context.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // a is available at price 0.5; b is not available, at price 5.0.
        Slot a = new Slot(activity, true, 0.5), b = new Slot(activity, false, 5.0);
        assertEquals(Arrays.asList(1, -1), Arrays.asList(a.comparePriority(b), b.comparePriority(a))); // available wins
        b.ready = true;
        // When both are available, price decides: 0.5 loses to 5.0.
        assertEquals(-1, a.comparePriority(b));
        a.price = 5.0;
        // Equal prices compare as 0.
        assertEquals(0, a.comparePriority(b));
        assertSame(b, BiddingAdSlot.pickHigher(a, b)); // a tie goes to b
        a.price = Double.NaN;
        // A NaN price also compares as 0.
        assertEquals(0, a.comparePriority(b));
        a.price = 6.0;
        // 6.0 beats 5.0, so a is picked.
        assertSame(a, BiddingAdSlot.pickHigher(a, b));
        // When one side is null, the other side is returned; when both are null, the result is
        // null.
        assertSame(a, BiddingAdSlot.pickHigher(a, null));
        assertSame(b, BiddingAdSlot.pickHigher(null, b));
        assertNull(BiddingAdSlot.pickHigher(null, null));

        // Floors are listed in ascending order with their units.
        a.candidates = Arrays.asList(new Pair<>(0.0, "a"), new Pair<>(1.5, "b"), new Pair<>(3.0, "c"));
        // The test expects 0.0 → a, 2.0 → b, 1.5 → a and 9.0 → c. A price equal to the 1.5 floor
        // still maps to a, while 2.0 passes it.
        double[] prices = {0.0, 2.0, 1.5, 9.0};
        String[] units = {"a", "b", "a", "c"};
        for (int i = 0; i < prices.length; i++) {
            a.price = prices[i];
            assertEquals("price " + a.price, units[i], a.getWinningAdUnit());
        }
        a.candidates = Arrays.asList(new Pair<>(1.0, "x")); // a price under every floor
        a.price = 0.5;
        assertEquals("unit", a.getWinningAdUnit());
        // With no candidates, the slot's own unit is returned.
        a.candidates = null;
        assertEquals("unit", a.getWinningAdUnit());
    }

    /** Double-load rules on: a loaded backup interstitial counts; with no video unit a video is no ad and fails. */
    @Test
    public void backupInterstitialCountsAndNoVideoUnitFails() throws Exception {
        launchWithAds();
        // Fill goes off after launch, so the loaded ads stay loaded and any new load fails.
        MaxStandIn.fill = false;
        // Sets the two private static flags that turn the double-load rules on.
        for (String rule : new String[]{"highValueReplace", "interstitialReplaceNotFill"}) field(AdManager.class, rule).set(null, true);
        Object loaded = field(AdManager.class, "interstitialAd").get(null);
        // Builds a second slot on unit interstitial-2 with null candidates, which the test treats
        // as the unloaded primary.
        Object unloaded = loaded.getClass().getMethod("withAdUnitId", String.class, List.class).invoke(loaded, "interstitial-2", null);
        field(AdManager.class, "interstitialAd").set(null, unloaded);
        // The loaded slot becomes the backup, and hasAd then counts it.
        field(AdManager.class, "backupInterstitialAd").set(null, loaded);
        assertTrue(ADS.hasAd(AdType.INTERSTITIAL));
        field(AdManager.class, "backupInterstitialAd").set(null, null);
        field(AdManager.class, "videoAd").set(null, null); // no sdkX_videoId
        assertFalse(ADS.hasAd(AdType.VIDEO));
        List<AdResult> results = new ArrayList<>();
        ADS.showAd(AdType.VIDEO, r -> { results.add(r); return Unit.INSTANCE; });
        // FAIL is delivered synchronously, before any idle.
        assertEquals(Arrays.asList(AdResult.FAIL), results);
    }

    /** Umeng, Adjust, EwEventSDK (Analytics.logEvent) and the eCPM user property get what the code builds. */
    @Test
    public void analyticsReachTheirStandIns() throws Exception {
        // Revenue of 0.002 per impression gives the expected eCPM of 2.0, which is 0.002 × 1000.
        MaxStandIn.revenue = 0.002;
        Activity main = launchWithAds();
        assertEquals(2.0f, (Float) EwEventSDK.f().userProperties.get("ecpm_1"), 1e-4f); // first video eCPM
        main.findViewById(R.id.learn).performClick();
        // Groups is built from the intent that the learn click recorded, then paused, so its
        // session calls are logged.
        ActivityController<GroupsActivity> groups = Robolectric.buildActivity(GroupsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        groups.pause();
        String name = GroupsActivity.class.getName();
        // Only Groups' resume and pause appear in MobclickAgent's session calls.
        assertEquals(Arrays.asList("resume:" + name, "pause:" + name), MobclickAgent.sessionCalls);
        assertEquals(Arrays.asList("resume", "resume", "resume", "pause"), Adjust.sessionCalls); // Splash, Home, Groups
        main.findViewById(R.id.my_work).performClick();
        main.findViewById(R.id.no_ad).performClick();
        // The home button clicks are logged as events, in click order.
        assertEquals(Arrays.asList("home_learn", "home_mywork", "home_noad"), MobclickAgent.events);
        // The item_id is the VIP commodity's id, both when the pay button shows and when payment
        // starts.
        Map<String, Object> item = Collections.singletonMap("item_id", Commodity.VIP.getCommodityInfo().getId());
        assertEquals(item, events("pay_btnshow").get(0).params);
        ShadowDialog.getLatestDialog().findViewById(R.id.purchase).performClick(); // the store cancels
        // Lets the billing flow answer.
        idle(300);
        assertEquals(item, events("pay_start").get(0).params);
        // The cancelled purchase leaves noAd false.
        assertFalse(AppConfig.noAd);
    }

    // ---- helpers ----

    private static Activity launchWithAds() throws Exception {
        // Launcher.launch returns the Home activity.
        Activity main = Launcher.launch();
        // Waits until both load requests have been issued.
        until(() -> MaxStandIn.loadRequests.contains("video-unit") && MaxStandIn.loadRequests.contains("interstitial-unit"));
        until(() -> !MaxStandIn.fill || ADS.hasAd(AdType.VIDEO) && ADS.hasAd(AdType.INTERSTITIAL)); // the worker's loads answered
        // Runs the callbacks that follow the loads.
        idle(300);
        return main;
    }

    /** Clicks a Home button and starts the screen it opens. */
    private static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        // Robolectric only records the started intent, so Launcher.start is what actually builds
        // the next screen.
        return Launcher.start(shadowOf(from).getNextStartedActivity());
    }

    /** The app comes back to the foreground, as ProcessLifecycleOwner tells MyApplication. */
    private static void resume(MyApplication app) throws Exception {
        // Calls the observer directly instead of moving the process lifecycle.
        app.onStateChanged(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_RESUME);
        idle(200);
    }

    private static MaxAdView bannerIn(Activity activity) {
        ViewGroup root = activity.findViewById(R.id.root);
        // Returns the first MaxAdView among root's direct children.
        for (int i = 0; i < root.getChildCount(); i++) if (root.getChildAt(i) instanceof MaxAdView) return (MaxAdView) root.getChildAt(i);
        throw new AssertionError("no banner in root");
    }

    private static List<EwEventSDK.Event> events(String name) {
        List<EwEventSDK.Event> out = new ArrayList<>();
        // Locked because events may be appended from another thread. Matching events are copied
        // out.
        synchronized (EwEventSDK.f().events) {
            for (EwEventSDK.Event e : EwEventSDK.f().events) if (e.name.equals(name)) out.add(e);
        }
        return out;
    }

    private static int splashShows() {
        int n = 0;
        // Each splash ad_revenue event counts as one shown splash.
        for (EwEventSDK.Event e : events("ad_revenue")) if ("splash".equals(e.params.get("ad_format"))) n++;
        return n;
    }

    private static void idle(long millis) throws InterruptedException {
        // Time advances in whole 100 ms steps: idle(250) runs three steps, or 300 ms, and idle(0)
        // runs none.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(3); // the video slot loads on the SDK's worker thread
        }
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10 s of wall time measured by nanoTime. Each failed check advances the
        // looper 100 ms, and if the deadline passes, the test fails with "timed out".
        for (long end = System.nanoTime() + 10_000_000_000L; !condition.getAsBoolean(); idle(100)) {
            assertTrue("timed out", System.nanoTime() < end);
        }
    }

    /** AdManager is one object per class loader: back to its state before init. */
    private static void resetAdManager() throws Exception {
        // Detaches the observers that init added before the slot fields are cleared.
        ADS.removeLifecycleObservers();
        for (String name : new String[]{"videoAd", "backupVideoAd", "interstitialAd", "backupInterstitialAd", "bannerAd",
                "admobSplashAd", "nativeAd"}) field(AdManager.class, name).set(null, null);
        // These flags go back to false and splashPending back to true, the values before init.
        for (String name : new String[]{"initialized", "ready", "bannerPending", "highValueReplace", "interstitialReplaceNotFill"}) field(AdManager.class, name).set(null, false);
        field(AdManager.class, "splashPending").set(null, true);
        ((Collection<?>) field(AdManager.class, "disabledAdTypes").get(null)).clear();
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared on that class itself and throws
        // NoSuchFieldException when the name is absent. setAccessible lets the test read and write
        // private fields.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** A slot whose availability and price the test sets. */
    private static final class Slot extends BiddingAdSlot {
        /**
         * Availability is set by the test instead of coming from a loaded ad.
         */
        boolean ready;

        Slot(Activity activity, boolean ready, double price) {
            // "unit" is the default ad unit that getWinningAdUnit falls back to when no candidate
            // floor is met.
            super(activity, "unit", new DefaultAdDelegate(), null);
            this.ready = ready;
            this.price = price;
        }

        @Override public boolean isAvailable() { return ready; }

        @Override public void show(ResultCallback callback) { }
    }
}
