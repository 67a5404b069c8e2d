/*
 * Stamps a tinted copy of a drawable at each line point. The constructor decodes the drawable,
 * sizes the source rectangle and the radius from it, then tints mBitmap once. setColor re-tints it
 * whenever the colour changes. drawLinePoint scales the stamp by the subclass's getScale and by
 * the stroke's speed scale.
 */
package com.teldarix.learn_to_draw.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import com.teldarix.learn_to_draw.bean.BaseAction;

/**
 * A brush that stamps a drawable along the line. The drawable's alpha is the stamp's shape;
 * mBitmap is that shape filled with the brush colour.
 */
public abstract class BaseImgBrush extends BaseBrush<BaseAction> {

    protected Bitmap shapeBitmap;
    protected Bitmap mBitmap;
    protected Rect srcRect;
    protected Rect dstRect = new Rect();
    /** Half the drawable's larger side: the stamp radius at scale 1. */
    protected float radius;

    public BaseImgBrush(Context context) {
        super(context);
        shapeBitmap = BitmapFactory.decodeResource(context.getResources(), getDrawableId());
        srcRect = new Rect(0, 0, shapeBitmap.getWidth(), shapeBitmap.getHeight());
        radius = Math.max(shapeBitmap.getWidth(), shapeBitmap.getHeight()) / 2f;
        mBitmap = Bitmap.createBitmap(shapeBitmap.getWidth(), shapeBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        tint();
    }

    public abstract int getDrawableId();

    /** Stamp size as a part of the drawable's size. */
    public abstract float getScale();

    @Override
    public void setColor(int color) {
        super.setColor(color);
        // mBitmap is null only while the constructor is still running, before it allocates and
        // tints the bitmap itself.
        if (mBitmap != null) tint();
    }

    private void tint() {
        Canvas canvas = new Canvas(mBitmap);
        // The clear, draw and SRC_IN steps repaint every pixel in the brush colour while keeping
        // the shape's alpha. Without the clear, an earlier tint would show through where the shape
        // is transparent.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(shapeBitmap, 0, 0, null);
        canvas.drawColor(getColor(), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void drawLinePoint(Canvas canvas, float x, float y, float scale) {
        // Example: a 40x20 drawable has radius 20. With getScale 0.5 and speed scale 0.4, r is 4,
        // so the stamp is an 8x8 square. A drawable that is not square is thus stretched to a
        // square.
        float r = radius * getScale() * scale;
        dstRect.set((int) (x - r), (int) (y - r), (int) (x + r), (int) (y + r));
        canvas.drawBitmap(mBitmap, srcRect, dstRect, null);
        updateBoundary(x, y, r + 1);
    }
}
