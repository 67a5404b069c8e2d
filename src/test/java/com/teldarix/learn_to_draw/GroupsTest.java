/*
 * Exercises GroupsActivity and PaintingListActivity as opened from Home. On Groups it checks one
 * row per group with its name, logo and color; on the painting list it checks thumbnails, the
 * column toggle and ad rows. It also covers the continue or renew dialog for saved work, the
 * interstitial rule on Groups, and the thumbnail refresh after returning from a painting. reset
 * clears the static state in AppConfig, ProductCatalog, MainActivity and PaintingListActivity,
 * along with the recorded events, because these statics outlive each test's application. The
 * helpers chain together: home waits for the saved-work map, open clicks and starts the next
 * screen, list reaches a painting list through Groups, row scrolls so a holder exists, and tap
 * returns what a row click started for a result.
 */
package com.teldarix.learn_to_draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.BillingClient;
import com.ixtafen.event.EwEventSDK;
import com.teldarix.learn_to_draw.activity.GroupsActivity;
import com.teldarix.learn_to_draw.activity.MainActivity;
import com.teldarix.learn_to_draw.activity.PaintingActivity;
import com.teldarix.learn_to_draw.activity.PaintingListActivity;
import com.teldarix.learn_to_draw.bean.Group;
import com.teldarix.learn_to_draw.sub_class.ListItemImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads.core.AppConfig;
import ads.core.BitmapFileUtils;
import ads.core.PrefsUtils;
import ads.core.ProductCatalog;

