/*
 * A custom-drawn purchase button: an orange rounded bar carrying the buy label, with a red
 * discount tab at its right end that shows a sub-text above the word OFF. init prepares paints,
 * sizes and the label from resources. onDraw lays everything out as fractions of the current
 * canvas width and height, so the button scales with its size. Touch handling swaps all three
 * paints to darker or grey variants while pressed and restores them on release, cancel or a move
 * outside the view, then redraws.
 */
package com.teldarix.learn_to_draw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.teldarix.learn_to_draw.R;

import ads.core.ScreenUtils;

public class BuyAllBtn extends View {

    public BuyAllBtn(Context context) {
        this(context, null);
    }

    public BuyAllBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BuyAllBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public int cornerRadius;

    public Paint mainPaint;
    public Paint discountPaint;

    /**
     * The literal label default is replaced by the string resource in init, so only setText
     * changes it afterwards; the setters just store the value, which appears on the next draw.
     */
    public String text = "￥520 BUY", subText = "60%";

    public int textSize;

    public Paint textPaint;

    public RectF rect;

    public Path trianglePath;


    public void setText(String text) {
        this.text = text;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public final void init() {

        cornerRadius = getResources().getDimensionPixelSize(R.dimen.dimen_2dp);
        // textSize is the label size; onDraw resets the paint to it each frame because the
        // discount text changes the same paint's size.
        textSize = getResources().getDimensionPixelSize(R.dimen.dimen_18sp);
        text = getResources().getString(R.string.buy);

        mainPaint = new Paint();
        mainPaint.setAntiAlias(true);
        mainPaint.setStrokeJoin(Paint.Join.ROUND);
        mainPaint.setStrokeCap(Paint.Cap.ROUND);
        mainPaint.setColor(0xffee8b00);
        mainPaint.setStyle(Paint.Style.FILL);

        discountPaint = new Paint();
        discountPaint.setAntiAlias(true);
        discountPaint.setStrokeJoin(Paint.Join.ROUND);
        discountPaint.setStrokeCap(Paint.Cap.ROUND);
        discountPaint.setColor(0xffee4300);
        discountPaint.setStyle(Paint.Style.FILL);

        rect = new RectF();

        trianglePath = new Path();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        // The typeface is loaded from a font file in the app assets at construction.
        textPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"GillSans_SemiBold.ttf"));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // rect is reused: first for the full bar, then for the discount tab.
        rect.set(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, mainPaint);

        textPaint.setTextSize(textSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The baseline sits half the text height below the centre so the label looks vertically
        // centred; with height 100, ascent -20 and leading 0, y = 50 + 10 = 60.
        float y = canvas.getHeight() / 2f + (fm.leading - fm.ascent) / 2;
        // Centre alignment puts the label's middle at 35% of the width, left of the discount tab.
        canvas.drawText(text, canvas.getWidth() * 0.35f, y, textPaint);

        // The discount tab covers the right fifth, from 80% to 100% of the width.
        rect.set(canvas.getWidth() * 0.8f, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, discountPaint);

        trianglePath.reset();
        // The quadrilateral spans 70% to 85% at the top and 80% to 85% at the bottom, giving the
        // tab a slanted left edge and covering the tab's rounded left corners.
        trianglePath.moveTo(canvas.getWidth() * 0.7f, 0);
        trianglePath.lineTo(canvas.getWidth() * 0.85f, 0);
        trianglePath.lineTo(canvas.getWidth() * 0.85f, canvas.getHeight());
        trianglePath.lineTo(canvas.getWidth() * 0.8f, canvas.getHeight());
        trianglePath.close();

        canvas.drawPath(trianglePath, discountPaint);

        // The discount text is sized to 30% of the height; its two lines are centred at 90% of the
        // width, around 30% and 70% of the height.
        textPaint.setTextSize(canvas.getHeight() * 0.3f);
        Paint.FontMetrics fm2 = textPaint.getFontMetrics();
        float y2 = canvas.getHeight() * 0.3f + (fm2.leading - fm2.ascent) / 2;
        canvas.drawText(subText, canvas.getWidth() * 0.9f, y2, textPaint);
        float y3 = canvas.getHeight() * 0.7f + (fm2.leading - fm2.ascent) / 2;
        canvas.drawText("OFF", canvas.getWidth() * 0.9f, y3, textPaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPaintColor(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPaintColor(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Leaving the bounds during a drag restores the normal colours, and moving back
                // inside does not press it again.
                if (!ScreenUtils.isTouchInside(this, event)) {
                    setPaintColor(false);
                }
                break;
        }
        // Delegating to View keeps the standard click handling; whether the gesture is consumed is
        // left to the base class.
        return super.onTouchEvent(event);
    }

    /**
     * Each call sets all three paints and invalidates, so the new look appears on the next frame.
     */
    private void setPaintColor(boolean pressed) {
        if (pressed) {
            mainPaint.setColor(0xffbe6f00);
            discountPaint.setColor(0xffbe3600);
            textPaint.setColor(Color.LTGRAY);
        } else {
            mainPaint.setColor(0xffee8b00);
            discountPaint.setColor(0xffee4300);
            textPaint.setColor(Color.WHITE);
        }
        invalidate();
    }
}
