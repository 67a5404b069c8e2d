/*
 * An image view whose height tracks ad availability: with ads enabled it is measured to the
 * configured banner height, otherwise it collapses to one pixel. Its width always takes the size
 * offered by the parent's spec.
 */
package com.teldarix.learn_to_draw.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import ads.core.AppConfig;

public class AdvBgView extends AppCompatImageView {

    public AdvBgView(Context context){
        this(context, null);
    }

    public AdvBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (!AppConfig.noAd) {
            // bannerHeight is cast to int, so any fractional part is dropped.
            setMeasuredDimension(width, (int) AppConfig.bannerHeight);
        } else {
            setMeasuredDimension(width, 1);
        }
    }
}
