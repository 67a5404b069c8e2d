/*
 * All three constructors chain into the last one with null attributes and a zero style.
 * setSvgImageBitmap has an empty body here, so only a subclass that overrides it shows anything.
 */
package com.teldarix.baselibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view of a list item that can also show a small SVG preview (the badge) over its image.
 * Subclasses draw the badge; ImageLoader hands it over through setSvgImageBitmap.
 */
public class BaseItemImageView extends ImageView {

    public BaseItemImageView(Context context) {
        this(context, null);
    }

    public BaseItemImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseItemImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the badge picture; null removes it. This view shows no badge itself.
     */
    public void setSvgImageBitmap(Bitmap bitmap) {
    }
}
