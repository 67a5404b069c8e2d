/*
 * Turns finger samples into evenly spaced points along straight segments between samples.
 * startStroke resets the per-stroke state and records the first sample. Each moveTo walks from the
 * last recorded sample to the new one and carries the unused remainder of the spacing into the
 * next call. endStroke runs a final moveTo and draws the tap dot if needed. Subclasses choose the
 * point's look, its spacing and whether it shrinks with speed.
 */
package com.teldarix.learn_to_draw.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.teldarix.learn_to_draw.R;
import com.teldarix.learn_to_draw.bean.BaseAction;

/**
 * A brush lays a stroke down as points spaced getPointDistance() apart along the finger's path,
 * each drawn by drawLinePoint. PaintingView creates brushes by reflection through the (Context)
 * constructor and feeds them startStroke / moveTo / endStroke.
 */
public abstract class BaseBrush<T extends BaseAction> {

    protected Context mContext;
    protected Paint mPaint;
    protected T baseAction;
    protected float dimen_1dp;

    private float leftover; // distance walked since the last point was drawn
    private float lastScale = 1f;
    private boolean moved;

    @SuppressWarnings("unchecked")
    public BaseBrush(Context context) {
        mContext = context;
        dimen_1dp = context.getResources().getDimension(R.dimen.dimen_1dp);
        // The cast is unchecked and erased, so it never fails here; baseAction is always a plain
        // BaseAction, whatever T is.
        baseAction = (T) new BaseAction();
        baseAction.setColor(Color.BLACK);
        // initPaint runs during construction and reads the colour from baseAction, so baseAction
        // must be set first. An override must not use subclass fields, since they are still unset
        // at this point.
        initPaint();
    }

    public void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(getColor());
    }

    public void setColor(int color) {
        baseAction.setColor(color);
        mPaint.setColor(color);
    }

    public int getColor() {
        return baseAction.getColor();
    }

    public BaseAction.PosPoint getPosPoint(int index) {
        return baseAction.getPosPoint(index);
    }

    /** The brushes report the area each point touches; nothing in the app reads it. */
    public void updateBoundary(float x, float y, float r) {
    }

    /** Draws one point of a line at (x, y); scale shrinks it for fast strokes. */
    public abstract void drawLinePoint(Canvas canvas, float x, float y, float scale);

    /** The dot for the stroke's first point: by default a line point at full size. */
    public void drawCirclePoint(Canvas canvas) {
        drawLinePoint(canvas, getPosPoint(0).getX(), getPosPoint(0).getY(), 1f);
    }

    /**
     * True draws the dot as soon as the finger lands. False draws it only for a tap, when the
     * finger lifts without having moved.
     */
    public boolean isDrawCirclePoint() {
        return true;
    }

    /** True makes points smaller the faster the finger moves. */
    public boolean hasScaleByVelocity() {
        return false;
    }

    /** Spacing of the points along a line, in pixels. */
    public float getPointDistance() {
        return dimen_1dp;
    }

    public void startStroke(Canvas canvas, float x, float y, long time) {
        // Clearing the points and the carried spacing keeps a new stroke from joining the end of
        // the previous one.
        baseAction.clearPoints();
        baseAction.addPoint(x, y, time);
        leftover = 0;
        lastScale = 1f;
        moved = false;
        if (isDrawCirclePoint()) drawCirclePoint(canvas);
    }

    /** Draws points from the last point to (x, y), carrying the spacing over between calls. */
    public void moveTo(Canvas canvas, float x, float y, long time) {
        BaseAction.PosPoint last = baseAction.getLastPoint();
        float dx = x - last.getX();
        float dy = y - last.getY();
        float dist = (float) Math.hypot(dx, dy);
        // Returning before addPoint keeps the old sample and its time, so repeated events at one
        // spot are measured from the last real move.
        if (dist == 0) return;
        moved = true;
        float scale = 1f;
        if (hasScaleByVelocity()) {
            long dt = time - last.getTime();
            // Speed in dp per ms: 1 keeps full size, 3 or more gives 0.4.
            if (dt > 0) lastScale = Math.max(0.4f, Math.min(1f, 1.3f - 0.3f * dist / dimen_1dp / dt));
            scale = lastScale;
        }
        float step = getPointDistance();
        // d is the distance along this segment to the next point. Example: with step 1, leftover
        // 0.4 and dist 2.5, points fall at 0.6 and 1.6. The loop ends with d at 2.6, so leftover
        // becomes 2.5 - 1.6 = 0.9 and the next call starts at 0.1.
        float d = step - leftover;
        for (; d <= dist; d += step) {
            drawLinePoint(canvas, last.getX() + dx * d / dist, last.getY() + dy * d / dist, scale);
        }
        leftover = dist - (d - step);
        baseAction.addPoint(x, y, time);
    }

    public void endStroke(Canvas canvas, float x, float y, long time) {
        moveTo(canvas, x, y, time);
        // Only a stroke that never moved and had no dot at touch-down gets its dot here.
        if (!moved && !isDrawCirclePoint()) drawCirclePoint(canvas);
    }
}
