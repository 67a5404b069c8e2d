/*
 * Holds a stroke layer and a colour layer as bitmaps the size of the view. onDraw composes them
 * with the lesson SVG, showing only shownSteps of its paths. Touches draw with the current brush
 * into whichever layer the mode makes active, and bucket mode flood-fills that layer instead.
 * Before each change, beginChange snapshots the active layer for a bounded undo and redo history.
 * Resizing, reopening a saved work and switching modes rebuild the layers and clear that history.
 */
package com.teldarix.learn_to_draw.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.teldarix.learn_to_draw.brush.BaseBrush;
import com.teldarix.learn_to_draw.brush.Eraser;
import com.teldarix.learn_to_draw.brush.Pencil;

import java.io.File;
import java.util.ArrayList;

import ads.core.ImageLoader;

/**
 * The drawing board. Bottom to top it shows the background, the colour layer, the lesson lines
 * shown so far and the stroke layer (what the user drew in learn mode, or the reopened work's
 * lines). Learn mode draws into the stroke layer, colour mode into the colour layer. Touches come
 * from ScaleChildFrameLayout in this view's own coordinates; the view never takes the gesture, so
 * two-finger zoom stays with the parent.
 */
public class PaintingView extends View {

    /**
     * nextStep and skipToEnd call this without a null check, so it must be set before either is
     * used.
     */
    public interface PaintingListener {
        void showColorButton();

        void hideSkipButton();

        void showNextStepButton();

        /** A new change was made: undo is possible, redo is not. */
        void onUndoStateReset();
    }

    /**
     * Snapshots kept for undo; the oldest is recycled when an eleventh is added.
     */
    private static final int MAX_UNDO = 10;
    /**
     * The intro outline's alpha is multiplied by 0x40/0xFF; for example, 255 becomes 64.
     */
    private static final int INTRO_ALPHA = 0x40;

    /** Set when the user changes the picture. */
    public boolean modified = false;

    private PaintingListener listener;
    private boolean colorMode;
    private boolean bucketMode;
    private int color = Color.BLACK;
    private BaseBrush brush;
    private ImageLoader.Svg svg;
    private Paint linePaint;
    /**
     * Number of SVG paths drawn, from 0 to stepCount().
     */
    private int shownSteps;
    private final int bgColor;
    /**
     * Bitmap filtering smooths saved layers when fit stretches them to a new size.
     */
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private Bitmap strokeBitmap;
    private Bitmap colorBitmap;
    // A reopened work's layers, fitted in when the size is known.
    private Bitmap savedTrack, savedColor;

    /**
     * Wraps the active layer at touch-down and is reused by the moves and the lift of that stroke.
     */
    private Canvas strokeCanvas;
    private boolean stroking;
    // Snapshots of the active layer, oldest first.
    private final ArrayList<Bitmap> undoList = new ArrayList<>();
    private final ArrayList<Bitmap> redoList = new ArrayList<>();

    public PaintingView(Context context) {
        this(context, null);
    }

