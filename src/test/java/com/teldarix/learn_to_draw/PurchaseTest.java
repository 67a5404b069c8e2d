/*
 * Drives the VIP purchase end to end under Robolectric. Each test launches the app through
 * Launcher and taps No Ads or a locked painting. It then presses Buy in the dialog that opens and
 * checks the logged events, the premium flags in the app's preferences, AppConfig.noAd and what
 * the screens show. The billing client's test store decides each answer: setUp and tearDown reset
 * it, and setTestPurchaseResult or setTestServiceResult fix the next purchase or connection result
 * before the tap. Work posted to the main looper runs only when idle() drains it, so every tap
 * that reaches billing is followed by idle() before the assertions.
 */
package com.teldarix.learn_to_draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.applovin.mediation.ads.MaxAdView;
import com.ixtafen.event.EwEventSDK;
import com.teldarix.learn_to_draw.activity.MainActivity;
import com.teldarix.learn_to_draw.activity.PaintingActivity;
import com.teldarix.learn_to_draw.activity.PaintingListActivity;
import com.teldarix.learn_to_draw.widget.Commodity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ads.core.AppConfig;
import ads.core.BillingManager;
import ads.core.DebugRegistry;
import ads.core.ItemGroup;
import ads.core.PrefsUtils;
import ads.core.Purchase2;
import ads.core.SimpleInfo;

