/*
 * Maps each pen of the tray to the brush class that PaintingView builds by name and to the
 * drawables that draw the pen itself. Bucket reuses the pencil class and fills instead of drawing.
 * Eraser uses resource id 0 for the parts it lacks. getPenEnum resolves layout names and
 * getUmengId derives the analytics event from the constant's name, so renaming a constant changes
 * both.
 */
package com.teldarix.learn_to_draw.widget;

import com.teldarix.learn_to_draw.R;
import com.teldarix.learn_to_draw.brush.Eraser;
import com.teldarix.learn_to_draw.brush.Fluorescence;
import com.teldarix.learn_to_draw.brush.Marker;
import com.teldarix.learn_to_draw.brush.Pencil;

/**
 * The pens of the tray, named as in the layouts' penName attribute. Each knows its brush class,
 * the drawables PenView stacks (colour mask, top, bottom) and its analytics event.
 */
public enum PenEnum {
    Pencil(Pencil.class.getName(), R.drawable.pencil_color, R.drawable.pencil_top, R.drawable.pencil_bottom),
    Marker(Marker.class.getName(), R.drawable.marker_color, R.drawable.marker_top, R.drawable.marker_bottom),
    Fluorescence(Fluorescence.class.getName(), R.drawable.fluorescence_color, R.drawable.fluorescence_top, R.drawable.fluorescence_bottom),
    // The bucket fills instead of drawing; its brush is only used if it is the first pen of a tray.
    Bucket(Pencil.class.getName(), R.drawable.bucket_color, R.drawable.bucket_top, R.drawable.bucket_bottom),
    // The eraser has no colour part: only its body.
    Eraser(Eraser.class.getName(), 0, 0, R.drawable.eraser);

    private final String clsName;
    /**
     * 0 means no colour mask; only Eraser uses it.
     */
    private final int colorResId;
    private final int topResId;
    private final int bottomResId;

    /**
     * The class name must have a public (Context) constructor, because PaintingView.setBrushName
     * creates the brush through it.
     */
    PenEnum(String clsName, int colorResId, int topResId, int bottomResId) {
        this.clsName = clsName;
        this.colorResId = colorResId;
        this.topResId = topResId;
        this.bottomResId = bottomResId;
    }

    /**
     * The pen named by a penName attribute, case ignored; null for an unknown or missing name.
     */
    public static PenEnum getPenEnum(String name) {
        // equalsIgnoreCase returns false for null, so a missing name falls through every constant
        // to the null return.
        for (PenEnum pen : values()) {
            if (pen.name().equalsIgnoreCase(name)) return pen;
        }
        return null;
    }

    public String getClsName() {
        return clsName;
    }

    public int getColorResId() {
        return colorResId;
    }

    public int getTopResId() {
        return topResId;
    }

    public int getBottomResId() {
        return bottomResId;
    }

    /** The analytics event sent when the pen is picked, e.g. "pen_pencil". */
    public String getUmengId() {
        // Locale.ROOT keeps the lower-casing the same whatever the device locale, so the event
        // name is stable.
        return "pen_" + name().toLowerCase(java.util.Locale.ROOT);
    }
}
