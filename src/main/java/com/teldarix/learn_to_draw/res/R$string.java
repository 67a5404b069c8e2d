package com.teldarix.learn_to_draw.res;

/**
 * String resource ids for configuration entries. Only the ids live here; the strings themselves
 * are in the resources. Every value must match the compiled resources.
 */
public final class R$string {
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

    private R$string() {
    }
}
