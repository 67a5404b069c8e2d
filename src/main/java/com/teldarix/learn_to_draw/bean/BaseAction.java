/*
 * Plain data holder for one stroke: a colour and an ordered list of immutable PosPoint samples,
 * each carrying x, y and a time value.
 */
package com.teldarix.learn_to_draw.bean;

import java.util.ArrayList;

/**
 * One stroke of a brush: its colour and the touch points it went through, in order.
 */
public class BaseAction {

    /**
     * A touch point in painting view coordinates, with the time it was seen.
     */
    public static class PosPoint {
        private final float x;
        private final float y;
        private final long time;

        public PosPoint(float x, float y, long time) {
            this.x = x;
            this.y = y;
            this.time = time;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public long getTime() {
            return time;
        }
    }

    private int color;
    /**
     * Final list, emptied in place by clearPoints, which leaves the colour as it was.
     */
    private final ArrayList<PosPoint> points = new ArrayList<>();

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void addPoint(float x, float y, long time) {
        points.add(new PosPoint(x, y, time));
    }

    /**
     * Index 0 is where the stroke started.
     */
    public PosPoint getPosPoint(int index) {
        // Throws IndexOutOfBoundsException outside 0 to size minus 1.
        return points.get(index);
    }

    public PosPoint getLastPoint() {
        // An empty stroke has no last point: index -1 throws IndexOutOfBoundsException, so a point
        // must be added first.
        return points.get(points.size() - 1);
    }

    public void clearPoints() {
        points.clear();
    }
}
