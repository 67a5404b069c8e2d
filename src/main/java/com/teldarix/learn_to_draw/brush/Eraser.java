/*
 * Erases rather than paints: its paint uses the CLEAR transfer mode, so each point drawn by the
 * base stroke logic punches a transparent circle into the target bitmap. Spacing follows the
 * radius so that the circles overlap.
 */
package com.teldarix.learn_to_draw.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.teldarix.learn_to_draw.R;
import com.teldarix.learn_to_draw.bean.BaseAction;

/**
 * Clears the layer it draws on with round points 10 dp in radius; its colour is not used.
 */
public class Eraser extends BaseBrush<BaseAction> {

    private final float radius;

    public Eraser(Context context) {
        super(context);
        radius = context.getResources().getDimension(R.dimen.dimen_10dp);
    }

    @Override
    public void initPaint() {
        super.initPaint();
        // CLEAR writes transparent pixels wherever the circle covers, whatever the paint colour.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void drawLinePoint(Canvas canvas, float x, float y, float scale) {
        canvas.drawCircle(x, y, radius * scale, mPaint);
        updateBoundary(x, y, radius * scale);
    }

    @Override
    public float getPointDistance() {
        // A third of the radius: with a 30 px radius, points fall every 10 px, so neighbouring
        // circles overlap and leave no gaps.
        return radius / 3;
    }
}
