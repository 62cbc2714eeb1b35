/*
 * Int identifiers for three button attributes; the same values fill R$styleable.HuaweiIdAuthButton
 * in the same order.
 */
package com.valrolor.unionlib;

public final class R$attr {
    public static final int hwid_button_theme = 2130969050;
    public static final int hwid_color_policy = 2130969051;
    public static final int hwid_corner_radius = 2130969052;

    private R$attr() {
    }
}
