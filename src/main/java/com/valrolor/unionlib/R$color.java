/*
 * Int identifiers for thirteen color resources in three name groups: emui_ and upsdk_ gray levels
 * 1, 7 and 10, and seven hwid_auth_button_ colors. Code refers to each color by its constant
 * instead of the raw number.
 */
package com.valrolor.unionlib;

public final class R$color {
    public static final int emui_color_gray_1 = 2131099934;
    public static final int emui_color_gray_10 = 2131099935;
    public static final int emui_color_gray_7 = 2131099936;
    public static final int hwid_auth_button_color_black = 2131099953;
    public static final int hwid_auth_button_color_border = 2131099954;
    public static final int hwid_auth_button_color_gray = 2131099955;
    public static final int hwid_auth_button_color_red = 2131099956;
    public static final int hwid_auth_button_color_text_black = 2131099957;
    public static final int hwid_auth_button_color_text_white = 2131099958;
    public static final int hwid_auth_button_color_white = 2131099959;
    public static final int upsdk_color_gray_1 = 2131100147;
    public static final int upsdk_color_gray_10 = 2131100148;
    public static final int upsdk_color_gray_7 = 2131100149;

    /**
     * The private constructor stops instantiation, so the class only holds constants.
     */
    private R$color() {
    }
}
