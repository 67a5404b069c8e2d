/*
 * Holds animation resource identifiers as static int fields, each tagged @AnimRes so lint can
 * check that a value passed to an animation-taking API is an animation ID. Code reads a field to
 * get the ID and hands it to the resource system; nothing here loads or plays an animation. The
 * fields are not final, so Java cannot inline them as constants, and every use reads the field's
 * current value at runtime.
 */
package com.ixtafen.ads;

import androidx.annotation.AnimRes;

public final class R$anim {
  /**
   * Android resource IDs follow the 0xPPTTEEEE layout: here the package byte is 0x7f, the type
   * byte 0x01 is shared by every field in this class, and the entry starts at 0x0000 and counts
   * upward, so abc_fade_out takes entry 0x0001.
   */
  @AnimRes
  public static int abc_fade_in = 0x7f010000;

  @AnimRes
  public static int abc_fade_out = 0x7f010001;

  @AnimRes
  public static int abc_grow_fade_in_from_bottom = 0x7f010002;

  @AnimRes
  public static int abc_popup_enter = 0x7f010003;

  @AnimRes
  public static int abc_popup_exit = 0x7f010004;

  @AnimRes
  public static int abc_shrink_fade_out_from_bottom = 0x7f010005;

  @AnimRes
  public static int abc_slide_in_bottom = 0x7f010006;

  @AnimRes
  public static int abc_slide_in_top = 0x7f010007;

  @AnimRes
  public static int abc_slide_out_bottom = 0x7f010008;

  @AnimRes
  public static int abc_slide_out_top = 0x7f010009;

  @AnimRes
  public static int abc_tooltip_enter = 0x7f01000a;

  @AnimRes
  public static int abc_tooltip_exit = 0x7f01000b;

  /**
   * Entries are not contiguous: after abc_tooltip_exit at 0x7f01000b the numbering jumps to
   * 0x7f010010, so code must never derive one ID from another by adding an offset.
   */
  @AnimRes
  public static int applovin_slide_down_animation = 0x7f010010;

  @AnimRes
  public static int applovin_slide_up_animation = 0x7f010011;

  @AnimRes
  public static int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010012;

  @AnimRes
  public static int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010013;

  @AnimRes
  public static int btn_checkbox_to_checked_icon_null_animation = 0x7f010014;

  @AnimRes
  public static int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010015;

  @AnimRes
  public static int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010016;

  @AnimRes
  public static int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010017;

  @AnimRes
  public static int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010018;

  @AnimRes
  public static int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010019;

  @AnimRes
  public static int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001a;

  @AnimRes
  public static int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001b;

  @AnimRes
  public static int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001c;

  @AnimRes
  public static int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001d;

  @AnimRes
  public static int design_bottom_sheet_slide_in = 0x7f01001e;

  @AnimRes
  public static int design_bottom_sheet_slide_out = 0x7f01001f;

  @AnimRes
  public static int design_snackbar_in = 0x7f010020;

  @AnimRes
  public static int design_snackbar_out = 0x7f010021;

  /**
   * Another gap, from design_snackbar_out at 0x7f010021 to 0x7f010026; look each ID up by its
   * field name rather than by position.
   */
  @AnimRes
  public static int fragment_fast_out_extra_slow_in = 0x7f010026;

  @AnimRes
  public static int mbridge_reward_activity_open = 0x7f010037;

  @AnimRes
  public static int mbridge_reward_activity_stay = 0x7f010038;

  @AnimRes
  public static int mobilefuse_bounce_edge_bottom = 0x7f010039;

  @AnimRes
  public static int mobilefuse_bounce_edge_left = 0x7f01003a;

  @AnimRes
  public static int mobilefuse_bounce_edge_right = 0x7f01003b;

  @AnimRes
  public static int mobilefuse_bounce_edge_top = 0x7f01003c;

  @AnimRes
  public static int mobilefuse_close_pulltab = 0x7f01003d;

  @AnimRes
  public static int mtrl_bottom_sheet_slide_in = 0x7f01003e;

  @AnimRes
  public static int mtrl_bottom_sheet_slide_out = 0x7f01003f;

  @AnimRes
  public static int mtrl_card_lowers_interpolator = 0x7f010040;

  @AnimRes
  public static int tt_dislike_animation_dismiss = 0x7f010045;

  @AnimRes
  public static int tt_dislike_animation_show = 0x7f010046;

  @AnimRes
  public static int tt_fade_out = 0x7f010047;

  @AnimRes
  public static int tt_loading_two_icon_scale = 0x7f010048;

  @AnimRes
  public static int tt_text_animation_x_in = 0x7f010049;

  @AnimRes
  public static int tt_text_animation_y_in = 0x7f01004a;

  @AnimRes
  public static int tt_text_animation_y_out = 0x7f01004b;

  /**
   * A private constructor blocks instantiation; the class only holds static IDs, which callers
   * reference as R$anim.field.
   */
  private R$anim() {
  }
}
