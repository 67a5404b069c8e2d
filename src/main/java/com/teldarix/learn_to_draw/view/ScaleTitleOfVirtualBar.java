/*
 * An image view that swaps its measured size for the scale_title_width and scale_title_height
 * dimensions on devices with a virtual navigation bar.
 */
package com.teldarix.learn_to_draw.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.teldarix.learn_to_draw.R;

import ads.core.ScreenUtils;

public class ScaleTitleOfVirtualBar extends AppCompatImageView {

    public ScaleTitleOfVirtualBar(Context context) {
        this(context, null);
    }

    public ScaleTitleOfVirtualBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleTitleOfVirtualBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int virtualBarHeight = ScreenUtils.getVirtualBarHeight(getContext());
        // With no bar reported (height 0 or less), the size from normal measurement is kept
        // unchanged.
        if (virtualBarHeight > 0) {
            setMeasuredDimension(getResources().getDimensionPixelOffset(R.dimen.scale_title_width), getResources().getDimensionPixelOffset(R.dimen.scale_title_height));
        }
    }
}