    public PaintingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaintingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgColor = context.getColor(com.teldarix.learn_to_draw.res.R.color.canvas_bg_color);
        // Every brush starts black, so setBrushName hands it the view's current colour.
        setBrushName(Pencil.class.getName());
    }

    public void setPaintingListener(PaintingListener listener) {
        this.listener = listener;
    }

    public void setColorMode(boolean colorMode) {
        this.colorMode = colorMode;
        if (colorMode) shownSteps = stepCount();
        invalidate();
    }

    /** Loads the lesson SVG at the asset path; null for none. Colour mode shows all its lines. */
    public void setSvgResId(String resId) {
        // With no SVG, stepCount() is 0 and nothing is drawn or counted as a step.
        svg = resId == null ? null : ImageLoader.parseSvg(getContext(), resId);
        linePaint = ImageLoader.newLinePaint(getContext());
        shownSteps = colorMode ? stepCount() : 0;
        invalidate();
    }

    /** Reopens the saved work files/&lt;name&gt;/track and color. */
    public void setPainting(String name) {
        File dir = new File(getContext().getFilesDir(), name);
        savedTrack = BitmapFactory.decodeFile(new File(dir, "track").getAbsolutePath());
        savedColor = BitmapFactory.decodeFile(new File(dir, "color").getAbsolutePath());
        // The saved bitmaps are fitted on the next layout; if the view already has a size, they
        // are fitted now by rerunning onSizeChanged.
        if (getWidth() > 0) onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    /** Picks the brush by class name; it is made through its (Context) constructor. */
    public void setBrushName(String className) {
        try {
            // Any failure, such as an unknown class, a missing (Context) constructor or a
            // constructor that throws, is rethrown as IllegalArgumentException naming the class.
            brush = (BaseBrush) Class.forName(className).getConstructor(Context.class).newInstance(getContext());
        } catch (Exception e) {
            throw new IllegalArgumentException(className, e);
        }
        brush.setColor(color);
    }

    public void setColor(int color) {
        this.color = color;
        brush.setColor(color);
    }

    /** True makes a tap fill the region under it instead of drawing. */
    public void setBucketMode(boolean bucketMode) {
        this.bucketMode = bucketMode;
    }

    /** True switches to the eraser (and out of bucket mode); false back to the pencil. */
    public void setEraserMode(boolean eraser) {
        if (eraser) bucketMode = false;
        // A brush is only rebuilt when switching between eraser and non-eraser. For example,
        // setEraserMode(false) while a Marker is active keeps the Marker.
        if (eraser != brush instanceof Eraser) setBrushName((eraser ? Eraser.class : Pencil.class).getName());
    }

    private int stepCount() {
        return svg == null ? 0 : svg.paths.size();
    }

    /** Shows the next lesson line. */
    public void nextStep() {
        // The count stops at stepCount(), so extra calls only repeat the listener callbacks.
        if (shownSteps < stepCount()) shownSteps++;
        invalidate();
        if (shownSteps >= stepCount()) {
            listener.hideSkipButton();
            listener.showColorButton();
        } else {
            listener.showNextStepButton();
        }
    }

    /** Shows every lesson line at once. */
    public void skipToEnd() {
        shownSteps = stepCount();
        invalidate();
        listener.hideSkipButton();
        listener.showColorButton();
    }

    /** Colouring: all lines shown, strokes go to the colour layer, history starts afresh. */
    public void startColoring() {
        colorMode = true;
        shownSteps = stepCount();
        // Before layout there is no size, and onSizeChanged will create the layer because
        // colorMode is now set.
        if (colorBitmap == null && getWidth() > 0) {
            colorBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
        // The existing snapshots belong to the layer that was active before, so they cannot be
        // restored onto the new one.
        clearHistory();
        invalidate();
    }

    /** Back from colouring to drawing lines; the colouring is kept, the history starts afresh. */
    public void reset() {
        colorMode = false;
        clearHistory();
        invalidate();
    }

    /**
     * Colour mode: the colour layer. Learn mode: the lines shown with what was drawn (saved as
     * the track).
     */
    public Bitmap getColorBitmap() {
        // buildLines returns a new bitmap on each call, which the caller then owns; colorBitmap is
        // the live layer itself.
        return colorMode ? colorBitmap : buildLines();
    }

    /**
     * Colour mode: the lines with what was drawn. Learn mode: the colour layer, null before any
     * colouring.
     */
    public Bitmap getTrackBitmap() {
        return colorMode ? buildLines() : colorBitmap;
    }

    /** The picture as shown; coloring shows every lesson line. */
    public Bitmap buildSaveBitmap(boolean coloring) {
        // Requires a laid-out view: Bitmap.createBitmap throws for a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);
        if (colorBitmap != null) canvas.drawBitmap(colorBitmap, 0, 0, null);
        drawLines(canvas, coloring ? stepCount() : shownSteps);
        return bitmap;
    }

    /** The lesson lines (count of them) and the stroke layer. */
    private void drawLines(Canvas canvas, int count) {
        if (svg != null) svg.draw(canvas, getWidth(), getHeight(), count, linePaint);
        if (strokeBitmap != null) canvas.drawBitmap(strokeBitmap, 0, 0, null);
    }

    private Bitmap buildLines() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawLines(new Canvas(bitmap), shownSteps);
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) return;
        // A reopened track takes priority; otherwise the current stroke layer is stretched to the
        // new size. After the first real size, the stroke layer always exists.
        strokeBitmap = fit(savedTrack != null ? savedTrack : strokeBitmap, w, h);
        // The colour layer is only created once colouring is possible or one already exists, so
        // getTrackBitmap can still return null in learn mode.
        if (colorMode || savedColor != null || colorBitmap != null) {
            colorBitmap = fit(savedColor != null ? savedColor : colorBitmap, w, h);
        }
        // The reopened bitmaps are used once, so a later resize stretches the current layers
        // instead.
        savedTrack = savedColor = null;
        // The old snapshots have the previous size and would not match the new layers.
        clearHistory();
    }

    /** A new w x h layer holding src stretched over it. */
    private Bitmap fit(Bitmap src, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A null source rectangle takes the whole source and stretches it to fill w x h, without
        // keeping the aspect ratio.
        if (src != null) new Canvas(bitmap).drawBitmap(src, null, new Rect(0, 0, w, h), bitmapPaint);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgColor);
        if (colorBitmap != null) canvas.drawBitmap(colorBitmap, 0, 0, null);
        if (!colorMode && shownSteps == 0 && svg != null) {
            // The intro shows the whole picture faintly.
            int alpha = linePaint.getAlpha();
            linePaint.setAlpha(alpha * INTRO_ALPHA / 0xFF);
            svg.draw(canvas, getWidth(), getHeight(), stepCount(), linePaint);
            linePaint.setAlpha(alpha);
        }
        // The lesson lines and the stroke layer are drawn over the colour layer, so colouring
        // never covers them.
        drawLines(canvas, shownSteps);
    }

    private Bitmap activeLayer() {
        return colorMode ? colorBitmap : strokeBitmap;
    }

    private void setActiveLayer(Bitmap bitmap) {
        if (colorMode) colorBitmap = bitmap;
        else strokeBitmap = bitmap;
    }

    /**
     * Returns false so the parent gets the gesture and forwards it here: the down may thus come
     * twice (directly, then forwarded), and the second one only restarts the open stroke.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Bitmap layer = activeLayer();
        // In colour mode before the colour layer exists, touches are ignored.
        if (layer == null) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // In bucket mode the down only waits; the fill happens when the finger lifts.
                if (bucketMode) break;
                // Only the first down of a stroke takes a snapshot, so the doubled down adds one
                // undo step, not two.
                if (!stroking) {
                    beginChange(layer);
                    stroking = true;
                }
                strokeCanvas = new Canvas(layer);
                brush.startStroke(strokeCanvas, x, y, event.getEventTime());
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (stroking) {
                    brush.moveTo(strokeCanvas, x, y, event.getEventTime());
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (bucketMode) {
                    // The fill uses the lift position, not the down position.
                    fill((int) x, (int) y, layer);
                } else if (stroking) {
                    brush.endStroke(strokeCanvas, x, y, event.getEventTime());
                    invalidate();
                }
                stroking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled stroke keeps what it has drawn, and its snapshot stays in the undo
                // list.
                stroking = false;
                break;
        }
        return false;
    }

    /** Keeps a snapshot for undo, drops the redo steps and reports the change. */
    private void beginChange(Bitmap layer) {
        // The copy is made before the layer is changed. The list briefly reaches 11 entries and
        // then drops the oldest.
        undoList.add(layer.copy(Bitmap.Config.ARGB_8888, true));
        if (undoList.size() > MAX_UNDO) undoList.remove(0).recycle();
        for (Bitmap b : redoList) b.recycle();
        redoList.clear();
        modified = true;
        if (listener != null) listener.onUndoStateReset();
    }

    /**
     * Fills the region around (x, y) bounded by the lines (lesson lines and stroke layer, pixels
     * at least half opaque) with the colour. Nothing happens on a line.
     */
    private void fill(int x, int y, Bitmap layer) {
        int w = layer.getWidth(), h = layer.getHeight();
        if (x < 0 || y < 0 || x >= w || y >= h) return;
        // The walls always use every lesson path plus the stroke layer, whatever shownSteps is. In
        // learn mode the layer being filled is the stroke layer itself, so its own pixels bound
        // the fill.
        int[] walls = new int[w * h];
        Bitmap lines = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawLines(new Canvas(lines), stepCount());
        lines.getPixels(walls, 0, w, 0, 0, w, h);
        lines.recycle();
        // A tap on a pixel at least half opaque returns before any snapshot, so no empty undo step
        // is recorded.
        if (walls[y * w + x] >>> 24 >= 0x80) return;
        beginChange(layer);
        int[] pixels = new int[w * h];
        layer.getPixels(pixels, 0, w, 0, 0, w, h);
        // Scanline fill; a filled pixel is marked as a wall so it is not visited again.
        int[] stack = new int[256];
        int size = 0;
        // Positions are flat indices: for w = 100, the point (3, 2) is 2*100 + 3 = 203.
        stack[size++] = y * w + x;
        while (size > 0) {
            int p = stack[--size];
            if (walls[p] >>> 24 >= 0x80) continue;
            // This is the index of the row's first pixel: 203/100*100 = 200. The scans that follow
            // stop at the row's ends.
            int row = p / w * w;
            int left = p, right = p;
            while (left > row && walls[left - 1] >>> 24 < 0x80) left--;
            while (right < row + w - 1 && walls[right + 1] >>> 24 < 0x80) right++;
            // A seed is pushed only where an open run starts above or below this span, so each run
            // gets one seed rather than one per pixel.
            boolean upOpen = false, downOpen = false;
            for (int i = left; i <= right; i++) {
                walls[i] = 0xFF000000;
                // The fill replaces the layer's pixels outright, so earlier colour inside the
                // region is overwritten, not blended.
                pixels[i] = color;
                // Each pixel pushes at most two seeds, so growing before the pushes keeps them in
                // bounds.
                if (size + 2 > stack.length) stack = java.util.Arrays.copyOf(stack, stack.length * 2);
                // Indices below w are in the top row, which has no row above.
                if (i >= w) {
                    boolean open = walls[i - w] >>> 24 < 0x80;
                    if (open && !upOpen) stack[size++] = i - w;
                    upOpen = open;
                }
                if (i < w * (h - 1)) {
                    boolean open = walls[i + w] >>> 24 < 0x80;
                    if (open && !downOpen) stack[size++] = i + w;
                    downOpen = open;
                }
            }
        }
        // Written back once after the whole fill, so the layer changes in a single step.
        layer.setPixels(pixels, 0, w, 0, 0, w, h);
        invalidate();
    }

    /**
     * 1: nothing to undo. 2: undid the last step left. 3: undid a step, more remain.
     */
    public int undo() {
        if (undoList.isEmpty()) return 1;
        // The bitmaps are moved, not copied: the current layer object becomes the redo entry and
        // the snapshot becomes the live layer.
        redoList.add(activeLayer());
        setActiveLayer(undoList.remove(undoList.size() - 1));
        invalidate();
        return undoList.isEmpty() ? 2 : 3;
    }

    /**
     * 1: nothing to redo. 2: redid the last step left. 3: redid a step, more remain.
     */
    public int redo() {
        if (redoList.isEmpty()) return 1;
        undoList.add(activeLayer());
        setActiveLayer(redoList.remove(redoList.size() - 1));
        // A redo re-applies a change, so the picture counts as modified again.
        modified = true;
        invalidate();
        return redoList.isEmpty() ? 2 : 3;
    }

    private void clearHistory() {
        for (Bitmap b : undoList) b.recycle();
        for (Bitmap b : redoList) b.recycle();
        undoList.clear();
        redoList.clear();
    }

    /** Frees the bitmaps; the view is not used afterwards. */
    public void release() {
        clearHistory();
        // The layers are only dereferenced here, not recycled.
        strokeBitmap = colorBitmap = null;
    }
}
