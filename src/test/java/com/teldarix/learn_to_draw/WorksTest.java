/*
 * Exercises the My Work screen with works made for real: makeWorks drags on PaintingActivity and
 * presses the camera, which writes images/<painting>.png under the files directory. openWorks then
 * opens WorksActivity from Home's button and waits for its listing thread. Touches are built with
 * rising event times and sent through the window's decor view, so the RecyclerView's scroll, fling
 * and snap code see real gestures. idle(ms) alternates main-looper clock advances with real
 * sleeps, so both background threads and animations progress. The tests check newest-first order
 * and centring, snapping, reopening and rebinding, delete with its map entry, gallery save with
 * the permission path, and share intents.
 */
package com.teldarix.learn_to_draw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldarix.learn_to_draw.activity.PaintingActivity;
import com.teldarix.learn_to_draw.activity.WorksActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ads.core.BitmapFileUtils;

/** My works: works coloured and saved on the painting screen, then listed, opened, deleted, saved, shared. */
@RunWith(RobolectricTestRunner.class)
public class WorksTest {
    /**
     * Home, launched once per test and reused by makeWorks and openWorks; JUnit builds a new
     * instance per test, so it starts null.
     */
    private Activity main;
    /**
     * Event-time counter: each touch adds 16 ms, so successive moves have increasing times from
     * which velocity is measured.
     */
    private long t;

    private static void idle(long ms) throws Exception {
        // Runs at least once even for a tiny ms. Each pass advances the looper clock 20 ms but
        // sleeps only 5 ms, so the looper clock runs ahead of the wall clock, up to about four
        // times; idle(1000) advances it by several seconds.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        } while (System.currentTimeMillis() < end);
    }

