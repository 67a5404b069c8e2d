/*
 * Image brush that only configures BaseImgBrush with the maobi drawable, a point spacing of 0.2
 * and a scale of 0.4, inheriting everything else.
 */
package com.teldarix.learn_to_draw.brush;

import android.content.Context;

import com.teldarix.learn_to_draw.R;

public class Marker extends BaseImgBrush {
    public Marker(Context mContext) {
        super(mContext);
    }

    @Override
    public int getDrawableId() {
        return R.drawable.maobi;
    }

    @Override
    public float getPointDistance() {
        return 0.2f;
    }

    @Override
    public float getScale() {
        return 0.4f;
    }
}
