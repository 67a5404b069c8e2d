/*
 * Holds boolean resource identifiers, each tagged @BoolRes, for reading configuration flags
 * through the resource system; the fields are not final, so each use reads the field at runtime.
 */
package com.ixtafen.ads;

import androidx.annotation.BoolRes;

public final class R$bool {
  @BoolRes
  public static int abc_action_bar_embed_tabs = 0x7f050000;

  @BoolRes
  public static int abc_config_actionMenuItemAllCaps = 0x7f050001;

  @BoolRes
  public static int config_materialPreferenceIconSpaceReserved = 0x7f050002;

  @BoolRes
  public static int dummy_bool = 0x7f050003;

  @BoolRes
  public static int enable_system_alarm_service_default = 0x7f050004;

  @BoolRes
  public static int enable_system_foreground_service_default = 0x7f050005;

  @BoolRes
  public static int enable_system_job_service_default = 0x7f050006;

  @BoolRes
  public static int is_tablet = 0x7f050007;

  /**
   * Entry 0x0008 is skipped between is_tablet at 0x7f050007 and this field at 0x7f050009, so IDs
   * cannot be assumed consecutive.
   */
  @BoolRes
  public static int mtrl_btn_textappearance_all_caps = 0x7f050009;

  @BoolRes
  public static int workmanager_test_configuration = 0x7f05000a;

  private R$bool() {
  }
}
