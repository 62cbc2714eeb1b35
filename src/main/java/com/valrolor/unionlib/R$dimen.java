/*
 * Int identifiers for five dimension resources, all with the upsdk_ prefix: three margins, l, m
 * and xs, and two master_ entries.
 */
package com.valrolor.unionlib;

public final class R$dimen {
    public static final int upsdk_margin_l = 2131166034;
    public static final int upsdk_margin_m = 2131166035;
    public static final int upsdk_margin_xs = 2131166036;
    public static final int upsdk_master_body_2 = 2131166037;
    public static final int upsdk_master_subtitle = 2131166038;

    private R$dimen() {
    }
}
