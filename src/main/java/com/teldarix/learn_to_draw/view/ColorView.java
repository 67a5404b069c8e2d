/*
 * A color swatch assembled from three drawable layers: a bottom image, a middle layer whose shape
 * is tinted with the chosen color, and a top image over both. The result is kept in an offscreen
 * bitmap, so onDraw only copies that bitmap and setColor rebuilds it. Until setColor is called,
 * the swatch shows only the bottom layer.
 */
package com.teldarix.learn_to_draw.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

import com.teldarix.learn_to_draw.R;

public class ColorView extends View {

    public ColorView(Context context) {
        this(context, null);
    }

    public ColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBitmaps();
    }

    public Bitmap bottomLayer;
    public Bitmap topLayer;
    public Bitmap composed;
    public Canvas composedCanvas;
    public Bitmap colorLayer;
    public Canvas colorCanvas;

    public final void initBitmaps() {
        bottomLayer = BitmapFactory.decodeResource(getResources(), R.drawable.color_bottom);
        composed = Bitmap.createBitmap(bottomLayer.getWidth(), bottomLayer.getHeight(), Bitmap.Config.ARGB_8888);
        composedCanvas = new Canvas(composed);
        composedCanvas.drawBitmap(bottomLayer, 0, 0, null);

        Bitmap colorBmp = BitmapFactory.decodeResource(getResources(), R.drawable.color_color);
        // The color layer is copied into a mutable ARGB bitmap so that its own canvas can tint it
        // in place.
        colorLayer = Bitmap.createBitmap(colorBmp.getWidth(), colorBmp.getHeight(), Bitmap.Config.ARGB_8888);
        colorCanvas = new Canvas(colorLayer);
        colorCanvas.drawBitmap(colorBmp, 0, 0, null);

        topLayer = BitmapFactory.decodeResource(getResources(), R.drawable.color_top);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(composed, 0, 0, null);

    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size ignores the parent's specs and equals the composed bitmap in pixels.
        setMeasuredDimension(composed.getWidth(), composed.getHeight());
    }

    public void setColor(int color) {
        // Clearing first keeps the previous composition from showing through semi-transparent
        // parts of the new layers.
        composedCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        composedCanvas.drawBitmap(bottomLayer, 0, 0, null);

        // Tint the color layer, keeping its alpha shape
        colorCanvas.drawColor(color, PorterDuff.Mode.SRC_IN);
        // SRC_IN keeps the layer's alpha, so repeated tints keep the same shape; the layers stack
        // bottom, color, top.
        composedCanvas.drawBitmap(colorLayer, 0, 0, null);
        composedCanvas.drawBitmap(topLayer, 0, 0, null);

        invalidate();
    }


}
