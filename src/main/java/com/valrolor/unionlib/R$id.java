/*
 * Int identifiers for 32 ids. Some are named after views such as layouts, text views and progress
 * bars. The rest are named after the options of the three hwid_ button attributes.
 */
package com.valrolor.unionlib;

public final class R$id {
    public static final int action = 2131296316;
    public static final int allsize_textview = 2131296346;
    public static final int appsize_textview = 2131296354;
    public static final int cancel_bg = 2131296536;
    public static final int cancel_imageview = 2131296538;
    public static final int content_layout = 2131296598;
    public static final int content_textview = 2131296599;
    public static final int divider = 2131296647;
    public static final int download_info_progress = 2131296659;
    public static final int enable_service_text = 2131296675;
    /**
     * The hms_ and third_app_ groups each have a progress bar id, a progress text id and one
     * message or warning text id, and download_info_progress is a separate progress id.
     */
    public static final int hms_message_text = 2131296773;
    public static final int hms_progress_bar = 2131296774;
    public static final int hms_progress_text = 2131296775;
    /**
     * These ids are named after the three R$attr button attributes, one id per option: two button
     * themes, five color policies and three corner radius sizes, small, medium and large.
     */
    public static final int hwid_button_theme_full_title = 2131296785;
    public static final int hwid_button_theme_no_title = 2131296786;
    public static final int hwid_color_policy_black = 2131296787;
    public static final int hwid_color_policy_gray = 2131296788;
    public static final int hwid_color_policy_red = 2131296789;
    public static final int hwid_color_policy_white = 2131296790;
    public static final int hwid_color_policy_white_with_border = 2131296791;
    public static final int hwid_corner_radius_large = 2131296792;
    public static final int hwid_corner_radius_medium = 2131296793;
    public static final int hwid_corner_radius_small = 2131296794;
    /**
     * name_, version_ and content_ each have a _layout id and a _textview id, size_layout goes
     * with allsize_textview and appsize_textview, and scroll_layout stands alone.
     */
    public static final int name_layout = 2131297445;
    public static final int name_textview = 2131297446;
    public static final int scroll_layout = 2131297696;
    public static final int size_layout = 2131297753;
    public static final int third_app_dl_progress_text = 2131297843;
    public static final int third_app_dl_progressbar = 2131297844;
    public static final int third_app_warn_text = 2131297845;
    public static final int version_layout = 2131298244;
    public static final int version_textview = 2131298245;

    private R$id() {
    }
}
