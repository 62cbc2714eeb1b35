/*
 * Int identifiers for ten drawable resources. Six hwid_auth_button_ entries come in plain, normal,
 * white and round variants, and the round ones have normal, black and white forms. Four upsdk_
 * entries cover cancel normal, plain and pressed backgrounds and the third download background.
 */
package com.valrolor.unionlib;

public final class R$drawable {
    public static final int hwid_auth_button_background = 2131231033;
    public static final int hwid_auth_button_normal = 2131231034;
    public static final int hwid_auth_button_round_black = 2131231035;
    public static final int hwid_auth_button_round_normal = 2131231036;
    public static final int hwid_auth_button_round_white = 2131231037;
    public static final int hwid_auth_button_white = 2131231038;
    public static final int upsdk_cancel_bg = 2131231427;
    public static final int upsdk_cancel_normal = 2131231428;
    public static final int upsdk_cancel_pressed_bg = 2131231429;
    public static final int upsdk_third_download_bg = 2131231430;

    private R$drawable() {
    }
}