/** The VIP purchase through BillingManager and the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * The running application, cast to MyApplication so restartBilling can hand it to
     * BillingManager and PurchaseListener.
     */
    private MyApplication app;
    /**
     * The app's preferences as PrefsUtils returns them; the tests read the premium flags here and
     * clear them to model a restart that lost them.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Resetting the store first keeps a purchase made in one test from leaving VIP owned in
        // the next.
        BillingClient.resetTestStore();
        // AppConfig.noAd is a static field, so a passing purchase test would otherwise leave ads
        // off for the tests after it.
        AppConfig.noAd = false;
        // The event list is shared, so it is cleared here; counts such as events("pay_ok").size()
        // == 1 then see only this test's events.
        EwEventSDK.f().events.clear();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        prefs = PrefsUtils.getPrefs(app);
    }

    @After
    public void tearDown() {
        BillingClient.resetTestStore();
    }

    private static void idle() {
        // Runs every task already posted to the main looper, including billing callbacks and
        // dialog updates, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets Home's start-up thread (it may set No Ads visible) finish before the test taps. */
    private static <T extends Activity> T settle(T activity) throws InterruptedException {
        // Fifteen rounds of idle plus a 20 ms sleep give the start-up thread about 300 ms of real
        // time. Idling alone would only run what is already posted, and the sleep lets that thread
        // post its result so the next idle runs it.
        for (int i = 0; i < 15; i++) {
            idle();
            Thread.sleep(20);
        }
        return activity;
    }

    /** Starts billing again as MyApplication.onCreate does, as after a restart of the process. */
    private void restartBilling() {
        // Calls initialize again with the commodity list and a new PurchaseListener over app. The
        // tests use this to check that ownership comes back either from the stored flags at once
        // or from the store's purchase list after idle().
        BillingManager.Companion.initialize(app, Commodity.Companion.getCommodityList(), true,
                new PurchaseListener(app), null);
    }

    private static Purchase2 vip() {
        return Commodity.VIP.getCommodityInfo();
    }

    /** Taps No Ads on Home and returns the purchase dialog it opens. */
    private static Dialog tapNoAds(Activity home) {
        home.findViewById(R.id.no_ad).performClick();
        // The purchase dialog is taken as the most recently created dialog, so this depends on the
        // tap opening a new one.
        return ShadowDialog.getLatestDialog();
    }

    /** Taps No Ads, then Buy. */
    private static void buyFromHome(Activity home) {
        // No idle() between the tap and the Buy click, because the dialog is built synchronously
        // by the click.
        tapNoAds(home).findViewById(R.id.purchase).performClick();
        idle();
    }

    /** True when a text view in the latest dialog shows the string. */
    private static boolean dialogShows(int stringId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must still be showing, and the text is searched through its whole view tree,
        // so a message in any nested text view counts.
        return dialog != null && dialog.isShowing()
                && hasText(dialog.getWindow().getDecorView(), dialog.getContext().getString(stringId));
    }

    private static boolean hasText(View view, String text) {
        // contentEquals compares against the CharSequence, so styled or spanned text still matches
        // the plain resource string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The events of this name logged to the ixtafen platform. */
    private static List<EwEventSDK.Event> events(String name) {
        List<EwEventSDK.Event> list = new ArrayList<>();
        for (EwEventSDK.Event e : EwEventSDK.f().events) if (e.name.equals(name)) list.add(e);
        return list;
    }

    /** Lays the list out and returns the row of the painting at pos (no ad rows before the 7th). */
    private static View rowOf(PaintingListActivity list, int pos) {
        // A RecyclerView only creates holders during layout, so it is measured and laid out at an
        // exact 1080 by 1920 first. A position outside the laid-out rows has no holder, and the
        // next line then throws a NullPointerException.
        list.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.recyclerView.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.recyclerView.findViewHolderForAdapterPosition(pos);
        return holder.itemView;
    }

    @Test
    public void unpaidPurchaseFromHomeShowsErrorAndChangesNothing() throws Exception {
        Activity home = settle(Launcher.launch());
        // Launching queried the store, so the VIP product already carries its details and a USD
        // price before any tap.
        assertNotNull("store details came", vip().getDetails());
        assertEquals("USD", vip().getPriceInfo().getCurrencyCode());
        Dialog dialog = tapNoAds(home);
        // The dialog's price text is the bare amount 4.99, without the currency symbol.
        assertEquals("4.99", ((TextView) dialog.findViewById(R.id.purchase_text)).getText().toString());
        // The user closes the dialog first: nothing is started.
        dialog.findViewById(R.id.close).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Closing before Buy must not log pay_start, so no purchase flow was begun.
        assertEquals(0, events("pay_start").size());
        // Then buys, and the store answers USER_CANCELED.
        buyFromHome(home);
        assertEquals(1, events("pay_cancel").size());
        assertTrue(dialogShows(com.ixtafen.billing.R.string.billing_msg_error_buy_fail));
        assertFalse(BillingManager.isPremium());
        assertFalse(prefs.getBoolean("isVip", false));
        assertFalse(prefs.getBoolean("noAD", false));
        assertFalse(AppConfig.noAd);
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_ad).getVisibility());
    }

    @Test
    public void paidPurchaseFromHomeRemovesAdsAndUnlocksPaintings() throws Exception {
        // Set before launch so the first Buy is answered OK.
        BillingClient.setTestPurchaseResult(BillingClient.BillingResponseCode.OK);
        Activity home = settle(Launcher.launch());
        buyFromHome(home);
        assertEquals(1, events("pay_ok").size());
        assertTrue(BillingManager.isPremium());
        assertTrue(prefs.getBoolean("isVip", false));
        assertTrue(prefs.getBoolean("isNoAd", false));
        assertTrue(prefs.getBoolean("noAD", false));
        assertTrue(AppConfig.noAd);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.no_ad).getVisibility());
        ViewGroup root = home.findViewById(R.id.root);
        for (int i = 0; i < root.getChildCount(); i++) {
            // Any banner MaxAdView in Home's root must be GONE once the purchase removes ads.
            if (root.getChildAt(i) instanceof MaxAdView) assertEquals(View.GONE, root.getChildAt(i).getVisibility());
        }
        // Settings refreshes the purchase state and keeps it, also after a restart without the flags.
        home.findViewById(R.id.setting).performClick();
        idle();
        // Opening Settings refreshes the purchase state, which writes all four flags as true.
        for (String flag : new String[]{"isVip", "isNoAd", "isInapped", "isPurchased"}) assertTrue(flag, prefs.getBoolean(flag, false));
        // The flags are wiped and billing restarted; premium still comes back after idle() because
        // the store still lists the purchase.
        prefs.edit().clear().apply();
        restartBilling();
        idle();
        assertTrue(BillingManager.isPremium());
        // The locked painting of the first group lost its badge and opens.
        PaintingListActivity list = (PaintingListActivity) Launcher.start(
                new Intent(home, PaintingListActivity.class).putExtra("pos", 0));
        // Row 1 of the first group is the locked painting; rows before the seventh hold no ads, so
        // adapter position equals painting position.
        View bird = rowOf(list, 1);
        assertEquals(View.INVISIBLE, bird.findViewById(R.id.vip).getVisibility());
        bird.performClick();
        // A paid user's tap starts PaintingActivity directly instead of opening the purchase
        // dialog.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(PaintingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void purchaseFromLockedPaintingRefreshesList() throws Exception {
        settle(Launcher.launch()); // a fresh install: the paintings that are not free are locked
        PaintingListActivity list = (PaintingListActivity) Launcher.start(
                new Intent(app, PaintingListActivity.class).putExtra("pos", 0));
        View bird = rowOf(list, 1);
        assertEquals(View.VISIBLE, bird.findViewById(R.id.vip).getVisibility());
        // Row 0 is free, so it never shows the VIP badge.
        assertEquals(View.INVISIBLE, rowOf(list, 0).findViewById(R.id.vip).getVisibility());
        // Unpaid: the error shows and the painting stays locked.
        bird.performClick();
        // An unpaid tap on a locked painting starts no activity; it opens the purchase dialog
        // taken on the next line.
        assertNull(shadowOf(list).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.purchase).performClick();
        idle();
        assertTrue(dialogShows(com.ixtafen.billing.R.string.billing_msg_error_buy_fail));
        assertEquals(View.VISIBLE, rowOf(list, 1).findViewById(R.id.vip).getVisibility());
        // Paid: the list redraws without the badge and the painting opens.
        BillingClient.setTestPurchaseResult(BillingClient.BillingResponseCode.OK);
        rowOf(list, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.purchase).performClick();
        idle();
        // The row is fetched again after the purchase, because the list redraws and the old view
        // may now be bound to another position.
        bird = rowOf(list, 1);
        assertEquals(View.INVISIBLE, bird.findViewById(R.id.vip).getVisibility());
        bird.performClick();
        assertEquals(PaintingActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ownershipComesBackAfterRestart() throws Exception {
        BillingClient.setTestPurchaseResult(BillingClient.BillingResponseCode.OK);
        buyFromHome(settle(Launcher.launch()));
        assertTrue(BillingManager.isPremium());
        // A restart with the flags lost: the store's purchase list gives the ownership back, and the
        // app's own listener logs the sale with the product's price.
        prefs.edit().clear().apply();
        AppConfig.noAd = false;
        EwEventSDK.f().events.clear();
        restartBilling();
        // Right after the restart the flags are gone and the store has not answered yet, so
        // premium is false until idle() delivers the purchase list.
        assertFalse(BillingManager.isPremium());
        idle();
        assertTrue(BillingManager.isPremium());
        assertTrue(BillingManager.Companion.isDebugEnabled());
        assertEquals(1, events("purchase").size());
        Map<String, Object> sale = events("purchase").get(0).params;
        // The purchase event carries the product's price 4.99 as a double, its currency and item
        // id vip.
        assertEquals(4.99, (Double) sale.get("value"), 1e-9);
        assertEquals("USD", sale.get("currency"));
        assertEquals("vip", sale.get("item_id"));
        Activity home = settle(Launcher.start(new Intent(app, MainActivity.class)));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.no_ad).getVisibility());
        // Home shown before the store answered still offers No Ads; buying again what is owned
        // takes the owned purchase without an error.
        prefs.edit().clear().apply();
        AppConfig.noAd = false;
        // Home is started again before the store's answer is drained, so the cleared flags still
        // leave No Ads visible.
        restartBilling();
        home = settle(Launcher.start(new Intent(app, MainActivity.class)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_ad).getVisibility());
        // Buying the already owned VIP takes the owned purchase: No Ads hides, ads turn off and no
        // error dialog remains shown.
        buyFromHome(home);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.no_ad).getVisibility());
        assertTrue(AppConfig.noAd);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A restart with the flags kept: owned at once, before the store answers.
        restartBilling();
        assertTrue(BillingManager.isPremium());
    }

    @Test
    public void purchaseBeforeConnectionOrWithoutServiceReportsError() throws Exception {
        Activity home = settle(Launcher.launch());
        // Tapped while the connection is still being made.
        restartBilling();
        tapNoAds(home).findViewById(R.id.purchase).performClick();
        assertTrue(dialogShows(com.ixtafen.billing.R.string.billing_msg_error_try_soon));
        idle();
        // The service is unavailable: each Buy reports it and connects again.
        BillingClient.setTestServiceResult(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
        restartBilling();
        idle();
        buyFromHome(home);
        assertTrue(dialogShows(com.ixtafen.billing.R.string.billing_msg_error_play_store_not_installed));
        // Once the service is back, a retry connects and the next Buy reaches the store.
        BillingClient.setTestServiceResult(BillingClient.BillingResponseCode.OK);
        // The first Buy after the service returns still reports unavailable but connects again;
        // only the second reaches the store, whose default answer is the cancel.
        buyFromHome(home);
        assertTrue(dialogShows(com.ixtafen.billing.R.string.billing_msg_error_play_store_not_installed));
        buyFromHome(home);
        assertTrue(dialogShows(com.ixtafen.billing.R.string.billing_msg_error_buy_fail));
        assertFalse(BillingManager.isPremium());
    }

    @Test
    public void debugItemsHoldBillingState() throws Exception {
        BillingClient.setTestPurchaseResult(BillingClient.BillingResponseCode.OK);
        Activity home = settle(Launcher.launch());
        // The debug group for billing; its item 4 is the vip entry, with five values covering
        // ownership state, two yes-or-no fields, the price 4.99$ and the no-ads note.
        ItemGroup billing = DebugRegistry.get("GP_billing");
        assertEquals("GP内购:7.0.0", billing.getTitle());
        ItemGroup vipGroup = (ItemGroup) billing.get(4);
        assertEquals("vip--未拥有", vipGroup.getTitle());
        assertEquals("未拥有", ((SimpleInfo) vipGroup.get(0)).getValue());
        assertEquals("否", ((SimpleInfo) vipGroup.get(1)).getValue());
        assertEquals("4.99$", ((SimpleInfo) vipGroup.get(2)).getValue());
        assertEquals("否", ((SimpleInfo) vipGroup.get(3)).getValue());
        assertEquals("附带无广告", ((SimpleInfo) vipGroup.get(4)).getValue());
        buyFromHome(home);
        // A paid purchase changes the vip entry's title and its first two values, while the price
        // value stays as it was.
        assertEquals("vip--已购买", vipGroup.getTitle());
        assertEquals("已购买(点击消耗)", ((SimpleInfo) vipGroup.get(0)).getValue());
        assertEquals("是", ((SimpleInfo) vipGroup.get(1)).getValue());
    }
}
