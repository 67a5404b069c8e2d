package com.teldarix.learn_to_draw;

public final class R {

    public static final class anim {
        public static int dialog_enter = 2130772002;
        public static int dialog_exit = 2130772003;
        public static int main_activity_in_enter = 2130772019;
        public static int main_activity_in_exit = 2130772020;
        public static int main_activity_out_enter = 2130772021;
        public static int main_activity_out_exit = 2130772022;
        public static int start_to_main_enter = 2130772033;
        public static int start_to_main_exit = 2130772034;
        public static int toolbar_in = 2130772035;
        public static int toolbar_out = 2130772036;

        private anim() {
        }
    }

    public static final class attr {
        public static int colors = 2130968940;
        public static int cornersColor = 2130968983;
        public static int cornersRdaius = 2130968984;
        public static int hideWhenNoAd = 2130969219;
        public static int initColor = 2130969259;
        public static int linear_grid = 2130969391;
        public static int penName = 2130969589;

        private attr() {
        }
    }

    public static final class color {
        public static int black = 2131099721;
        public static int black48 = 2131099722;
        public static int black55 = 2131099723;
        public static int blue = 2131099725;
        public static int gold = 2131099830;
        public static int gray = 2131099831;
        public static int green = 2131099832;
        public static int mask_dark = 2131100295;
        public static int orange = 2131100587;
        public static int pink = 2131100588;
        public static int purple = 2131100604;
        public static int red = 2131100605;
        public static int red63 = 2131100606;
        public static int white = 2131100638;
        public static int white20 = 2131100639;
        public static int white40 = 2131100640;
        public static int yellow = 2131100641;

        private color() {
        }
    }

