/*
 * A square list-item image view that paints a black backdrop, lets the base class draw the image,
 * then stamps four accent-colored corner masks so the picture appears with rounded corners on an
 * accent background. init builds the masks and paints once, and onDraw reuses them on every frame.
 * When setSvgImageBitmap supplies a bitmap, onDraw also draws a bottom-right badge: an accent
 * frame with a black inset that holds the bitmap scaled to fit. onMeasure forces height to equal
 * width, and the badge layout relies on that.
 */
package com.teldarix.learn_to_draw.sub_class;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.teldarix.baselibrary.BaseItemImageView;
import com.teldarix.learn_to_draw.R;

public class ListItemImageView extends BaseItemImageView {

    public ListItemImageView(Context context) {
        this(context, null);
    }

    public ListItemImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListItemImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Corner radius in pixels; it is also the side of each corner mask bitmap, the badge's corner
     * radius and the width of the badge's inset border.
     */
    public int radius;

    public Paint cornerPaint;
    public Bitmap cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight;

    public int badgeSize;

    public RectF badgeRect;

    public Bitmap svgBitmap;

    public Rect sizeRect;

    public Rect svgSrcRect;

    /**
     * hasSvg decides whether onDraw paints the badge; it is true only after the last call to
     * setSvgImageBitmap passed a non-null bitmap.
     */
    public boolean hasSvg = false, hasImage = false;

    public Paint borderPaint;

    /**
     * Reference width used to scale the badge; see the scale step in onDraw.
     */
    public int maxSize;

    public final void init() {
        int accentColor = getResources().getColor(com.teldarix.learn_to_draw.res.R.color.colorAccent);

        radius = getResources().getDimensionPixelOffset(R.dimen.dimen_2dp);

        cornerPaint = new Paint();
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStrokeCap(Paint.Cap.ROUND);
        cornerPaint.setStrokeJoin(Paint.Join.ROUND);
        cornerPaint.setColor(Color.BLACK);
        // CLEAR makes the circles drawn below erase pixels to transparent instead of painting
        // black.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // Corner masks: accent-colored squares with a quarter circle cleared out
        cornerTopLeft = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        cornerTopRight = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        cornerBottomLeft = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        cornerBottomRight = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        Canvas cl = new Canvas(cornerTopLeft);
        Canvas cr = new Canvas(cornerTopRight);
        Canvas bl = new Canvas(cornerBottomLeft);
        Canvas br = new Canvas(cornerBottomRight);
        cl.drawColor(accentColor);
        cr.drawColor(accentColor);
        bl.drawColor(accentColor);
        br.drawColor(accentColor);

        // Each circle is centred on the mask corner that faces the view interior, so the erased
        // quarter disc leaves accent only outside the arc; for the top-left mask the centre
        // (radius, radius) keeps just the pixels near (0, 0).
        cl.drawCircle(radius, radius, radius, cornerPaint);
        cr.drawCircle(0, radius, radius, cornerPaint);
        bl.drawCircle(radius, 0, radius, cornerPaint);
        br.drawCircle(0, 0, radius, cornerPaint);

        // The same paint is then reused as a plain accent fill for the badge, so the clear mode
        // must be removed first.
        cornerPaint.setXfermode(null);

        cornerPaint.setColor(getResources().getColor(com.teldarix.learn_to_draw.res.R.color.colorAccent));

        maxSize = getResources().getDimensionPixelOffset(com.teldarix.baselibrary.R$dimen.dimen_182dp);

        badgeSize = getResources().getDimensionPixelOffset(com.teldarix.baselibrary.R$dimen.dimen_92dp);

        sizeRect = new Rect(0, 0, badgeSize, badgeSize);
        badgeRect = new RectF();

        svgSrcRect = new Rect();

        borderPaint = new Paint();
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dimen_1dp));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Black fills whatever the image itself leaves uncovered.
        canvas.drawColor(Color.BLACK);
        super.onDraw(canvas);
        // Masks go on after super.onDraw so they sit on top of the image; each is drawn unscaled
        // flush with its corner.
        canvas.drawBitmap(cornerTopLeft, 0, 0, null);
        canvas.drawBitmap(cornerTopRight, getWidth() - radius, 0, null);
        canvas.drawBitmap(cornerBottomLeft, 0, getHeight() - radius, null);
        canvas.drawBitmap(cornerBottomRight, getWidth() - radius, getHeight() - radius, null);

        if (hasSvg) {
            // Badge in the bottom-right corner showing the svg preview
            float scale = ((float) getWidth()) / maxSize / 1.5f;
            float right = getWidth();
            // Using the width as the bottom edge holds because onMeasure makes the view square.
            float bottom = getWidth();
            // Badge side is badgeSize * scale, with scale = width / maxSize / 1.5; a width of 1.5
            // * maxSize gives scale 1 and a side equal to badgeSize, while a width equal to
            // maxSize gives two thirds of it.
            final float left = right - badgeSize * scale;
            final float top = bottom - badgeSize * scale;
            badgeRect.set(left, top, right, bottom);
            canvas.drawRoundRect(badgeRect, radius, radius, cornerPaint);

            // These two squares overwrite the rounded bottom-left and top-right corners of the
            // badge, so only its top-left and bottom-right corners stay rounded.
            canvas.drawRect(left, bottom - radius * 2, left + radius * 2, bottom, cornerPaint);
            canvas.drawRect(right - radius * 2, top, right, top + radius * 2, cornerPaint);

            // The black inner area is inset by radius on the left and top only, so the accent
            // shows as an L-shaped border on those two sides.
            badgeRect.set(left + radius, top + radius, right, bottom);
            canvas.drawRoundRect(badgeRect, radius, radius, borderPaint);
            // The draw filter adds anti-aliasing and bitmap filtering, smoothing the svg bitmap as
            // it is scaled from svgSrcRect into badgeRect.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(svgBitmap, svgSrcRect, badgeRect, borderPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height ignores its spec and copies the width size, so the item is always square.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(w, w);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        hasImage = true;
        super.setImageBitmap(bm);
    }

    @Override
    public void setSvgImageBitmap(Bitmap bitmap) {
        // A null bitmap only hides the badge; svgBitmap still holds the previous bitmap.
        if (bitmap == null) {
            hasSvg = false;
        } else {
            hasSvg = true;
            // The source rect spans the whole bitmap so onDraw scales all of it into the badge.
            svgSrcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            svgBitmap = bitmap;
        }
        invalidate();
    }
}
