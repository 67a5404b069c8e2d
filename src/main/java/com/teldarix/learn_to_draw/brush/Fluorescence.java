/*
 * Glow brush: each point gets a small white core drawn with mPaint and a halo in the current
 * colour drawn with shaderPaint's radial gradient. The halo paint uses DST_OVER, so it only shows
 * behind pixels already drawn and the cores stay on top. A tap stacks three strong halos, while a
 * stroke gives fainter halos to only some of its points. Each draw reports the halo radius to
 * updateBoundary, because the halo is the widest part.
 */
package com.teldarix.learn_to_draw.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.teldarix.learn_to_draw.R;
import com.teldarix.learn_to_draw.bean.BaseAction;

public class Fluorescence extends BaseBrush<BaseAction> {

    /**
     * Cycles 0 to 5 across stroke points and decides which points also get a halo.
     */
    private int num = 0;
    private float radius;

    /**
     * Outer halo radius, 10dp, and also the extent passed to updateBoundary.
     */
    private float radius2;

    public Fluorescence(Context context) {
        super(context);
        radius = mContext.getResources().getDimension(R.dimen.dimen_1dp) * 1.2f;
        radius2 = mContext.getResources().getDimension(R.dimen.dimen_10dp);
    }

    @Override
    public void drawCirclePoint(Canvas canvas) {
        float mx = getPosPoint(0).getX();
        float my = getPosPoint(0).getY();
        int alpha = 0x66;
        // Colour stops use alpha 0x66 with the brush RGB from the centre to 0.2 of the radius,
        // then fade to the same RGB with zero alpha at the rim.
        shaderPaint.setShader(new RadialGradient(mx, my, radius2, new int[]{alpha << 24 | (getColor() & 0xFFFFFF), alpha << 24 | (getColor() & 0xFFFFFF), (0xFFFFFF & getColor()) | 0}, new float[]{0, 0.2f, 1.0f}, Shader.TileMode.CLAMP));
        // 叠加3层光晕
        for (int j = 0; j < 3; j++) {
            canvas.drawCircle(mx, my, radius2, shaderPaint);
        }
        canvas.drawCircle(mx, my, radius, mPaint);
        updateBoundary(mx, my, radius2);
    }

    @Override
    public void drawLinePoint(Canvas canvas, float x, float y, float scale) {

        // RadialGradient rejects a radius of zero or less, so a point whose scaled radius is not
        // positive is skipped entirely.
        if ((radius2 * scale <= 0) || (radius * scale <= 0)) {
            return;
        }

        // With scale 1 only num 0 and 1 pass, so two of every six points get a halo; a smaller
        // scale lets more through, e.g. scale 0.5 passes num 0 to 2.
        if (num * scale <= 1) {
            int alpha = 0x22;
            shaderPaint.setShader(new RadialGradient(x, y, radius2 * scale, new int[]{alpha << 24 | (getColor() & 0xFFFFFF), alpha << 24 | (getColor() & 0xFFFFFF), (0xFFFFFF & getColor()) | 0}, new float[]{0, 0.2f, 1.0f}, Shader.TileMode.CLAMP));
            canvas.drawCircle(x, y, radius2 * scale, shaderPaint);
        }


        canvas.drawCircle(x, y, radius * scale, mPaint);
        // Counts 0,1,2,3,4,5 and then wraps back to 0.
        num = num > 4 ? 0 : num + 1;
        updateBoundary(x, y, radius2 * scale);
    }


    @Override
    public boolean isDrawCirclePoint() {
        return false;
    }

    private Paint boardPaint;
    private Paint shaderPaint;

    @Override
    public void initPaint() {
        super.initPaint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        boardPaint = new Paint();
        boardPaint.setAntiAlias(true);
        boardPaint.setStrokeJoin(Paint.Join.ROUND);
        boardPaint.setDither(true);

        shaderPaint = new Paint();
        shaderPaint.setStyle(Paint.Style.FILL);
        shaderPaint.setColor(Color.RED);
        shaderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        boardPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
    }

    @Override
    public void setColor(int color) {
        baseAction.setColor(color);
        boardPaint.setColor(getColor());
    }

    @Override
    public boolean hasScaleByVelocity() {
        return true;
    }

}
