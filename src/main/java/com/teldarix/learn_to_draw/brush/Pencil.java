/*
 * Stamps the brush_pencil bitmap at each stroke point, 1dp apart and sized at 0.3 of the base
 * radius times the point's scale. Each stamp is turned by a fresh random angle from 0 to 359
 * degrees.
 */
package com.teldarix.learn_to_draw.brush;

import android.content.Context;
import android.graphics.Canvas;

import com.teldarix.learn_to_draw.R;

import java.util.Random;

public class Pencil extends BaseImgBrush {

    public Pencil(Context mContext) {
        super(mContext);
    }

    @Override
    public void drawLinePoint(Canvas canvas, float x, float y, float scale) {
        float mRadius = radius * getScale() * scale;
        int wid = (int) dimen_1dp;
        // Pads the reported boundary by at least one pixel; for example, a 1dp of 0.75px truncates
        // to 0 and is raised to 1.
        wid = wid > 0 ? wid : 1;
        // save and restore confine the rotation to this one stamp.
        canvas.save();
        canvas.rotate(new Random().nextInt(360), x, y);
        dstRect.set((int) (x - mRadius), (int) (y - mRadius), (int) (x + mRadius), (int) (y + mRadius));
        canvas.drawBitmap(mBitmap, srcRect, dstRect, null);
        canvas.restore();
        updateBoundary(x, y, (int) (mRadius + wid));
    }

    @Override
    public int getDrawableId() {
        return R.drawable.brush_pencil;
    }

    @Override
    public float getPointDistance() {
        return dimen_1dp;
    }

    @Override
    public float getScale() {
        return 0.3f;
    }
}
