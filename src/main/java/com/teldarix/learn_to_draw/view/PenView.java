/*
 * Draws a pen or eraser that slides up out of a round white base when selected. Measuring fixes
 * the size and calls buildBitmaps. That method puts the barrel, tinted colour layer and tip into
 * paintBitmap. It then builds penBitmap, the frame onDraw shows, from the base circle, the body at
 * penOffset + topMargin, and a corner mask. setPenOffset redraws that frame under a lock it shares
 * with onDraw. An ObjectAnimator drives it through the "penOffset" property when expand or
 * collapse runs. A tap on a collapsed pen is reported to the request listener.
 */
package com.teldarix.learn_to_draw.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.teldarix.learn_to_draw.R;
import com.teldarix.learn_to_draw.widget.PenEnum;
import com.umeng.analytics.MobclickAgent;

public class PenView extends View implements View.OnClickListener, Animator.AnimatorListener {

    public interface PenRequestListener {

        /**
         * Called from onClick when a collapsed pen is tapped; this class never reads the returned
         * boolean.
         */
        boolean onPenRequested(PenEnum pen, PenView view);
    }

    public PenRequestListener requestListener;

    public Bitmap penBitmap;    //把画笔区域打包成Bitmap
    public Canvas penCanvas;
    public Rect srcRect; //笔身位图在Canvas画笔身时的源矩形
    public RectF destRect; //绘制笔身时的目的区域(相对于penCanvas)
    public Bitmap paintBitmap; //笔身位图（包括笔头）,即paintCanvas当前的内容
    public Canvas paintCanvas;
    public int penWidth;
    public int viewHeight;
    public int topMargin; //绘制笔身时在penOffset之外额外向下偏移的距离

    /**
     * Tint for the colour layer. It is black unless initColor is given, and afterwards changes
     * only through setColor while expanded.
     */
    public int color;

    public Canvas colorCanvas;
    public Bitmap colorBitmap; //colorCanvas当前的内容，为绘画部分使用的颜色
    public Bitmap topBitmap;  //笔头部分位图
    public Bitmap bottomBitmap; //笔杆部分位图
    public Bitmap eraserMask; //画笔区域底部的半椭圆遮罩位图
    public Paint basePaint;
    public Paint clearPaint; //生成和绘制遮罩时使用的画笔
    public RectF penBounds; //画笔区域底部圆形部分的区域(相对于penCanvas)
    public float penOffset; //笔头的在垂直方向上相对于原来位置偏移的距离,penOffset属性
    public ObjectAnimator offsetAnimator; //动画需要使用变量

    /**
     * True for PenEnum.Eraser. Such a pen loads no colour or tip bitmap, so every tint step is
     * skipped for it.
     */
    public boolean eraser;
    public PenEnum pen;
    /**
     * Flips when expand or collapse starts the animation, not when it ends; it gates onClick and
     * setColor.
     */
    public boolean expanded = false;

    public PenView(Context context) {
        this(context, null);
    }

    public PenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Reads initColor and penName; a missing or unmatched name leaves pen null, and that view is
     * hidden and loads no bitmaps. The colour art is copied into a mutable ARGB_8888 bitmap
     * because colorCanvas paints into it later.
     */
    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

