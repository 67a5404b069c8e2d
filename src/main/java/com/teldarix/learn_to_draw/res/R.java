package com.teldarix.learn_to_draw.res;

public final class R {
    /**
     * Static resource ids only. Each value must match the compiled resources.
     */
    public static final class array {
        public static int colors1 = 2130903042;
        public static int colors2 = 2130903043;
        public static int list_name = 2130903045;

        /**
         * Not instantiable.
         */
        private array() {
        }
    }

    /**
     * Color resource ids. The pen colors are numbered 1 to 5 and the draw pens 1 to 2. Each value must
     * match the compiled resources.
     */
    public static final class color {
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

        private color() {
        }
    }

    /**
     * Drawable resource ids. Most icons come as a base id with a _click variant. Camera, redo and undo
     * also have a _disable variant, and tocolor has a _grey one. When adding or renaming an icon, keep
     * each set complete. Every value must equal the id in the compiled resources, or lookups load the
     * wrong image or fail.
     */
    public static final class drawable {
        public static int btn_gocoloring = 2131230997;
        public static int btn_gocoloring_click = 2131230998;
        public static int btn_nextstep = 2131231000;
        public static int btn_nextstep_click = 2131231001;
        public static int btn_start = 2131231007;
        public static int btn_start_click = 2131231008;
        public static int facebook = 2131231161;
        public static int google = 2131231185;
        public static int hightlighter_draw = 2131231188;
        public static int ic_backtodraw = 2131231220;
        public static int ic_backtodraw_click = 2131231221;
        public static int ic_buy_removeads = 2131231223;
        public static int ic_buyall = 2131231224;
        public static int ic_camera = 2131231231;
        public static int ic_camera_click = 2131231232;
        public static int ic_camera_disable = 2131231233;
        public static int ic_close = 2131231238;
        public static int ic_close_click = 2131231239;
        public static int ic_color = 2131231241;
        public static int ic_color_click = 2131231242;
        public static int ic_delete = 2131231245;
        public static int ic_delete_click = 2131231246;
        public static int ic_grid = 2131231249;
        public static int ic_grid_click = 2131231250;
        public static int ic_home = 2131231252;
        public static int ic_home_click = 2131231253;
        public static int ic_learn = 2131231257;
        public static int ic_learn_click = 2131231258;
        public static int ic_linear = 2131231260;
        public static int ic_linear_click = 2131231261;
        public static int ic_mywork = 2131231271;
        public static int ic_mywork_click = 2131231272;
        public static int ic_noads = 2131231274;
        public static int ic_noads_click = 2131231275;
        public static int ic_redo = 2131231280;
        public static int ic_redo_click = 2131231281;
        public static int ic_redo_disable = 2131231282;
        public static int ic_save = 2131231284;
        public static int ic_save_click = 2131231285;
        public static int ic_share = 2131231289;
        public static int ic_share_click = 2131231290;
        public static int ic_skip = 2131231292;
        public static int ic_tocolor = 2131231294;
        public static int ic_tocolor_click = 2131231295;
        public static int ic_tocolor_grey = 2131231296;
        public static int ic_undo = 2131231298;
        public static int ic_undo_click = 2131231299;
        public static int ic_undo_disable = 2131231300;
        public static int ic_vip = 2131231302;
        public static int ins = 2131231316;
        public static int list_bg = 2131231319;
        public static int logo = 2131231320;
        public static int more = 2131231503;
        public static int start_anim = 2131231590;
        public static int startanimator1 = 2131231591;
        public static int startanimator2 = 2131231592;
        public static int tips = 2131231595;
        public static int title = 2131231596;
        public static int twi = 2131231692;

        /**
         * Holds only static ids and cannot be instantiated.
         */
        private drawable() {
        }
    }

    /**
     * View ids for the splash screen. The values must match the compiled resources.
     */
    public static final class id {
        public static int splash_view = 2131428437;
        public static int start_anim = 2131428452;

        private id() {
        }
    }

    /**
     * Layout resource ids. The values must match the compiled resources.
     */
    public static final class layout {
        public static int activity_splash = 2131623969;
        public static int title_layout = 2131624275;

        private layout() {
        }
    }

    /**
     * Raw resource id. The value must match the compiled resources.
     */
    public static final class raw {
        public static int resourse = 2131951636;

        private raw() {
        }
    }

    /**
     * String resource ids for configuration entries. Only the ids live here; the strings themselves
     * are in the resources. Every value must match the compiled resources.
     */
    public static final class string {
        public static int adjust_billing = 2132017181;
        public static int adjust_interstitial = 2132017182;
        public static int adjust_token = 2132017183;
        public static int admob_id = 2132017184;
        public static int app_key = 2132017241;
        public static int authorities = 2132017256;
        public static int facebook_app_id = 2132017472;
        public static int learn2draw_module_name = 2132017537;
        public static int max_banner_unit_id = 2132017586;
        public static int public_key = 2132017735;
        public static int umeng_app_key = 2132017933;
        public static int umeng_message_secret = 2132017934;

        private string() {
        }
    }

}
