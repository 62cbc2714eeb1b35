/*
 * Indices into the HuaweiIdAuthButton attribute array; for example, HuaweiIdAuthButton[1] equals
 * R$attr.hwid_color_policy, so indices, array order and R$attr must stay aligned.
 */
package com.valrolor.unionlib;

public final class R$styleable {
    public static final int HuaweiIdAuthButton_hwid_button_theme = 0;
    public static final int HuaweiIdAuthButton_hwid_color_policy = 1;
    public static final int HuaweiIdAuthButton_hwid_corner_radius = 2;
    public static final int[] HuaweiIdAuthButton = {2130969050, 2130969051, 2130969052};

    private R$styleable() {
    }
}
