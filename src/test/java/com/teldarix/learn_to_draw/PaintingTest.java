/*
 * Robolectric tests of the painting screen. Each test opens PaintingActivity with the extras the
 * list gives it, drives it with touch events sent through the window's decor view, and reads back
 * what the painting view draws. Positions are written in house.svg units: open builds svgToView
 * from the SVG viewBox, at maps a point through that, the view's zoom and its parent's window
 * offset to window pixels, and shown and px read rendered bitmaps at a point. Pen strokes, the
 * bucket, zoom, undo and redo, saving and the rate counters are checked through pixel colours,
 * icon names, files in the app's files dir and AppConfig statics.
 */
package com.teldarix.learn_to_draw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.teldarix.learn_to_draw.activity.*;
import com.teldarix.learn_to_draw.view.PaintingView;
import com.teldarix.learn_to_draw.view.PenView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.*;

import ads.core.*;

/** The painting screen, opened as the painting list opens it and touched through its window. */
@RunWith(RobolectricTestRunner.class)
public class PaintingTest {
    /**
     * Exact ARGB values compared with drawn pixels and pen colours, so they must equal the colours
     * the pens and picker actually use.
     */
    static final int RED = 0xFFE53935, ORANGE = 0xFFFB8C00, YELLOW = 0xFFFDD835, BLUE = 0xFF1E88E5;
    /**
     * Second-finger action codes: pointer index 1 is packed into the bits above the action, as
     * MotionEvent expects for pointer down and up.
     */
    static final int POINTER_1_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    static final int POINTER_1_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    PaintingActivity act;
    Matrix svgToView; // house.svg's units onto the painting view

    @Before
    public void reset() {
        AppConfig.noAd = true;
        // Rate counters zeroed so that only the values a test sets feed the save and rate rules.
        AppConfig.saveCount = AppConfig.rateStage = AppConfig.rateState = AppConfig.recordedTime = AppConfig.totalTime = 0;
        AppConfig.showRateDialog = false;
        MainActivity.svgMap = new HashMap(); // as Home loads it on a first run
    }

    void open(Intent intent) {
        // idle(1) after setup lets posted layout work run, so the painting view has its size
        // before svgToView is built from it.
        act = Robolectric.buildActivity(PaintingActivity.class, intent).setup().get();
        idle(1);
        svgToView = new Matrix(); // the painting view fits the SVG's viewBox in, centred
        // CENTER scales evenly on both axes and centres the viewBox, keeping the SVG's aspect
        // ratio; this must run after layout, when the view's width and height are known.
        svgToView.setRectToRect(ImageLoader.parseSvg(act, "svg/house.svg").viewBox,
                new RectF(0, 0, act.paintingView.getWidth(), act.paintingView.getHeight()), Matrix.ScaleToFit.CENTER);
    }