        color = Color.BLACK;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PenView, defStyleAttr, 0);
        if (typedArray != null) {
            int count = typedArray.getIndexCount();
            int index = 0;
            for (int i = 0; i < count; i++) {
                index = typedArray.getIndex(i);
                if (index == R.styleable.PenView_initColor) {
                    color = typedArray.getColor(index, Color.BLACK);
                } else if (index == R.styleable.PenView_penName) {
                    pen = PenEnum.getPenEnum(typedArray.getString(index));
                }
            }
            typedArray.recycle();
        }

        if (pen == null) {
            setVisibility(GONE);
        } else {
            if (pen != PenEnum.Eraser) {
                eraser = false;

                Bitmap colorBmp = BitmapFactory.decodeResource(getResources(), pen.getColorResId());
                colorBitmap = Bitmap.createBitmap(colorBmp.getWidth(), colorBmp.getHeight(), Bitmap.Config.ARGB_8888);
                colorCanvas = new Canvas(colorBitmap);
                colorCanvas.drawBitmap(colorBmp, 0, 0, null);

                topBitmap = BitmapFactory.decodeResource(getResources(), pen.getTopResId());
            } else {
                eraser = true;
            }
            bottomBitmap = BitmapFactory.decodeResource(getResources(), pen.getBottomResId());
        }

        basePaint = new Paint();
        basePaint.setColor(Color.WHITE);
        basePaint.setAntiAlias(true);
        basePaint.setStyle(Paint.Style.FILL);
        basePaint.setStrokeJoin(Paint.Join.ROUND);

        topMargin = getResources().getDimensionPixelSize(R.dimen.dimen_12dp);

        setOnClickListener(this);
    }

    /**
     * Rebuilds every bitmap for the current penWidth and viewHeight, and does nothing while
     * penWidth is still 0 before the first measure.
     */
    public final void buildBitmaps() {

        if (penWidth == 0) {
            return;
        }

        // The body is 3/2 as tall as the barrel art is wide, e.g. 200 wide gives 300 high. The
        // barrel goes in first so colour and tip land on top of it.
        paintBitmap = Bitmap.createBitmap(bottomBitmap.getWidth(), bottomBitmap.getWidth() * 3 / 2, Bitmap.Config.ARGB_8888);
        paintCanvas = new Canvas(paintBitmap);

        srcRect = new Rect(0, 0, paintBitmap.getWidth(), paintBitmap.getHeight());

        paintCanvas.drawBitmap(bottomBitmap, 0, 0, null);

        penBounds = new RectF(0, viewHeight - penWidth, penWidth, viewHeight);
        clearPaint = new Paint(basePaint);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // The mask is opaque black with the lower half of a penWidth-wide oval cleared, leaving
        // only the two bottom corners. Drawn with DST_OUT, it trims the body to the base's lower
        // semicircle.
        eraserMask = Bitmap.createBitmap(penWidth, penWidth / 2, Bitmap.Config.ARGB_8888);
        Canvas eraserCanvas = new Canvas(eraserMask);
        eraserCanvas.drawColor(Color.BLACK);
        eraserCanvas.drawOval(new RectF(0, -penWidth / 2, penWidth, penWidth / 2), clearPaint);

        penBitmap = Bitmap.createBitmap(penWidth, viewHeight, Bitmap.Config.ARGB_8888);
        penCanvas = new Canvas(penBitmap);
        penCanvas.drawArc(penBounds, 0, 360, true, basePaint);
        penCanvas.drawBitmap(paintBitmap, 0, penOffset + topMargin, null);

        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        penCanvas.drawBitmap(eraserMask, 0, viewHeight - penWidth / 2, clearPaint);

        if (!eraser) {
            // SRC_IN keeps the colour art's alpha and swaps its pixels for color, so only the
            // shaped area is tinted.
            colorCanvas.drawColor(color, PorterDuff.Mode.SRC_IN);
            paintCanvas.drawBitmap(colorBitmap, 0, 0, null);
            paintCanvas.drawBitmap(topBitmap, 0, 0, null);
        }

        // Starts collapsed and recomposes penBitmap, this time from the tinted body.
        setPenOffset(viewHeight - penWidth);
    }

    /**
     * Animates to 0 when extending and to viewHeight - penWidth when retracting. Duration is 100
     * ms scaled by the share of travel left: with a range of 300 and penOffset 150, extending
     * takes 50 ms.
     */
    public final void animateOffset(boolean extend) {

        float start = penOffset;
        float end = extend ? 0 : (viewHeight - penWidth);
        int duration = extend ? (int) (penOffset / (viewHeight - penWidth) * 100) : (int) ((viewHeight - penWidth - penOffset) / (viewHeight - penWidth) * 100);
        offsetAnimator = ObjectAnimator.ofFloat(this, "penOffset", start, end);
        offsetAnimator.setDuration(duration);
        offsetAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        offsetAnimator.addListener(this);
        offsetAnimator.start();
    }

    public String getPenName() {
        return pen.getClsName();
    }

    public int getColor() {
        return color;
    }

    public void setRequestListener(PenRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    /**
     * Under the lock it clears penBitmap, draws the base circle, then the body stretched to
     * penWidth × viewHeight at penOffset + topMargin, then the corner mask. If nothing is built
     * yet, it reads the laid-out size and builds instead; buildBitmaps then moves the offset to
     * collapsed.
     */
    public void setPenOffset(float penOffset) {
        this.penOffset = penOffset;

        synchronized (this) {
            if (penCanvas == null) {
                penWidth = getWidth();
                viewHeight = getHeight();
                buildBitmaps();
                return;
            } else {
                penCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                penCanvas.drawArc(penBounds, 0, 360, true, basePaint);
                int offset = (int) (penOffset + topMargin);
                destRect = new RectF(0, offset, penBitmap.getWidth(), offset + penBitmap.getHeight());
                penCanvas.drawBitmap(paintBitmap, srcRect, destRect, null);
                clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                penCanvas.drawBitmap(eraserMask, 0, viewHeight - penWidth / 2, clearPaint);
            }
        }

        invalidate();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Only a collapsed pen reacts: it logs an analytics event with the pen's id, then passes the
     * pen and this view to the listener.
     */
    @Override
    public void onClick(View v) {

        if (!expanded) {
            MobclickAgent.onEvent(getContext(), pen.getUmengId());
            requestListener.onPenRequested(pen, this);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Shares the lock with setPenOffset, so a half-redrawn penBitmap is not drawn.
        synchronized (this) {
            canvas.drawBitmap(penBitmap, 0, 0, null);
        }
    }

    /**
     * Width is forced to 2/3 of the height, e.g. 300 gives 200. buildBitmaps runs only when that
     * size changes, and replaces all bitmaps.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = heightSize * 2 / 3;
        if (heightSize != viewHeight || widthSize != penWidth) {
            viewHeight = heightSize;
            penWidth = widthSize;
            buildBitmaps();
        }
        setMeasuredDimension(penWidth, viewHeight);
    }

    /**
     * Returns false without animating when the pen is already expanded; collapse mirrors this.
     */
    public boolean expand() {

        if (!expanded) {
            animateOffset(true);
            expanded = true;
            return true;
        }
        return false;
    }

    public boolean collapse() {

        if (expanded) {
            animateOffset(false);
            expanded = false;
            return true;
        }
        return false;
    }

    /**
     * Ignored while collapsed. The body is rebuilt from a cleared bitmap (barrel, colour, tip) so
     * the old tint cannot show through, then recomposed at the current offset; an eraser only
     * records the colour.
     */
    public void setColor(int color) {

        if (!expanded) {
            return;
        }

        this.color = color;

        if (!eraser) {

            colorCanvas.drawColor(color, PorterDuff.Mode.SRC_IN);
            paintCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            paintCanvas.drawBitmap(bottomBitmap, 0, 0, null);
            paintCanvas.drawBitmap(colorBitmap, 0, 0, null);
            paintCanvas.drawBitmap(topBitmap, 0, 0, null);
        }

        setPenOffset(penOffset);
    }
}