    public static final class dimen {
        public static int adv_height = 2131165265;
        public static int adv_height_sw400 = 2131165266;
        public static int adv_height_sw720 = 2131165267;
        public static int board_height = 2131165314;
        public static int board_width = 2131165315;
        public static int dialog_ad_height = 2131165381;
        public static int dialog_margin = 2131165382;
        public static int dialog_width = 2131165383;
        public static int dimen_10dp = 2131165384;
        public static int dimen_120dp = 2131165385;
        public static int dimen_12dp = 2131165386;
        public static int dimen_14dp = 2131165387;
        public static int dimen_15dp = 2131165388;
        public static int dimen_16dp = 2131165389;
        public static int dimen_16sp = 2131165390;
        public static int dimen_180dp = 2131165391;
        public static int dimen_18dp = 2131165393;
        public static int dimen_18sp = 2131165394;
        public static int dimen_1_6dp = 2131165395;
        public static int dimen_1dp = 2131165396;
        public static int dimen_20dp = 2131165397;
        public static int dimen_20sp = 2131165398;
        public static int dimen_24sp = 2131165399;
        public static int dimen_26dp = 2131165400;
        public static int dimen_26sp = 2131165401;
        public static int dimen_28dp = 2131165402;
        public static int dimen_2dp = 2131165403;
        public static int dimen_30dp = 2131165404;
        public static int dimen_32dp = 2131165405;
        public static int dimen_36dp = 2131165406;
        public static int dimen_3dp = 2131165407;
        public static int dimen_400dp = 2131165408;
        public static int dimen_40dp = 2131165409;
        public static int dimen_44dp = 2131165410;
        public static int dimen_48dp = 2131165411;
        public static int dimen_4dp = 2131165412;
        public static int dimen_50dp = 2131165413;
        public static int dimen_51dp = 2131165414;
        public static int dimen_63dp = 2131165415;
        public static int dimen_6dp = 2131165416;
        public static int dimen_70dp = 2131165417;
        public static int dimen_720dp = 2131165418;
        public static int dimen_7dp = 2131165419;
        public static int dimen_80dp = 2131165420;
        public static int dimen_8dp = 2131165421;
        public static int purchase_group_height = 2131166279;
        public static int purchase_group_width = 2131166280;
        public static int scale_title_height = 2131166282;
        public static int scale_title_width = 2131166283;
        public static int tools_height = 2131166286;
        public static int work_item_height = 2131166295;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int ad_tag_bg = 2131230849;
        public static int bg_tools = 2131230987;
        public static int bottom = 2131230988;
        public static int brush_pencil = 2131230989;
        public static int btn_bg = 2131230990;
        public static int btn_bg_click = 2131230991;
        public static int btn_bg_selector = 2131230992;
        public static int btn_gocoloring_selector = 2131230999;
        public static int btn_nextstep_selector = 2131231002;
        public static int btn_start_selector = 2131231009;
        public static int bucket_bottom = 2131231010;
        public static int bucket_color = 2131231011;
        public static int bucket_top = 2131231012;
        public static int circle_shape = 2131231015;
        public static int color_bottom = 2131231018;
        public static int color_color = 2131231019;
        public static int color_top = 2131231020;
        public static int crayon_bottom = 2131231040;
        public static int crayon_color = 2131231041;
        public static int crayon_top = 2131231042;
        public static int eraser = 2131231048;
        public static int fluorescence_bottom = 2131231182;
        public static int fluorescence_color = 2131231183;
        public static int fluorescence_top = 2131231184;
        public static int ic_backtodraw_selector = 2131231222;
        public static int ic_camera_selector = 2131231234;
        public static int ic_clear_black = 2131231235;
        public static int ic_close_selector = 2131231240;
        public static int ic_color_selector = 2131231243;
        public static int ic_colorchoic = 2131231244;
        public static int ic_delete_selector = 2131231247;
        public static int ic_fankui = 2131231248;
        public static int ic_grid_selector = 2131231251;
        public static int ic_home_selector = 2131231254;
        public static int ic_learn_selector = 2131231259;
        public static int ic_linear_selector = 2131231262;
        public static int ic_moregame = 2131231266;
        public static int ic_mywork_selector = 2131231273;
        public static int ic_noads_selector = 2131231276;
        public static int ic_nointernet = 2131231277;
        public static int ic_nowork = 2131231278;
        public static int ic_policy = 2131231279;
        public static int ic_redo_selector = 2131231283;
        public static int ic_save_selector = 2131231286;
        public static int ic_setting = 2131231288;
        public static int ic_share_selector = 2131231291;
        public static int ic_terms = 2131231293;
        public static int ic_tocolor_selector = 2131231297;
        public static int ic_undo_selector = 2131231301;
        public static int img_item_bg = 2131231314;
        public static int item_bg = 2131231317;
        public static int labi = 2131231318;
        public static int maobi = 2131231332;
        public static int marker_bottom = 2131231333;
        public static int marker_color = 2131231334;
        public static int marker_top = 2131231335;
        public static int pencil_bottom = 2131231567;
        public static int pencil_color = 2131231568;
        public static int pencil_top = 2131231569;

        private drawable() {
        }
    }

