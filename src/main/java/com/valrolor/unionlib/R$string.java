/*
 * Int identifiers for 51 string resources, grouped by prefix. hms_ names cover install, update,
 * download and check messages, one hwid_ name is a login button label, and upsdk_ names cover
 * update checks and app download messages.
 */
package com.valrolor.unionlib;

public final class R$string {
    /**
     * ag_sdk_cbg_root and app_name stand outside the prefixed groups and come first by name.
     */
    public static final int ag_sdk_cbg_root = 2131820571;
    public static final int app_name = 2131820633;
    /**
     * The hms_ entries run from hms_abort to hms_update_title with consecutive values, one per
     * name in alphabetical order.
     */
    public static final int hms_abort = 2131820966;
    public static final int hms_abort_message = 2131820967;
    public static final int hms_bindfaildlg_message = 2131820968;
    public static final int hms_bindfaildlg_title = 2131820969;
    public static final int hms_cancel = 2131820970;
    public static final int hms_cancel_after_cancel = 2131820971;
    public static final int hms_cancel_install_message = 2131820972;
    public static final int hms_check_failure = 2131820973;
    public static final int hms_checking = 2131820974;
    public static final int hms_confirm = 2131820975;
    public static final int hms_download_failure = 2131820976;
    public static final int hms_download_no_space = 2131820977;
    public static final int hms_download_retry = 2131820978;
    public static final int hms_downloading_loading = 2131820979;
    public static final int hms_install = 2131820980;
    public static final int hms_install_after_cancel = 2131820981;
    public static final int hms_install_message = 2131820982;
    public static final int hms_is_spoof = 2131820983;
    public static final int hms_retry = 2131820984;
    public static final int hms_spoof_hints = 2131820985;
    public static final int hms_update = 2131820986;
    public static final int hms_update_continue = 2131820987;
    public static final int hms_update_message = 2131820988;
    public static final int hms_update_message_new = 2131820989;
    public static final int hms_update_nettype = 2131820990;
    public static final int hms_update_title = 2131820991;
    /**
     * The single hwid_ string's value follows hms_update_title directly, which places it between
     * the hms_ and upsdk_ groups.
     */
    public static final int hwid_huawei_login_button_text = 2131820992;
    /**
     * The upsdk_ entries, from upsdk_app_download_info_new to upsdk_update_check_no_new_version,
     * also take consecutive values in name order.
     */
    public static final int upsdk_app_download_info_new = 2131821153;
    public static final int upsdk_app_download_installing = 2131821154;
    public static final int upsdk_app_size = 2131821155;
    public static final int upsdk_app_version = 2131821156;
    public static final int upsdk_appstore_install = 2131821157;
    public static final int upsdk_cancel = 2131821158;
    public static final int upsdk_checking_update_prompt = 2131821159;
    public static final int upsdk_choice_update = 2131821160;
    public static final int upsdk_detail = 2131821161;
    public static final int upsdk_getting_message_fail_prompt_toast = 2131821162;
    public static final int upsdk_mobile_dld_warn = 2131821163;
    public static final int upsdk_no_available_network_prompt_toast = 2131821164;
    public static final int upsdk_ota_app_name = 2131821165;
    public static final int upsdk_ota_cancel = 2131821166;
    public static final int upsdk_ota_force_cancel_new = 2131821167;
    public static final int upsdk_ota_notify_updatebtn = 2131821168;
    public static final int upsdk_ota_title = 2131821169;
    public static final int upsdk_storage_utils = 2131821170;
    public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131821171;
    public static final int upsdk_third_app_dl_install_failed = 2131821172;
    public static final int upsdk_third_app_dl_sure_cancel_download = 2131821173;
    public static final int upsdk_update_check_no_new_version = 2131821174;

    private R$string() {
    }
}
