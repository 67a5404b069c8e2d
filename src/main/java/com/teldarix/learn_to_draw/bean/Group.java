/*
 * Plain data holder for one catalog group and its lessons. The fields are public and each getter
 * only returns its field, except getColor, which parses the stored string anew on every call.
 */
package com.teldarix.learn_to_draw.bean;

import android.graphics.Color;

import java.util.List;

/**
 * One catalog group from R.raw.resourse: its names per language, logo, colour and lessons.
 */
public class Group {
    public String name;
    public String name_CN;
    public String name_HK;
    /** Asset path of the group's PNG logo. */
    public String logo;
    /** Colour as "#RRGGBB". */
    public String color;
    public List<Svg> svgs;

    public String getName() {
        return name;
    }

    public String getName_CN() {
        return name_CN;
    }

    public String getName_HK() {
        return name_HK;
    }

    public String getLogo() {
        return logo;
    }

    /** The parsed colour. */
    public int getColor() {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so a
        // malformed colour entry fails on each call here and never yields a default.
        return Color.parseColor(color);
    }

    public List<Svg> getSvgs() {
        return svgs;
    }

    /**
     * One lesson of a group.
     */
    public static class Svg {
        public String name;
        /** Asset path of the lesson SVG. */
        public String res;
        public boolean free;

        public String getName() {
            return name;
        }

        public String getRes() {
            return res;
        }

        public boolean isFree() {
            return free;
        }
    }
}
