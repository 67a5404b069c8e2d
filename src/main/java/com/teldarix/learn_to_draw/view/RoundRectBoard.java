/*
 * An image view framed by a rounded rectangle in the accent colour, 2dp thick. Corner radius
 * equals the stroke width.
 */
package com.teldarix.learn_to_draw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.teldarix.learn_to_draw.R;

public class RoundRectBoard extends AppCompatImageView {

    public Paint borderPaint; //边框画笔

    public RectF borderRect;

    public int strokeWidth;

    public RoundRectBoard(Context context) {
        this(context, null);
    }

    public RoundRectBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    public final void initPaint() {

        strokeWidth = getResources().getDimensionPixelSize(R.dimen.dimen_2dp);

        // Padding equal to the stroke keeps the image inside the border.
        setPadding(strokeWidth, strokeWidth, strokeWidth, strokeWidth);

        borderPaint = new Paint();
        borderPaint.setColor(getResources().getColor(com.teldarix.learn_to_draw.res.R.color.colorAccent));
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);

        borderRect = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A stroke is centred on its path, so the rect is inset by half of it. With a stroke of 4
        // the rect spans 2 to width - 2, putting the outer edge on the view edge.
        borderRect.set(strokeWidth / 2, strokeWidth / 2, canvas.getWidth() - strokeWidth / 2, canvas.getHeight() - strokeWidth / 2);
        canvas.drawRoundRect(borderRect, strokeWidth, strokeWidth, borderPaint);
    }
}