    /** A lesson opened from the list; in colour mode it waits for the first pen to be picked. */
    void openLesson(boolean colorMode) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PaintingActivity.class);
        open(i.putExtra("resId", "svg/house.svg").putExtra("resName", "house").putExtra("colorMode", colorMode).putExtra("pos", 0));
        // 1100 ms of looper time covers the wait before the first pen is picked.
        if (colorMode) idle(1100);
    }

    static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /** Window point where an SVG point of the (maybe zoomed) painting shows. */
    float[] at(float sx, float sy) {
        float[] p = {sx, sy};
        svgToView.mapPoints(p);
        act.paintingView.getMatrix().mapPoints(p);
        int[] loc = new int[2];
        ((View) act.paintingView.getParent()).getLocationInWindow(loc);
        return new float[]{p[0] + loc[0], p[1] + loc[1]};
    }

    /**
     * Uses svgToView only, with no zoom, so it fits bitmaps at the view's unzoomed size: the
     * view's own draw, and saved files of that size.
     */
    int px(Bitmap b, float sx, float sy) {
        float[] p = {sx, sy};
        svgToView.mapPoints(p);
        return b.getPixel((int) p[0], (int) p[1]);
    }

    /** The painting as the view draws it, at an SVG point. */
    int shown(float sx, float sy) {
        // draw renders the content without the view's scale or translation, so shown reads the
        // painting as if it were unzoomed.
        Bitmap b = Bitmap.createBitmap(act.paintingView.getWidth(), act.paintingView.getHeight(), Bitmap.Config.ARGB_8888);
        act.paintingView.draw(new Canvas(b));
        return px(b, sx, sy);
    }

    void touch(int action, float[] p) {
        long t = SystemClock.uptimeMillis();
        // Dispatching through the decor view gives the same hit testing as a real finger, so
        // whichever view lies on top receives the event.
        act.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, p[0], p[1], 0));
    }

    /** One finger from one SVG point to another. */
    void stroke(float x0, float y0, float x1, float y1) {
        // Down, ten evenly spaced moves, then up. For example, (20,20) to (20,60) moves through y
        // 24, 28 and so on up to 60; the final idle lets posted redraws run.
        touch(MotionEvent.ACTION_DOWN, at(x0, y0));
        for (int i = 1; i <= 10; i++) touch(MotionEvent.ACTION_MOVE, at(x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10));
        touch(MotionEvent.ACTION_UP, at(x1, y1));
        idle(10);
    }

    /**
     * A zero-length stroke: down, ten moves on the same spot, then up.
     */
    void tap(float x, float y) { stroke(x, y, x, y); }

    /** Two fingers that started at a and b, spread apart by s on each side and moved by dx. */
    void pinch(int action, float[] a, float[] b, float s, float dx) {
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        pp[0].id = 0;
        pp[1].id = 1;
        // Pointer 0 sits s left of a and pointer 1 sits s right of b, both shifted by dx, so the
        // span is (b − a) + 2s. With a and b 40 px apart and s = 40, the span grows from 40 to
        // 120, three times.
        pc[0].x = a[0] - s + dx; pc[0].y = a[1]; pc[1].x = b[0] + s + dx; pc[1].y = b[1];
        long t = SystemClock.uptimeMillis();
        // Two pointers with zero meta and button state, unit precision, and zero device, edge,
        // source and flags.
        act.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    void click(int id) {
        // performClick returns false when no click listener is set, so a dead button fails here.
        assertTrue(act.findViewById(id).performClick());
        idle(10);
    }

    int[] center(View v) {
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        return new int[]{loc[0] + v.getWidth() / 2, loc[1] + v.getHeight() / 2};
    }

    /** A tap at the view's centre in the window, which must be on screen. */
    void touchView(View v) {
        int[] c = center(v);
        // Only the x position is checked against the window width, because the pen and colour rows
        // slide sideways; a view pushed off screen fails here instead of receiving a tap at the
        // wrong place.
        assertTrue(c[0] >= 0 && c[0] < act.getWindow().getDecorView().getWidth());
        touch(MotionEvent.ACTION_DOWN, new float[]{c[0], c[1]}); touch(MotionEvent.ACTION_UP, new float[]{c[0], c[1]});
        idle(10);
    }

    /** Colour pen n (1-5) of pen_linear: pencil, marker, fluorescence, bucket, eraser. */
    PenView colorPen(int n) { return (PenView) ((ViewGroup) act.findViewById(R.id.pen_linear)).getChildAt(n - 1); }

    /** Taps colour pen n where it shows on screen. */
    void pick(int n) { touchView(colorPen(n)); }

    /** The undo, redo and camera icons (drawable names) and whether the camera is on. */
    String icons() {
        String s = "";
        for (int id : new int[]{R.id.undo, R.id.redo, R.id.camera}) {
            // The drawable's source resource id gives the icon's entry name, which shows whether
            // the enabled or disabled icon is set.
            s += act.getResources().getResourceEntryName(shadowOf(((ImageView) act.findViewById(id)).getDrawable()).getCreatedFromResId()) + " ";
        }
        return s + act.findViewById(R.id.camera).isEnabled();
    }

    /** Runs the looper until the saving dialog is gone (the save runs on a worker thread). */
    static void waitSaved() throws InterruptedException {
        // Up to 200 rounds of 50 ms looper time and 20 ms real sleep, for as long as the latest
        // dialog is a showing ProgressDialog; the last idle lets the work posted after the save
        // run.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing(); i++) {
            idle(50);
            Thread.sleep(20);
        }
        idle(50);
    }

    @Test
    public void learnModeStepsThenColoring() {
        openLesson(false);
        // 900 ms falls just short of the first bounce.
        TextView next = act.findViewById(R.id.nextstep); idle(900);
        assertEquals(-100000, act.stepIndex); // the bounce counter: no bounce yet
        idle(200); assertTrue("nextstep bounces after 1 s", act.stepIndex > -100000);
        click(R.id.undo); // nothing to undo yet: a harmless mistake
        // All three icons are disabled and the camera is off while nothing has been drawn.
        assertEquals("ic_undo_disable ic_redo_disable ic_camera_disable false", icons());
        assertNotEquals(Color.BLACK, shown(100, 180)); // intro: the whole picture only faintly
        click(R.id.nextstep); assertEquals(act.getString(R.string.next_step), next.getText().toString());
        assertEquals(Color.BLACK, shown(100, 180)); // step 1: the body
        assertEquals(Color.WHITE, shown(100, 25));
        click(R.id.nextstep); assertEquals(Color.BLACK, shown(100, 25)); // step 2: the roof
        assertEquals(Color.WHITE, shown(100, 130));
        // Shows every remaining step at once and turns the button into go coloring.
        click(R.id.skip_to_end);
        assertEquals(Color.BLACK, shown(100, 130)); // the rest
        assertEquals(act.getString(R.string.go_coloring), next.getText().toString());
        assertEquals(View.INVISIBLE, act.findViewById(R.id.skip_to_end).getVisibility());
        stroke(20, 190, 180, 190); // draw_pen_1, picked a second after opening
        assertEquals(Color.BLACK, shown(100, 190));
        // The second learn pen draws in blue.
        click(R.id.draw_pen_2); stroke(10, 20, 10, 80); assertEquals(BLUE, shown(10, 50));
        idle(5000); // three bounces, then the button flies to tocolor
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.tocolor).getVisibility());
        click(R.id.tocolor);
        assertFalse(act.findViewById(R.id.tocolor).performClick()); // a second tap does nothing
        // 1100 ms covers the switch over to the colour tools.
        idle(1100); assertEquals(0, ((ViewSwitcher) act.findViewById(R.id.tools)).getDisplayedChild()); // colour pens
        assertTrue(colorPen(1).expanded);
        tap(100, 155); assertEquals(RED, shown(100, 155));
        assertEquals(Color.BLACK, shown(100, 190)); // the drawn line stays
        pick(2); assertTrue(colorPen(2).expanded); // the marker
        // The tenth item the picker has laid out, reached only after the row has been dragged.
        View last = ((RecyclerView) act.findViewById(R.id.color_selector)).getChildAt(9);
        // The drag starts at x 300 and moves left in 30 px steps with 20 ms of looper time between
        // moves, scrolling the row towards its end.
        int y = center(last)[1]; touch(MotionEvent.ACTION_DOWN, new float[]{300, y}); // drag the tools row
        for (int x = 270; x >= 0; x -= 30) { idle(20); touch(MotionEvent.ACTION_MOVE, new float[]{x, y}); }
        // Lifting with no velocity leaves the row where it stopped, so the on-screen check in
        // touchView holds.
        idle(200); touch(MotionEvent.ACTION_MOVE, new float[]{0, y}); touch(MotionEvent.ACTION_UP, new float[]{0, y}); // held still: no fling
        touchView(last); assertEquals(Color.WHITE, colorPen(2).getColor()); // the picker's last colour
        // The marker, now white, paints over the red fill.
        stroke(90, 155, 110, 155); assertEquals(Color.WHITE, shown(100, 155));
    }

    @Test
    public void colorPensPickerBucketEraser() {
        openLesson(true);
        pick(2);
        // Picking a pen expands it and folds the others.
        for (int n = 1; n <= 5; n++) assertEquals(n == 2, colorPen(n).expanded);
        idle(200); colorPen(2).requestLayout(); idle(10); assertEquals(0, colorPen(2).penOffset, 0); // a relayout keeps it out
        ((RecyclerView) act.findViewById(R.id.color_selector)).getChildAt(1).performClick(); // orange
        assertEquals(ORANGE, colorPen(2).getColor());
        // Orange, not the pen's starting colour, shows that the picker set it.
        stroke(20, 20, 20, 60); assertEquals(ORANGE, shown(20, 40));
        pick(1); stroke(30, 20, 30, 60); assertEquals(RED, shown(30, 40));
        pick(3); stroke(10, 120, 10, 160);
        assertEquals(Color.WHITE, shown(10, 140)); // fluorescence: white core in a green glow
        // Three units beside the line's centre lies in the glow; green must beat red by more than
        // 20, and the hex value is printed on failure.
        int halo = shown(13, 140); assertTrue(Integer.toHexString(halo), Color.green(halo) > Color.red(halo) + 20);
        pick(4); tap(115, 155); // on the door's line: nothing to fill, a harmless mistake
        assertEquals(Color.BLACK, shown(115, 155));
        // A tap inside the door fills it with the bucket's yellow.
        tap(100, 155); assertEquals(YELLOW, shown(100, 155));
        assertEquals(Color.WHITE, shown(120, 155)); assertEquals(Color.WHITE, shown(65, 120)); // held by the lines
        pick(5);
        for (int n = 1; n <= 5; n++) assertEquals(n == 5, colorPen(n).expanded);
        // The eraser restores white along its stroke, while the yellow fill below it stays.
        stroke(95, 150, 105, 150); assertEquals(Color.WHITE, shown(100, 150)); assertEquals(YELLOW, shown(100, 170));
    }

    @Test
    public void undoRedoCodesAndIcons() {
        openLesson(true);
        PaintingView v = act.paintingView;
        click(R.id.redo); // nothing to redo: a harmless mistake
        assertEquals("ic_undo_disable ic_redo_disable ic_camera_disable false", icons());
        // Two strokes with the first pen's default red.
        stroke(20, 20, 20, 60); stroke(30, 20, 30, 60);
        assertEquals("ic_undo_selector ic_redo_disable ic_camera_selector true", icons());
        click(R.id.undo); // code 3: a step is left
        assertEquals(Color.WHITE, shown(30, 40)); assertEquals(RED, shown(20, 40));
        assertEquals("ic_undo_selector ic_redo_selector ic_camera_selector true", icons());
        click(R.id.undo); // code 2: back to the start
        assertEquals(Color.WHITE, shown(20, 40));
        // Back at the start, the painting no longer counts as modified, so the camera is off
        // again.
        assertEquals("ic_undo_disable ic_redo_selector ic_camera_disable false", icons()); assertFalse(v.modified);
        // Undo with nothing left returns 1, the do-nothing code, matching the disabled undo icon.
        assertEquals(1, v.undo());
        click(R.id.redo); // code 3
        assertEquals(RED, shown(20, 40));
        assertEquals("ic_undo_selector ic_redo_selector ic_camera_selector true", icons());
        click(R.id.redo); // code 2
        assertEquals(RED, shown(30, 40));
        assertEquals("ic_undo_selector ic_redo_disable ic_camera_selector true", icons()); assertEquals(1, v.redo());
        click(R.id.undo); stroke(40, 20, 40, 60); // a new stroke drops the redo step
        assertEquals("ic_undo_selector ic_redo_disable ic_camera_selector true", icons()); assertEquals(1, v.redo());
        // Two steps remain, the first stroke and the new one: undo returns 3 and then 2, and redo
        // had nothing after the new stroke.
        assertEquals(Color.WHITE, shown(30, 40)); assertEquals(3, v.undo()); assertEquals(2, v.undo());
    }

    @Test
    public void twoFingersZoomAndPanThenDrawWhereShown() {
        openLesson(true);
        PaintingView v = act.paintingView;
        // Two points 40 SVG units apart on one horizontal line.
        float[] a = at(80, 100), b = at(120, 100);
        // Added on each side, 0.4 of the gap gives a span of 1.8 times the gap.
        float spread = (b[0] - a[0]) * 0.4f; // the span grows to 1.8 times
        // The first finger goes down as a single-touch down, then the second joins with no spread.
        touch(MotionEvent.ACTION_DOWN, a); pinch(POINTER_1_DOWN, a, b, 0, 0);
        // An unchanged move sets the baseline span; the next one, with s equal to the gap, triples
        // it.
        pinch(MotionEvent.ACTION_MOVE, a, b, 0, 0); pinch(MotionEvent.ACTION_MOVE, a, b, b[0] - a[0], 0);
        assertEquals(3, v.getScaleX(), 0.01);
        // s = 200 is far beyond the limit, so the scale is clamped.
        pinch(MotionEvent.ACTION_MOVE, a, b, 200, 0); assertEquals(6, v.getScaleX(), 0); // held at 6x
        pinch(MotionEvent.ACTION_MOVE, a, b, 200, 0); // a limit clears the baseline: this move takes it anew
        pinch(MotionEvent.ACTION_MOVE, a, b, 0, 0); assertEquals(1, v.getScaleX(), 0); // held at 1x
        // A move with no spread takes the baseline, then the spread gives 1.8.
        pinch(MotionEvent.ACTION_MOVE, a, b, 0, 0); pinch(MotionEvent.ACTION_MOVE, a, b, spread, 0);
        assertEquals(1.8f, v.getScaleX(), 0.01);
        float tx = v.getTranslationX();
        pinch(MotionEvent.ACTION_MOVE, a, b, spread, 30); assertEquals(tx + 30, v.getTranslationX(), 0.5); // pan
        // The second finger lifts first, then the first finger.
        pinch(POINTER_1_UP, a, b, spread, 30);
        touch(MotionEvent.ACTION_UP, a); assertEquals(1.8f, v.getScaleX(), 0.01);
        // A stroke after the zoom lands in SVG units where it shows, because at maps through the
        // view's matrix.
        pick(1); stroke(60, 70, 60, 80); assertEquals(RED, shown(60, 75));
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        // Inverted so each red pixel can be checked at its SVG position.
        Matrix toSvg = new Matrix(); svgToView.invert(toSvg);
        // Every second pixel in each direction is sampled.
        for (int x = 0; x < bmp.getWidth(); x += 2) for (int y = 0; y < bmp.getHeight(); y += 2) {
            float[] p = {x, y}; toSvg.mapPoints(p); // red only at the stroke and the pinch's first touch: the down lands where shown
            // Allowed areas: ±8 in x and ±13 in y around (60,75), which covers the stroke from 70
            // to 80 plus its width, or within 8 of (80,100), where the pinch's first down painted.
            if (bmp.getPixel(x, y) == RED) assertTrue(p[0] + "," + p[1], Math.abs(p[0] - 60) < 8 && Math.abs(p[1] - 75) < 13 || Math.hypot(p[0] - 80, p[1] - 100) < 8);
        }
        pick(4); tap(135, 120); // the right window, where it now shows on screen
        assertEquals(YELLOW, shown(135, 120)); assertEquals(Color.WHITE, shown(65, 120));
    }

    @Test
    public void cameraSavesFilesDialogAndReopen() throws Exception {
        // A bucket fill in the door, then a save with the camera.
        openLesson(true); pick(4); tap(100, 155); click(R.id.camera); waitSaved();
        // The name the save gave the painting; it is reused below to reopen it.
        String name = act.painting;
        File files = act.getFilesDir(), png = new File(files, "images/" + name + ".png");
        Bitmap saved = BitmapFactory.decodeFile(png.getAbsolutePath()); // the picture: the door filled
        assertEquals(YELLOW, px(saved, 100, 155)); assertEquals(Color.BLACK, px(saved, 115, 155));
        assertEquals(Color.WHITE, px(saved, 120, 155));
        // Each painting keeps its track layer and its colour layer in a folder named after it.
        assertTrue(new File(files, name + "/track").isFile()); assertTrue(new File(files, name + "/color").isFile());
        // svg_map maps the lesson's resName to the list of its saved picture paths.
        HashMap map = (HashMap) BitmapFileUtils.readObject(new File(files, "svg_map").getAbsolutePath());
        assertEquals(png.getAbsolutePath(), ((ArrayList) map.get("house")).get(0));
        Dialog finished = ShadowDialog.getLatestDialog(); assertTrue(finished.isShowing());
        for (int id : new int[]{R.id.facebook, R.id.twi, R.id.ins, R.id.google, R.id.more}) {
            assertTrue(finished.findViewById(id).isShown()); // the share buttons (WorksTest presses them)
        }
        finished.findViewById(R.id.dialog_negative).performClick(); // my works
        Intent works = shadowOf(act).getNextStartedActivity();
        assertEquals(WorksActivity.class.getName(), works.getComponent().getClassName());
        // The works screen is opened with its version limit skipped.
        assertTrue(works.getBooleanExtra(WorksActivity.EXTRA_SKIP_UP_VERSION_LIMIT, false));
        assertTrue(act.isFinishing());

        Intent again = new Intent(act, PaintingActivity.class); // continue, or from My works
        // The painting extra reloads the saved layers instead of starting the lesson fresh.
        open(again.putExtra("painting", name).putExtra("colorMode", true).putExtra("pos", 0)); idle(1100);
        assertEquals(YELLOW, shown(100, 155)); assertEquals(Color.BLACK, shown(115, 155));
        stroke(10, 10, 10, 40); click(R.id.camera); waitSaved();
        assertEquals(name, act.painting);
        // Saving again overwrites the same file, so there is still only one picture.
        assertEquals(1, new File(files, "images").list().length);
        saved = BitmapFactory.decodeFile(png.getAbsolutePath()); assertEquals(RED, px(saved, 10, 25));
        assertEquals(YELLOW, px(saved, 100, 155));
        // The picture list for the lesson does not grow when the same painting is saved again.
        assertEquals(1, ((ArrayList) MainActivity.svgMap.get("house")).size());
    }

    @Test
    public void backAsksOnlyWhenChanged() throws Exception {
        openLesson(true); act.onBackPressed(); assertTrue(act.isFinishing()); // nothing changed: leaves at once
        openLesson(true); stroke(20, 20, 20, 60); act.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(act.getString(R.string.is_save_draw), ((TextView) ask.findViewById(R.id.message)).getText().toString());
        assertFalse(act.isFinishing());
        ask.findViewById(R.id.dialog_negative).performClick(); // don't save
        // The images folder was never created, so File.list returns null.
        assertTrue(act.isFinishing()); assertNull(new File(act.getFilesDir(), "images").list());
        openLesson(true); stroke(20, 20, 20, 60); act.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick(); // save
        waitSaved(); assertTrue(act.isFinishing());
        // Saving from the back dialog writes exactly one picture and then leaves.
        assertEquals(1, new File(act.getFilesDir(), "images").list().length);
    }

    @Test
    public void learnModeSaveKeepsShownLinesAsTrack() throws Exception {
        openLesson(false); click(R.id.nextstep); // the body only
        stroke(20, 190, 180, 190); click(R.id.camera); waitSaved();
        Bitmap track = BitmapFactory.decodeFile(new File(act.getFilesDir(), act.painting + "/track").getAbsolutePath());
        Bitmap color = BitmapFactory.decodeFile(new File(act.getFilesDir(), act.painting + "/color").getAbsolutePath());
        assertEquals(Color.BLACK, px(track, 100, 180)); assertEquals(Color.BLACK, px(track, 100, 190));
        // Transparent: only the lines shown so far are written to the track.
        assertEquals(0, px(track, 100, 25)); // the roof was not shown yet
        assertEquals(0, px(color, 100, 180)); // nothing coloured
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick(); // new work
        Intent list = shadowOf(act).getNextStartedActivity();
        assertEquals(PaintingListActivity.class.getName(), list.getComponent().getClassName());
        assertFalse(list.getBooleanExtra("colorMode", true));
        act.onBackPressed(); // after a save, back no longer asks
        assertTrue(act.isFinishing());
    }

    @Test
    public void saveCountAndRateRules() throws Exception {
        openLesson(true);
        AppConfig.saveCount = 2; // two earlier saves and four minutes of use
        AppConfig.recordedTime = 240;
        // The save raises saveCount from 2 to 3 and, with 240 s recorded, asks for the first
        // prompt.
        stroke(20, 20, 20, 60); click(R.id.camera); waitSaved();
        assertEquals(3, PrefsUtils.getInt(act, "saveCount", 0));
        assertTrue(AppConfig.showRateDialog); // Home's popup flag
        // Stage 1 is stored once the prompt is due.
        assertEquals(1, PrefsUtils.getInt(act, "ShowRateDialogCount", 0));
        // Too few saves: no prompt, the running time is kept.
        AppConfig.showRateDialog = false; AppConfig.rateStage = 0; AppConfig.saveCount = 2; AppConfig.recordedTime = 300;
        act.checkRateDialog();
        // With only two saves there is no prompt, but the running time is still written to
        // allTime.
        assertFalse(AppConfig.showRateDialog); assertTrue(PrefsUtils.getInt(act, "allTime", 0) >= 300);
        // After the first prompt: tiers of totalTime over recordedTime; tier 5 wants rateState 0, tier 7 takes 0-3.
        AppConfig.rateStage = 1; AppConfig.recordedTime = 0; AppConfig.saveCount = 11; AppConfig.rateState = 2;
        // 20 reaches no tier.
        AppConfig.totalTime = 20;
        act.checkRateDialog(); assertFalse(AppConfig.showRateDialog);
        AppConfig.totalTime = 61;
        // 61 reaches tier 7, which accepts rateState 2, so stage 7 is stored.
        act.checkRateDialog(); assertTrue(AppConfig.showRateDialog);
        assertEquals(7, PrefsUtils.getInt(act, "ShowRateDialogCount", 0));
        AppConfig.showRateDialog = false;
        act.checkRateDialog(); assertFalse(AppConfig.showRateDialog); // the stage only rises
        AppConfig.rateStage = 1; AppConfig.saveCount = 10; // every tier needs more than 10 saves
        act.checkRateDialog(); assertFalse(AppConfig.showRateDialog);
    }
}