    public static final class id {
        public static int ad_replace = 2131427428;
        public static int ad_tag = 2131427429;
        public static int adcard = 2131427431;
        public static int adv = 2131427435;
        public static int back_to_draw = 2131427525;
        public static int banner = 2131427526;
        public static int banner1 = 2131427527;
        public static int bg_img = 2131427538;
        public static int buttons = 2131427560;
        public static int buy_all_img = 2131427561;
        public static int buy_all_text = 2131427562;
        public static int camera = 2131427565;
        public static int cancel = 2131427566;
        public static int center = 2131427570;
        public static int close = 2131427587;
        public static int color = 2131427594;
        public static int color_checked = 2131427595;
        public static int color_pen_1 = 2131427596;
        public static int color_pen_2 = 2131427597;
        public static int color_pen_3 = 2131427598;
        public static int color_pen_4 = 2131427599;
        public static int color_pen_5 = 2131427600;
        public static int color_selector = 2131427601;
        public static int color_selector_draw = 2131427602;
        public static int color_view = 2131427603;
        public static int coloring = 2131427604;
        public static int content = 2131427611;
        public static int continue_ = 2131427614;
        public static int custom_ad_dialog_view = 2131427625;
        public static int delete = 2131427635;
        public static int dialog_inside = 2131427645;
        public static int dialog_negative = 2131427646;
        public static int dialog_positive = 2131427647;
        public static int draw_pen_1 = 2131427663;
        public static int draw_pen_2 = 2131427664;
        public static int drawer_layout = 2131427665;
        public static int empty = 2131427678;
        public static int facebook = 2131427784;
        public static int feedback = 2131427786;
        public static int google = 2131427861;
        public static int head = 2131427868;
        public static int home = 2131427874;
        public static int home_animator_view = 2131427876;
        public static int imageloader_uri = 2131427932;
        public static int img = 2131427933;
        public static int ins = 2131427938;
        public static int layout_mode = 2131427956;
        public static int learn = 2131427957;
        public static int linear = 2131427964;
        public static int linear1 = 2131427965;
        public static int linear2 = 2131427966;
        public static int linear_button = 2131427967;
        public static int main_content = 2131427975;
        public static int mask = 2131427977;
        public static int message = 2131428193;
        public static int more = 2131428204;
        public static int my_work = 2131428238;
        public static int name = 2131428239;
        public static int nextstep = 2131428260;
        public static int no_ad = 2131428263;
        public static int painting_view = 2131428298;
        public static int pen_linear = 2131428308;
        public static int policy = 2131428338;
        public static int purchase = 2131428351;
        public static int purchase_ads = 2131428352;
        public static int purchase_all = 2131428353;
        public static int purchase_all_text = 2131428354;
        public static int purchase_group = 2131428355;
        public static int purchase_text = 2131428356;
        public static int recycle_view = 2131428362;
        public static int recyclerView = 2131428363;
        public static int redo = 2131428365;
        public static int renew = 2131428367;
        public static int root = 2131428379;
        public static int save = 2131428384;
        public static int setting = 2131428411;
        public static int share = 2131428412;
        public static int skip_to_end = 2131428425;
        public static int terms = 2131428479;
        public static int title = 2131428504;
        public static int title_text = 2131428507;
        public static int tocolor = 2131428508;
        public static int tool_bar = 2131428510;
        public static int tools = 2131428511;
        public static int tv_card = 2131428531;
        public static int twi = 2131428533;
        public static int undo = 2131428535;
        public static int vip = 2131428559;
        public static int web_view = 2131428562;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_groups = 2131623965;
        public static int activity_main = 2131623966;
        public static int activity_painting = 2131623967;
        public static int activity_painting_list = 2131623968;
        public static int activity_webview = 2131623970;
        public static int activity_works = 2131623971;
        public static int color_item = 2131623999;
        public static int color_tools_layout = 2131624000;
        public static int dialog_button_1 = 2131624029;
        public static int dialog_button_2 = 2131624030;
        public static int dialog_setting = 2131624031;
        public static int draw_tools_layout = 2131624032;
        public static int group_item = 2131624070;
        public static int home_page = 2131624071;
        public static int img_item = 2131624087;
        public static int layout_dialog = 2131624088;
        public static int layout_purchase_dialog = 2131624089;
        public static int layout_share = 2131624090;
        public static int layout_text_dialog = 2131624091;
        public static int list_ad_item = 2131624093;
        public static int list_item = 2131624094;
        public static int new_or_edit_layout = 2131624226;

        private layout() {
        }
    }

    public static final class raw {
        public static int config = 2131951621;

        private raw() {
        }
    }