/** The groups and painting list jobs, from Home > Learn / Color. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    /**
     * The application context, used for resources, preferences and the files directory.
     */
    private Context app;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        AppConfig.noAd = false;
        AppConfig.skipAds = false;
        AppConfig.lastInterstitialTime = 0;
        AppConfig.interstitialInterval = 0;
        // Nulling these statics makes the next screens load groups and the saved-work map again.
        ProductCatalog.groups = null;
        ProductCatalog.upperCase = false;
        MainActivity.instance = null;
        MainActivity.svgMap = null;
        PaintingListActivity.scrollOffsets = null;
        BillingClient.resetTestStore();
        EwEventSDK.f().events.clear();
        Adjust.events.clear();
    }

    private static void idle(long ms) {
        // Advances the main looper by ms in a single step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Home, once its saved-work map is loaded. */
    private static Activity home() throws Exception {
        Activity home = Launcher.launch();
        // Up to 300 rounds of 10 ms looper time plus a 10 ms sleep. After that, Home is returned
        // even if the map is still null.
        for (int i = 0; i < 300 && MainActivity.getSvgMap() == null; i++) {
            idle(10);
            Thread.sleep(10);
        }
        return home;
    }

    private static Activity open(Activity from, View view) throws Exception {
        view.performClick();
        // Starts the recorded intent, then idles so the new screen's asynchronous loads can
        // finish.
        Activity next = Launcher.start(shadowOf(from).getNextStartedActivity());
        idle(500);
        return next;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int pos) {
        // The list scrolls first because findViewHolderForAdapterPosition returns null for
        // positions that are not laid out.
        list.scrollToPosition(pos);
        idle(200);
        return list.findViewHolderForAdapterPosition(pos);
    }

    private static PaintingListActivity list(int group) throws Exception {
        Activity home = home();
        GroupsActivity groups = (GroupsActivity) open(home, home.findViewById(R.id.learn));
        // group is the row index in Groups, and that row's click opens the painting list.
        return (PaintingListActivity) open(groups, row(groups.recyclerView, group).itemView);
    }

    /** Taps a row; returns what it started for a result, or null. */
    private static ShadowActivity.IntentForResult tap(PaintingListActivity list, int pos) {
        while (shadowOf(list).getNextStartedActivityForResult() != null) ;  // drop earlier starts
        // Earlier starts were drained just before this click, so the returned value belongs to it;
        // it is null when nothing was started for a result.
        row(list.recyclerView, pos).itemView.performClick();
        return shadowOf(list).getNextStartedActivityForResult();
    }

    private static String savedWork() {
        // The file lives in files/images. Its base name without .png is what the continue choice
        // passes as the painting extra.
        File png = new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), "images"), "1700000000000.png");
        png.getParentFile().mkdirs();
        // A 60 × 60 red bitmap, so tests can tell the saved work from a thumbnail by its width of
        // 60.
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        BitmapFileUtils.save(bitmap, png);
        return png.getAbsolutePath();
    }

    private static int adCalls() {
        int n = 0;
        // The list is copied before counting, so appends from another thread do not disturb the
        // loop.
        for (EwEventSDK.Event e : new ArrayList<>(EwEventSDK.f().events)) if (e.name.equals("ad_call")) n++;
        return n;
    }

    @Test
    public void groupsListOneRowPerGroupAndOpenTheirPaintings() throws Exception {
        Activity home = home();
        // With upperCase set, group names show in upper case, as the name check below expects.
        ProductCatalog.upperCase = true;
        // Home's color button opens Groups in color mode, which the row's intent carries on.
        GroupsActivity groups = (GroupsActivity) open(home, home.findViewById(R.id.color));
        String[] names = app.getResources().getStringArray(com.teldarix.learn_to_draw.res.R.array.list_name);
        assertEquals(3, groups.adapter.getItemCount());
        for (int i = 0; i < 3; i++) {
            GroupsActivity.GroupViewHolder h = (GroupsActivity.GroupViewHolder) row(groups.recyclerView, i);
            assertEquals(names[i].toUpperCase(), h.nameText.getText().toString());
            // Each logo is tagged on its image view, loaded as a bitmap, and backed by the group's
            // color.
            assertEquals(ProductCatalog.groups.get(i).getLogo(), h.bgImage.getTag());
            assertTrue(h.bgImage.getDrawable() instanceof BitmapDrawable);
            assertEquals(ProductCatalog.groups.get(i).getColor(), ((ColorDrawable) h.bgImage.getBackground()).getColor());
        }
        // A rebind of the same group does not load the logo again.
        GroupsActivity.GroupViewHolder first = (GroupsActivity.GroupViewHolder) row(groups.recyclerView, 0);
        Drawable logo = first.bgImage.getDrawable();
        // Rebinding the same position keeps the same drawable instance, which shows the logo was
        // not loaded again.
        first.bind(0);
        idle(100);
        assertSame(logo, first.bgImage.getDrawable());
        // The interstitial rule ran once and was reported.
        assertEquals(1, adCalls());
        // One interstitial rule run gives one ad_call and one Adjust event.
        assertEquals(1, Adjust.events.size());

        row(groups.recyclerView, 1).itemView.performClick();
        Intent next = shadowOf(groups).getNextStartedActivity();
        assertEquals(PaintingListActivity.class.getName(), next.getComponent().getClassName());
        // The pos extra is the tapped row's index.
        assertEquals(1, next.getIntExtra("pos", -1));
        assertTrue(next.getBooleanExtra("colorMode", false));
        groups.findViewById(R.id.home).performClick();
        // The home button finishes Groups.
        assertTrue(groups.isFinishing());
    }

    @Test
    public void paintingListShowsThumbnailsKeepsColumnsAndSkipsAdRows() throws Exception {
        PaintingListActivity list = list(0);
        assertEquals("Animals", ((TextView) list.findViewById(R.id.title_text)).getText().toString());
        assertEquals(2, list.adapter.getItemCount());
        for (int i = 0; i < 2; i++) {
            PaintingListActivity.PaintingViewHolder h = (PaintingListActivity.PaintingViewHolder) row(list.recyclerView, i);
            Bitmap thumb = ((BitmapDrawable) h.imageView.getDrawable()).getBitmap();
            // Thumbnails are scaled to itemSize wide.
            assertEquals(list.itemSize, thumb.getWidth());
        }
        assertEquals(1, list.layoutManager.getSpanCount());
        // The toggle goes from one column to two and saves linear_grid as false.
        list.findViewById(R.id.layout_mode).performClick();
        assertEquals(2, list.layoutManager.getSpanCount());
        assertFalse(PrefsUtils.getBoolean(app, "linear_grid", true));

        // Next open keeps two columns; a group of eight gets an ad row after six paintings.
        List<Group.Svg> svgs = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            Group.Svg svg = new Group.Svg();
            svg.name = "p" + i;
            svg.res = "svg/cat.svg";
            svg.free = true;
            svgs.add(svg);
        }
        // Replaces group 0's paintings with eight free ones, all drawn from the same svg.
        ProductCatalog.groups.get(0).svgs = svgs;
        PaintingListActivity again = (PaintingListActivity) Launcher.start(list.getIntent());
        idle(500);
        assertEquals(2, again.layoutManager.getSpanCount());
        // Eight paintings plus one ad row after the sixth give 9 items.
        assertEquals(9, again.recyclerView.getAdapter().getItemCount());
        assertFalse(row(again.recyclerView, 6) instanceof PaintingListActivity.PaintingViewHolder);
        assertNull(tap(again, 6));  // the ad row opens no painting
        // The ad row shifts later paintings by one, so position 7 is p6.
        assertEquals("p6", tap(again, 7).intent.getStringExtra("resName"));
    }

    @Test
    public void savedWorkShowsOverItsSvgAndAsksContinueOrRenew() throws Exception {
        HashMap<String, ArrayList<String>> map = new HashMap<>();
        map.put("cat", new ArrayList<>(List.of(savedWork())));
        // The map is written before launch, so Home loads "cat" with one saved work.
        BitmapFileUtils.writeObject(map, new File(app.getFilesDir(), "svg_map").getAbsolutePath());
        PaintingListActivity list = list(0);

        PaintingListActivity.PaintingViewHolder cat = (PaintingListActivity.PaintingViewHolder) row(list.recyclerView, 0);
        assertTrue(((ListItemImageView) cat.imageView).hasSvg);
        // The thumbnail is the saved 60 px work, not the scaled svg, and the VIP badge stays
        // hidden.
        assertEquals(60, ((BitmapDrawable) cat.imageView.getDrawable()).getBitmap().getWidth());
        assertEquals(View.INVISIBLE, cat.vipBadge.getVisibility());

        // Closing the question opens nothing.
        assertNull(tap(list, 0));
        Dialog choice = ShadowDialog.getLatestDialog();
        // Cancelling the dialog starts nothing.
        choice.cancel();
        assertNull(shadowOf(list).getNextStartedActivityForResult());

        tap(list, 0);
        // Continue opens the saved work in color mode at the row's position.
        ShadowDialog.getLatestDialog().findViewById(R.id.continue_).performClick();
        ShadowActivity.IntentForResult go = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(PaintingActivity.class.getName(), go.intent.getComponent().getClassName());
        assertEquals(292, go.requestCode);
        assertEquals("1700000000000", go.intent.getStringExtra("painting"));
        assertTrue(go.intent.getBooleanExtra("colorMode", false));
        assertEquals(0, go.intent.getIntExtra("pos", -1));

        tap(list, 0);
        Dialog renew = ShadowDialog.getLatestDialog();
        // Renew dismisses the dialog and starts the svg afresh, with colorMode false.
        renew.findViewById(R.id.renew).performClick();
        assertFalse(renew.isShowing());
        Intent anew = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals("svg/cat.svg", anew.getStringExtra("resId"));
        assertEquals("cat", anew.getStringExtra("resName"));
        assertFalse(anew.getBooleanExtra("colorMode", true));
    }

    @Test
    public void groupsInterstitialFollowsAdsOffCooldownAndInterval() throws Exception {
        Activity home = home();
        GroupsActivity groups = (GroupsActivity) open(home, home.findViewById(R.id.learn));
        // Opening Groups ran the rule once.
        assertEquals(1, adCalls());
        long now = System.currentTimeMillis();
        // Only the last case asks for an ad. 90 s since the last show passes a 60 s interval but
        // not a 600 s one. At 30 s the ad is refused even with an interval of 0, and noAd or
        // skipAds refuse it outright.
        Object[][] cases = {  // noAd, skipAds, last shown, interval, asks
                {true, false, 0L, 0L, false}, {false, true, 0L, 0L, false},
                {false, false, now - 30_000, 0L, false}, {false, false, now - 90_000, 600_000L, false},
                {false, false, now - 90_000, 60_000L, true}};
        for (Object[] c : cases) {
            AppConfig.noAd = (Boolean) c[0];
            AppConfig.skipAds = (Boolean) c[1];
            AppConfig.lastInterstitialTime = (Long) c[2];
            AppConfig.interstitialInterval = (Long) c[3];
            int before = adCalls();
            groups.showInterstitialAd();
            // Asking for an ad means exactly one new ad_call.
            assertEquals(c[4], adCalls() == before + 1);
        }
    }

    @Test
    public void comingBackFromAPaintingRefreshesTheThumbnails() throws Exception {
        // In group 2, row 0 is the fish painting.
        PaintingListActivity list = list(2);
        ShadowActivity.IntentForResult fish = tap(list, 0);
        assertEquals("fish", fish.intent.getStringExtra("resName"));
        // The painting saved a work while it was open.
        MainActivity.getSvgMap().put("fish", new ArrayList<>(List.of(savedWork())));
        ListItemImageView img = (ListItemImageView) ((PaintingListActivity.PaintingViewHolder) row(list.recyclerView, 0)).imageView;
        // Before the result arrives, the row's holder still shows no saved work.
        assertFalse(img.hasSvg);
        // Even a cancelled result refreshes the list.
        shadowOf(list).receiveResult(fish.intent, Activity.RESULT_CANCELED, null);
        idle(500);
        // The holder is fetched again because the refresh rebinds the row.
        img = (ListItemImageView) ((PaintingListActivity.PaintingViewHolder) row(list.recyclerView, 0)).imageView;
        assertTrue(img.hasSvg);
        assertEquals(60, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
    }
}
