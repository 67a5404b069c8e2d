package com.teldarix.learn_to_draw.res;

/**
 * Color resource ids. The pen colors are numbered 1 to 5 and the draw pens 1 to 2. Each value must
 * match the compiled resources.
 */
public final class R$color {
    public static int canvas_bg_color = 2131099740;
    public static int canvas_color = 2131099741;
    public static int colorAccent = 2131099746;
    public static int colorPrimary = 2131099747;
    public static int colorPrimaryDark = 2131099748;
    public static int color_pen_1 = 2131099749;
    public static int color_pen_2 = 2131099750;
    public static int color_pen_3 = 2131099751;
    public static int color_pen_4 = 2131099752;
    public static int color_pen_5 = 2131099753;
    public static int dialog_text_color = 2131099803;
    public static int draw_pen_1 = 2131099808;
    public static int draw_pen_2 = 2131099809;
    public static int svg_color = 2131100613;
    public static int svg_line_color = 2131100614;

    private R$color() {
    }
}