    public static final class string {
        public static int already_owned = 2132017239;
        public static int buy = 2132017269;
        public static int buy_fail = 2132017270;
        public static int cancel = 2132017281;
        public static int category = 2132017282;
        public static int color = 2132017288;
        public static int color_pen_1 = 2132017289;
        public static int color_pen_2 = 2132017290;
        public static int color_pen_3 = 2132017291;
        public static int color_pen_4 = 2132017292;
        public static int color_pen_5 = 2132017293;
        public static int color_upper = 2132017294;
        public static int continue_ = 2132017315;
        public static int default_web_client_id = 2132017321;
        public static int delete = 2132017323;
        public static int delete_failed = 2132017324;
        public static int draw_pen_1 = 2132017325;
        public static int draw_pen_2 = 2132017326;
        public static int evaluate_app = 2132017347;
        public static int exit_confirm = 2132017411;
        public static int facebook_not_install = 2132017473;
        public static int fail_init_buy = 2132017474;
        public static int feedback = 2132017478;
        public static int gcm_defaultSenderId = 2132017513;
        public static int go_coloring = 2132017514;
        public static int google_api_key = 2132017515;
        public static int google_app_id = 2132017516;
        public static int google_crash_reporting_api_key = 2132017517;
        public static int google_not_install = 2132017518;
        public static int google_storage_bucket = 2132017519;
        public static int ins_not_install = 2132017533;
        public static int is_save_draw = 2132017534;
        public static int learn = 2132017536;
        public static int learn_upper = 2132017539;
        public static int like = 2132017540;
        public static int loading = 2132017541;
        public static int more_game = 2132017630;
        public static int my_work = 2132017694;
        public static int my_work_Lower = 2132017695;
        public static int new_work = 2132017699;
        public static int next_step = 2132017700;
        public static int no_ads = 2132017701;
        public static int not_installed_mailbox = 2132017702;
        public static int not_save = 2132017703;
        public static int nothing_here = 2132017705;
        public static int permission_confirm_write = 2132017726;
        public static int permission_never_write = 2132017727;
        public static int permission_setting = 2132017728;
        public static int play_store_not_installed = 2132017729;
        public static int policy = 2132017731;
        public static int policy_title = 2132017732;
        public static int project_id = 2132017734;
        public static int remove_ads = 2132017736;
        public static int remove_confirm = 2132017737;
        public static int renew = 2132017738;
        public static int save = 2132017746;
        public static int save_confirm = 2132017747;
        public static int saving = 2132017748;
        public static int sdkX_account = 2132017749;
        public static int sdkX_adjustId = 2132017751;
        public static int sdkX_admobId = 2132017752;
        public static int sdkX_easId = 2132017763;
        public static int sdkX_ixtafen_app_id = 2132017764;
        public static int sdkX_ixtafen_app_secret = 2132017765;
        public static int sdkX_facebookId = 2132017766;
        public static int sdkX_interstitialId = 2132017770;
        public static int sdkX_max_cmp = 2132017771;
        public static int sdkX_policy_url = 2132017777;
        public static int sdkX_splashId = 2132017781;
        public static int sdkX_terms_url = 2132017783;
        public static int sdkX_umengId = 2132017784;
        public static int sdkX_videoId = 2132017787;
        public static int sdkx_plugin_version = 2132017788;
        public static int share = 2132017793;
        public static int share_msg = 2132017794;
        public static int start_draw = 2132017799;
        public static int success_save = 2132017801;
        public static int sure = 2132017803;
        public static int term_title = 2132017807;
        public static int terms = 2132017808;
        public static int twi_not_install = 2132017932;
        public static int unlock = 2132017935;
        public static int unlock_all = 2132017936;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2132082733;
        public static int Dialog = 2132083014;
        public static int color_attr = 2132083955;
        public static int dialogWindowAnim = 2132083983;
        public static int noAnimation = 2132084008;

        private style() {
        }
    }

    public static final class styleable {
        public static int AdvView_hideWhenNoAd = 0;
        public static int ColorSelectorView_colors = 0;
        public static int ColorSelectorView_linear_grid = 1;
        public static int PenView_initColor = 0;
        public static int PenView_penName = 1;
        public static int RoundCornersImageView_cornersColor = 0;
        public static int RoundCornersImageView_cornersRdaius = 1;
        public static int[] AdvView = {2130969219};
        public static int[] ColorSelectorView = {2130968940, 2130969391};
        public static int[] PenView = {2130969259, 2130969589};
        public static int[] RoundCornersImageView = {2130968983, 2130968984};

        private styleable() {
        }
    }

    public static final class xml {
        public static int filepaths = 2132213766;
        public static int security_config = 2132213770;

        private xml() {
        }
    }
}