    /** A touch at (x, middle) of v, sent through the window. */
    private void touch(Activity a, View v, int action, float x) {
        int[] at = new int[2];
        // The touch is placed in window coordinates at the view's vertical middle, with x measured
        // from its left edge.
        v.getLocationInWindow(at);
        t += 16;
        // Down time is fixed at 1000 and event time rises with t, so all events of a gesture share
        // one down time.
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(1000, 1000 + t, action, at[0] + x, at[1] + v.getHeight() / 2f, 0));
    }

    private void press(Activity a, View v, float x0, float x1, int moves) {
        touch(a, v, MotionEvent.ACTION_DOWN, x0);
        // Moves are evenly spaced; for x0 300, x1 90 and 10 moves each step goes 21 px left.
        for (int i = 1; i <= moves; i++) touch(a, v, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / moves);
    }

    /** Holding still a moment before lifting keeps a drag from flinging. */
    private void lift(Activity a, View v, float x, boolean hold) {
        // Ten extra moves at the same x, each 16 ms later, bring the tracked velocity toward zero,
        // so the lift that follows does not fling.
        for (int i = 0; hold && i < 10; i++) touch(a, v, MotionEvent.ACTION_MOVE, x);
        touch(a, v, MotionEvent.ACTION_UP, x);
    }

    private void drag(Activity a, View v, float x0, float x1, int moves, boolean hold) {
        press(a, v, x0, x1, moves);
        lift(a, v, x1, hold);
    }

    /** Starts the app and colours and saves n houses on the painting screen (camera button). */
    private File[] makeWorks(int n) throws Exception {
        if (main == null) main = Launcher.launch();
        File[] made = new File[n];
        for (int k = 0; k < n; k++) {
            // Opens the house drawing in colour mode; every work made here is therefore a house
            // and is listed under the house key of svg_map.
            PaintingActivity p = (PaintingActivity) Launcher.start(new Intent(main, PaintingActivity.class)
                    .putExtra("resId", "svg/house.svg").putExtra("resName", "house").putExtra("colorMode", true));
            // The drag colours part of the drawing, after which the camera button must be enabled.
            drag(p, p.findViewById(R.id.painting_view), 100, 200, 10, false);
            assertTrue(p.findViewById(R.id.camera).isEnabled());
            p.findViewById(R.id.camera).performClick();
            // Polls up to 500 times with at least 10 ms each until isActionLocked turns true.
            for (int w = 0; w < 500 && !p.isActionLocked; w++) idle(10);   // set when the save has finished
            // The saved file is named after the activity's painting field with a .png suffix.
            made[k] = new File(p.getFilesDir(), "images/" + p.painting + ".png");
            assertTrue(made[k].exists());
            // Dismisses the dialog shown after saving so it does not stay over the next painting
            // screen.
            ShadowDialog.getLatestDialog().dismiss();
        }
        return made;
    }

    /** Home's My Work button; waits for the listing thread. */
    private WorksActivity openWorks() throws Exception {
        main.findViewById(R.id.my_work).performClick();
        // The intent Home's button started is run through Launcher to get the live WorksActivity.
        WorksActivity w = (WorksActivity) Launcher.start(shadowOf(main).getNextStartedActivity());
        // Stops once the empty view shows or the list holds at least three children, then idles
        // 100 ms more so the rows bind their images.
        for (int i = 0; i < 500 && w.findViewById(R.id.empty).getVisibility() != View.VISIBLE && w.recyclerView.getChildCount() < 3; i++) idle(10);
        idle(100);
        return w;
    }

    /** The folder of a work's color and track files. */
    private static File folder(WorksActivity w, File work) {
        // A work's folder shares the png's name without the extension, for example images/x.png
        // maps to files/x.
        return new File(w.getFilesDir(), work.getName().replace(".png", ""));
    }

    /** The path of the work shown under the middle of the list. */
    private static String centred(WorksActivity w) {
        RecyclerView rv = w.recyclerView;
        for (int c = 0; c < rv.getChildCount(); c++) {
            View v = rv.getChildAt(c);
            // Only ImageView children count, so the spacer is skipped; the one straddling the
            // horizontal midpoint is the centred work, and its tag holds the file path.
            if (v instanceof ImageView && v.getLeft() < rv.getWidth() / 2 && v.getRight() > rv.getWidth() / 2) return (String) v.getTag();
        }
        return null;
    }

    private static void answer(boolean sure) {
        // Presses the positive or negative button of the latest dialog, which answers the confirm
        // dialog just opened.
        ShadowDialog.getLatestDialog().findViewById(sure ? R.id.dialog_positive : R.id.dialog_negative).performClick();
    }

    private static List<?> mapEntry(Activity a) {
        // svg_map is a serialized map kept in the files directory; its house entry lists the paths
        // of the saved works made from the house drawing.
        return (List<?>) ((Map<?, ?>) BitmapFileUtils.readObject(new File(a.getFilesDir(), "svg_map").getPath())).get("house");
    }

    @Test
    public void listsNewestFirstCentredWithPlaceholdersDuringAFling() throws Exception {
        main = Launcher.launch();
        // With no work yet there is no images folder, so the empty view shows and the main content
        // is hidden.
        WorksActivity w = openWorks();                       // no work yet: no images folder
        assertEquals(View.VISIBLE, w.findViewById(R.id.empty).getVisibility());
        assertEquals(View.INVISIBLE, w.findViewById(R.id.main_content).getVisibility());
        w.finish();
        File[] made = makeWorks(3);
        w = openWorks();
        // The three works are listed newest first, so the last one made leads.
        assertEquals(Arrays.asList(made[2].getPath(), made[1].getPath(), made[0].getPath()), w.workPaths);
        assertEquals(View.GONE, w.findViewById(R.id.empty).getVisibility());
        RecyclerView rv = w.recyclerView;
        // Child 0 is a spacer sidePadding wide; that leading gap is what lets the first work sit
        // at the centre.
        assertEquals(w.sidePadding, rv.getChildAt(0).getWidth());           // the spacer
        ImageView first = (ImageView) rv.getChildAt(1);
        assertEquals(made[2].getPath(), first.getTag());
        assertEquals(rv.getWidth() / 2, (first.getLeft() + first.getRight()) / 2);
        assertNotSame(w.placeholderDrawable, first.getDrawable());
        // Three large moves of about 33 px at 16 ms apart are fast enough to fling, so the list
        // keeps settling after the lift.
        drag(w, rv, 250, 150, 3, false);                     // a quick swipe flings
        assertEquals(RecyclerView.SCROLL_STATE_SETTLING, rv.getScrollState());
        for (int c = 0; c < rv.getChildCount(); c++) {
            // While the list is settling, every visible work shows the placeholder drawable
            // instead of its image.
            if (rv.getChildAt(c) instanceof ImageView) assertSame(w.placeholderDrawable, ((ImageView) rv.getChildAt(c)).getDrawable());
        }
        // After the fling settles, a work is centred and every visible row has its real image
        // again.
        idle(800);
        assertNotNull(centred(w));
        for (int c = 0; c < rv.getChildCount(); c++) {
            if (rv.getChildAt(c) instanceof ImageView) assertNotSame(w.placeholderDrawable, ((ImageView) rv.getChildAt(c)).getDrawable());
        }
    }

    @Test
    public void dragSnapsNearestWorkToTheCentreAndFadesButtonsBackIn() throws Exception {
        File[] made = makeWorks(3);
        WorksActivity w = openWorks();
        // About 210 px left without lifting, a bit over half an item; during the press the button
        // row is faded out to INVISIBLE.
        press(w, w.recyclerView, 300, 90, 10);               // a bit over half an item
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.INVISIBLE, w.buttonLayout.getVisibility());
        lift(w, w.recyclerView, 90, true);
        idle(1000);
        // On lift the list snaps one itemSpan along, so the second-newest work made[1] is centred
        // and the buttons come back fully opaque.
        assertEquals(w.itemSpan, w.scrollOffset);
        assertEquals(made[1].getPath(), centred(w));
        assertEquals(View.VISIBLE, w.buttonLayout.getVisibility());
        assertEquals(1f, w.buttonLayout.getAlpha(), 0f);
        // 60 px right is under half an item, so the list snaps back to the same offset and work.
        drag(w, w.recyclerView, 200, 140, 10, true);         // under half: back to the same work
        idle(1000);
        assertEquals(w.itemSpan, w.scrollOffset);
        assertEquals(made[1].getPath(), centred(w));
    }

    @Test
    public void tapOpensThePaintingAndComingBackRebinds() throws Exception {
        File[] made = makeWorks(2);
        WorksActivity w = openWorks();
        // Child 1 is the first work, since child 0 is the spacer; it opens with request code 130
        // and the work's name as the painting extra.
        w.recyclerView.getChildAt(1).performClick();
        ShadowActivity.IntentForResult open = shadowOf(w).getNextStartedActivityForResult();
        assertEquals(130, open.requestCode);
        assertEquals(PaintingActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(made[1].getName().replace(".png", ""), open.intent.getStringExtra("painting"));
        assertTrue(open.intent.getBooleanExtra("colorMode", false));
        PaintingActivity p = (PaintingActivity) Launcher.start(open.intent);
        drag(p, p.findViewById(R.id.painting_view), 40, 280, 10, false);
        // Going back with unsaved changes asks whether to save, and answering yes saves before the
        // screen finishes.
        p.onBackPressed();
        answer(true);                                        // save on the way back
        for (int i = 0; i < 500 && !p.isFinishing(); i++) idle(10);
        // The painting screen's result is handed back by hand, so WorksActivity runs its result
        // handling and rebinds the row.
        shadowOf(w).receiveResult(open.intent, shadowOf(p).getResultCode(), null);
        idle(200);
        ImageView shown = (ImageView) w.recyclerView.getChildAt(1);
        // The row now shows the re-saved file's pixels, and the folder still holds two works, so
        // saving over a work does not add a new one.
        assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeFile(made[1].getPath())));
        assertEquals(2, new File(w.getFilesDir(), "images").list().length);
    }

    @Test
    public void deleteAsksThenRemovesFileAndMapEntry() throws Exception {
        File[] made = makeWorks(2);
        WorksActivity w = openWorks();
        w.findViewById(R.id.delete).performClick();
        // The negative answer cancels, and the centred work's file stays.
        answer(false);                                       // cancel: nothing goes
        assertTrue(made[1].exists());
        w.findViewById(R.id.delete).performClick();
        answer(true);
        idle(500);
        assertFalse(made[1].exists());
        // Deleting a work also removes its folder of colour and track files, while the other work
        // keeps its track file.
        assertFalse(folder(w, made[1]).exists());            // with its color and track files
        assertTrue(new File(folder(w, made[0]), "track").exists());
        assertEquals(Arrays.asList(made[0].getPath()), w.workPaths);
        assertEquals(made[0].getPath(), centred(w));
        // The house entry of svg_map drops the deleted path too.
        assertEquals(Arrays.asList(made[0].getPath()), mapEntry(w));
        // Two taps open two confirm dialogs; both are confirmed, the first deletes the last work
        // and the second, finding nothing left, shows the delete_failed toast.
        w.findViewById(R.id.delete).performClick();          // a double tap asks twice
        w.findViewById(R.id.delete).performClick();
        List<Dialog> asked = ShadowDialog.getShownDialogs();
        for (Dialog d : asked.subList(asked.size() - 2, asked.size())) d.findViewById(R.id.dialog_positive).performClick();
        idle(500);
        assertFalse(made[0].exists());
        assertEquals(View.VISIBLE, w.findViewById(R.id.empty).getVisibility());
        assertEquals(View.INVISIBLE, w.findViewById(R.id.linear).getVisibility());
        assertEquals(w.getString(R.string.delete_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(), mapEntry(w));
        w.finish();
        // A folder that exists but is empty still shows the empty view.
        w = openWorks();                                     // the images folder is now empty
        assertEquals(View.VISIBLE, w.findViewById(R.id.empty).getVisibility());
        assertEquals(View.INVISIBLE, w.findViewById(R.id.linear).getVisibility());
    }

    @Test
    public void saveAsksChecksPermissionAndAddsToGallery() throws Exception {
        File[] made = makeWorks(1);
        WorksActivity w = openWorks();
        ShadowContentResolver resolver = shadowOf(w.getContentResolver());
        w.findViewById(R.id.save).performClick();
        answer(false);                                       // cancel
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to 28 so save takes the storage-permission path, and it is restored in
        // finally because the static field outlives this test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);   // before Android 10 it needs the permission
        try {
            w.findViewById(R.id.save).performClick();
            answer(true);
            ShadowActivity.PermissionsRequest asked = shadowOf(w).getLastRequestedPermission();
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
            // A denial appends a bar as the last child of root, with the never-write text and a
            // button that opens this app's details in Settings.
            w.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
            ViewGroup root = w.findViewById(R.id.root);
            ViewGroup bar = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
            assertEquals(w.getString(R.string.permission_never_write), ((TextView) bar.getChildAt(0)).getText().toString());
            bar.getChildAt(1).performClick();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(w).getNextStartedActivity().getAction());
            // After the denial, saving shows a new bar at once and makes no new request, so the
            // last request is still the same object.
            w.findViewById(R.id.save).performClick();        // refused for good: the bar at once, no new request
            answer(true);
            assertSame(asked, shadowOf(w).getLastRequestedPermission());
            ViewGroup again = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
            assertNotSame(bar, again);
            assertEquals(w.getString(R.string.permission_never_write), ((TextView) again.getChildAt(0)).getText().toString());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(0, resolver.getInsertStatements().size());
        // The resolver numbers the first insert 1, so an output stream is registered at that uri
        // to capture the bytes the save writes.
        ByteArrayOutputStream out = new ByteArrayOutputStream();   // the host resolver numbers the first insert 1
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), out);
        w.findViewById(R.id.save).performClick();
        answer(true);
        assertEquals(1, resolver.getInsertStatements().size());
        assertEquals("image/png", resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        // Exactly one insert, typed image/png, whose written bytes equal the work's file.
        assertArrayEquals(Files.readAllBytes(made[0].toPath()), out.toByteArray());
        assertEquals(w.getString(R.string.success_save), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheContentUriToEachAppOrSaysItIsMissing() throws Exception {
        File[] made = makeWorks(1);
        WorksActivity w = openWorks();
        w.findViewById(R.id.share).performClick();
        // With no activity for the first target's package, its button shows the not-installed
        // toast and starts nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.facebook).performClick();   // not installed
        assertEquals(w.getString(R.string.facebook_not_install), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(w).getNextStartedActivity());
        int[] buttons = {R.id.facebook, R.id.twi, R.id.ins, R.id.google};
        String[] apps = {"com.facebook.katana", "com.twitter.android", "com.instagram.android", "com.google.android.apps.photos"};
        for (int k = 0; k < 4; k++) {
            ComponentName app = new ComponentName(apps[k], apps[k] + ".Share");
            // Each target package gets an activity with an image send filter, so its button now
            // resolves and sends.
            shadowOf(w.getPackageManager()).addActivityIfNotPresent(app);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("image/*");
            shadowOf(w.getPackageManager()).addIntentFilterForActivity(app, filter);
            w.findViewById(R.id.share).performClick();
            ShadowDialog.getLatestDialog().findViewById(buttons[k]).performClick();
            Intent sent = shadowOf(w).getNextStartedActivity();
            assertEquals(apps[k], sent.getPackage());
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            // The stream extra is the FileProvider content uri of the work, and the intent grants
            // read access to it.
            assertEquals("content://com.teldarix.learn_to_draw.fileprovider/images/" + made[0].getName(), uri.toString());
            assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
        w.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.more).performClick();
        Intent chooser = shadowOf(w).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading the chooser's uri through the resolver returns the file's exact bytes, so the
        // provider maps it back to the work.
        try (InputStream in = w.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(made[0].toPath()), in.readAllBytes());
        }
    }

    @Test
    public void homeReturns() throws Exception {
        main = Launcher.launch();
        WorksActivity w = openWorks();
        w.findViewById(R.id.home).performClick();
        // Home's button only finishes this screen.
        assertTrue(w.isFinishing());
    }

    @Test
    public void deletingAWorkAfterTheFirstShowsTheOneBeforeIt() throws Exception {
        File[] made = makeWorks(3);                          // listed made[2], made[1], made[0]
        WorksActivity w = openWorks();
        // The snap moves to the middle work made[1] before it is deleted.
        drag(w, w.recyclerView, 300, 90, 10, true);
        idle(1000);
        w.findViewById(R.id.delete).performClick();          // the middle one
        answer(true);
        idle(500);
        assertFalse(made[1].exists());
        assertEquals(Arrays.asList(made[2].getPath(), made[0].getPath()), w.workPaths);
        // After deleting the middle work the one before it, made[2], is centred.
        assertEquals(made[2].getPath(), centred(w));
        drag(w, w.recyclerView, 300, 90, 10, true);          // on to the last one
        idle(1000);
        assertEquals(made[0].getPath(), centred(w));
        w.findViewById(R.id.delete).performClick();
        answer(true);
        idle(500);
        assertFalse(made[0].exists());
        // Deleting the last of the list centres the remaining work and leaves only its path in
        // svg_map.
        assertEquals(made[2].getPath(), centred(w));
        assertEquals(Arrays.asList(made[2].getPath()), mapEntry(w));
        // The tap opens made[2], so the current index was moved back along with the list.
        w.recyclerView.getChildAt(1).performClick();         // the index follows: it opens the work shown
        assertEquals(made[2].getName().replace(".png", ""), shadowOf(w).getNextStartedActivity().getStringExtra("painting"));
    }
}
