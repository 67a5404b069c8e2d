/*
 * Robolectric tests that start the app from its launcher intent, follow the splash to the home
 * screen, and then press home's buttons, the back key and restore paths, checking what each one
 * starts, shows or stores. reset runs before every test and puts the static switches in AppConfig,
 * ProductCatalog and MainActivity, the billing test store and the recorded Adjust calls back to
 * known values, so nothing an earlier test left behind leaks into the next. Launcher provides the
 * start-and-follow steps. idle advances the main looper's clock so that delayed posts run without
 * real waiting. Rules that read the wall clock still need real sleeps.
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
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.BillingClient;
import com.applovin.sdk.AppLovinSdk;
import com.teldarix.learn_to_draw.activity.GroupsActivity;
import com.teldarix.learn_to_draw.activity.MainActivity;
import com.teldarix.learn_to_draw.activity.PaintingListActivity;
import com.teldarix.learn_to_draw.activity.SplashActivity;
import com.teldarix.learn_to_draw.activity.WorksActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

import ads.core.AppConfig;
import ads.core.BannerAdHelper;
import ads.core.BillingManager;
import ads.core.PrefsUtils;
import ads.core.ProductCatalog;
import ads.core.RateDialog;

/** Launch and home screen jobs, started from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Context app;
    /**
     * The same store the app reads its counters and unlock flags from, so values written here are
     * what the activities see on creation.
     */
    private SharedPreferences prefs;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        prefs = PrefsUtils.getPrefs(app);
        AppConfig.noAd = false;
        AppConfig.showRateDialog = false;
        AppConfig.restoreToSplash = false;
        ProductCatalog.groups = null;
        MainActivity.instance = null;
        BillingClient.resetTestStore();
        // Cleared so the resume check in the launch test only sees calls made by that test.
        Adjust.sessionCalls.clear();
    }

    /**
     * Moves the main looper's virtual clock forward by ms and runs every task that falls due, so
     * postDelayed work fires at once. Threads other than the main thread are not advanced by this.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void launchSetsUpAndHandsOverAfterSplashAndCatalog() throws Exception {
        // Written before the splash runs so its catalog load finds an old unlock flag and sets
        // storyLocked, which is asserted after the hand-over.
        prefs.edit().putBoolean("unlock_seaworld", true).apply();
        assertTrue(app instanceof MyApplication);
        // These checks run before any activity starts, so the vip item and the banner config can
        // only come from application start-up.
        assertNotNull(BillingManager.Companion.getManager().findItem("vip"));
        assertNotNull(BannerAdHelper.getConfig());

        // The intent the home screen launcher sends; resolving it through the package manager
        // tests the manifest's launcher entry instead of naming SplashActivity.
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Launcher.start(main);
        assertTrue(splash instanceof SplashActivity);
        // Waits up to 10 s of real time, because the splash only moves on after work that does not
        // run on the looper alone.
        Intent next = Launcher.waitForNext(splash, 10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The hand-over only comes after the catalog has loaded, so the groups can be read here
        // without further waiting.
        assertEquals(3, ProductCatalog.groups.size());
        assertEquals("Animals", ProductCatalog.groups.get(0).getName());
        assertTrue(AppConfig.storyLocked);  // an old story unlock opens every painting

        // Replays the recorded intent, so home gets exactly the extras the splash gave it.
        Activity home = Launcher.start(next);
        assertTrue(Adjust.sessionCalls.contains("resume"));
        for (int id : new int[]{R.id.learn, R.id.color, R.id.my_work, R.id.no_ad, R.id.setting}) {
            assertTrue(home.findViewById(id).isShown());
        }
        // allDay starts at 0 in a fresh store, so a single home launch makes it 1.
        assertEquals(1, prefs.getInt("allDay", 0));  // first day counted
    }

    @Test
    public void splashWaitsForBothMessagesIgnoresBackAndCountsCrazyAnimalFromVersion14() throws Exception {
        // Only created, so the splash's own two messages decide when it moves on.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        // The first message (loader or animation) only sets the flag; the second starts home.
        for (int i = 0; i < 500 && !splash.dataReady; i++) {
            // Runs one queued task at a time with a real 1 ms pause so the loader thread can post
            // its result; gives up after 500 rounds.
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(1);
        }
        // With only one of the two messages handled, nothing has been started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // 3.1 s of looper time delivers the other pending message, and that second message starts
        // home.
        idle(3100);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(AppConfig.storyLocked);  // no unlock_* pref

        prefs.edit().putBoolean("unlock_crazy_animal", true).apply();
        for (int version : new int[]{13, 14}) {
            // 13 and 14 lie on either side of the rule, so only version 14 turns the crazy animal
            // unlock into storyLocked.
            AppConfig.appVersionCode = version;
            // Cleared so that the loop below can tell when this splash's load has finished.
            ProductCatalog.groups = null;
            Robolectric.buildActivity(SplashActivity.class).create();
            // Polls real time for up to about 2 s (100 × 20 ms) without running the looper, so
            // groups must be filled from another thread.
            for (int i = 0; i < 100 && ProductCatalog.groups == null; i++) Thread.sleep(20);
            assertEquals(version >= 14, AppConfig.storyLocked);
        }
    }

    @Test
    public void homeButtonsOpenTheirScreensAndDialogs() throws Exception {
        Activity home = Launcher.launch();
        // Lets home's delayed start-up work run before the first click.
        idle(1000);
        home.findViewById(R.id.learn).performClick();
        // Pops the most recent started intent, so each click is checked on its own.
        Intent learn = shadowOf(home).getNextStartedActivity();
        assertEquals(GroupsActivity.class.getName(), learn.getComponent().getClassName());
        // The default is true, so false here proves the extra was set to false rather than left
        // out.
        assertFalse(learn.getBooleanExtra("colorMode", true));
        // Starting the intent for real checks that GroupsActivity turns the extra into its title.
        assertEquals("LEARN", ((TextView) Launcher.start(learn).findViewById(R.id.title_text)).getText().toString());
        home.findViewById(R.id.color).performClick();
        Intent color = shadowOf(home).getNextStartedActivity();
        // The default is false, so true proves the extra was set.
        assertTrue(color.getBooleanExtra("colorMode", false));
        assertEquals("COLOR", ((TextView) Launcher.start(color).findViewById(R.id.title_text)).getText().toString());
        home.findViewById(R.id.my_work).performClick();
        assertEquals(WorksActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.no_ad).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy.isShowing());
        assertEquals("4.99", ((TextView) buy.findViewById(R.id.purchase_text)).getText().toString());
        // Closing it lets the settings dialogs below be the latest dialog.
        buy.findViewById(R.id.close).performClick();

        // Each item is tried in a fresh settings dialog, opened again on every pass.
        int[] items = {R.id.policy, R.id.terms, R.id.feedback, R.id.adcard};
        // Read before the loop so the adcard item can be checked as exactly one more debugger
        // show.
        int debugger = AppLovinSdk.getInstance(app).getDebuggerShownCount();
        for (int item : items) {
            home.findViewById(R.id.setting).performClick();
            Dialog options = ShadowDialog.getLatestDialog();
            assertTrue(options.isShowing());
            options.findViewById(item).performClick();
            assertFalse(options.isShowing());
        }
        // Intents pop newest first: terms was started after policy, and feedback and adcard
        // started no activity, so the next two pops are terms and then policy.
        Intent terms = shadowOf(home).getNextStartedActivity();  // latest first
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(app.getString(R.string.sdkX_terms_url), terms.getDataString());
        assertEquals(app.getString(R.string.sdkX_policy_url), shadowOf(home).getNextStartedActivity().getDataString());
        // No mail app here: feedback says so instead of starting one.
        assertEquals(app.getString(R.string.not_installed_mailbox), ShadowToast.getTextOfLatestToast());
        assertEquals(debugger + 1, AppLovinSdk.getInstance(app).getDebuggerShownCount());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        Activity home = Launcher.launch();
        // The first press only asks for confirmation.
        home.onBackPressed();
        assertEquals(app.getString(R.string.exit_confirm), ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100);  // the rule reads the wall clock
        // Cleared so the next check reads a toast from the second press, not the first.
        ShadowToast.reset();
        home.onBackPressed();  // too late: asks again
        assertFalse(home.isFinishing());
        assertEquals(app.getString(R.string.exit_confirm), ShadowToast.getTextOfLatestToast());
        // The confirmed back exits the process, so a manager whose checkExit throws turns that
        // exit into a catchable exception instead of ending the test JVM.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allows every other permission, including replacing the manager again in the finally
            // block.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        boolean exited = false;
        try {
            // This press falls within two seconds of the previous one.
            home.onBackPressed();
        } catch (SecurityException e) {
            exited = true;
        } finally {
            // Restored whether or not the exit happened, so later tests run without the throwing
            // manager.
            System.setSecurityManager(old);
        }
        assertTrue(exited);
        // The activity is finishing even though the exit threw, so finish is called before the
        // exit.
        assertTrue(home.isFinishing());
    }

    @Test
    public void countersComeFromPrefsAndRateDialogShowsOnceOnReturn() throws Exception {
        long now = System.currentTimeMillis();
        // firstLogOnDay 25 h in the past is more than a day ago, so home counts a new day: allDay
        // 5 becomes 6 and totalTime follows it.
        prefs.edit().putInt("saveCount", 4).putInt("rateStarCount", 2).putInt("allTime", 100)
                .putInt("allDay", 5).putInt("ShowRateDialogCount", 1)
                .putLong("firstLogOnDay", now - 25 * 3600 * 1000L).apply();
        // setup runs create, start and resume, the point where home reads the counters back from
        // prefs.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(4, AppConfig.saveCount);
        assertEquals(2, AppConfig.rateState);
        assertEquals(100, AppConfig.recordedTime);
        assertEquals(1, AppConfig.rateStage);
        assertEquals(6, AppConfig.totalTime);  // 25 h later: one more day
        assertEquals(6, prefs.getInt("allDay", 0));
        // Home again the same day: no new day.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(6, AppConfig.totalTime);

        // Coming back without a pending request shows nothing.
        Dialog before = ShadowDialog.getLatestDialog();
        // Pausing and resuming is how a return to home is simulated.
        home.pause().resume();
        assertEquals(before, ShadowDialog.getLatestDialog());

        AppConfig.showRateDialog = true;  // as a save asks
        home.pause().resume();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateDialog && rate.isShowing());
        ((RateDialog) rate).ratingBar.setRating(4);
        // The positive button stores the chosen four stars in both AppConfig and prefs.
        rate.findViewById(R.id.dialog_positive).performClick();
        assertEquals(4, AppConfig.rateState);
        assertEquals(4, prefs.getInt("rateStarCount", 0));
        // The request is used up by showing once, so a further return shows nothing new.
        home.pause().resume();
        assertEquals(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void restoringAScreenRelaunchesTheSplashOnce() throws Exception {
        // A non-null saved state bundle makes this a restore rather than a fresh launch; home then
        // sends the user to the splash and finishes.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup(new Bundle());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.get().isFinishing());
        assertFalse(AppConfig.restoreToSplash);

        // Groups on top restores first and relaunches the splash; the home under it then does not.
        MainActivity older = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Groups is restored on top while a home is already open below it.
        Activity groups = Robolectric.buildActivity(GroupsActivity.class).setup(new Bundle()).get();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(groups).getNextStartedActivity().getComponent().getClassName());
        assertTrue(groups.isFinishing());
        // The relaunch also closes the home that was already open, so only the home the splash
        // starts remains.
        assertTrue(older.isFinishing());
        // Restored after groups has already relaunched the splash, so it starts nothing and stays.
        Activity home = Robolectric.buildActivity(MainActivity.class).setup(new Bundle()).get();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
        assertFalse(AppConfig.restoreToSplash);

        // A painting list restored in a new process (no catalog loaded yet) goes back to the splash too.
        AppConfig.restoreToSplash = false;
        // A null catalog stands for a new process in which nothing has been loaded yet.
        ProductCatalog.groups = null;
        Activity list = Robolectric.buildActivity(PaintingListActivity.class,
                new Intent(app, PaintingListActivity.class).putExtra("pos", 1)).setup(new Bundle()).get();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }
}
