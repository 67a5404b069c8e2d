/*
 * A blank view that reserves space for an ad banner. Its width follows the parent's spec, and its
 * height is the configured banner height. It shrinks to one pixel only when ads are off, space
 * hiding is enabled globally and this view's hideWhenNoAd attribute allows it.
 */
package com.teldarix.learn_to_draw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.teldarix.learn_to_draw.R;

import ads.core.AppConfig;

public class AdvView extends View {


    public AdvView(Context context) {
        this(context, null);
    }

    public AdvView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Per-instance opt-in to collapsing; it defaults to true when the layout omits the attribute.
     */
    public boolean hideWhenNoAd = true;

    public final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdvView, defStyleAttr, 0);
        if (a != null) {
            int n = a.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.AdvView_hideWhenNoAd) {
                    hideWhenNoAd = a.getBoolean(attr, true);
                }
            }
            a.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;

        // All three must hold to collapse; if any one is false the view keeps the full banner
        // height.
        if (AppConfig.noAd && hideWhenNoAd && AppConfig.hideAdSpace) {
            height = 1;
        } else {
            height = (int) AppConfig.bannerHeight;
        }
        setMeasuredDimension(width, height);
    }
}
