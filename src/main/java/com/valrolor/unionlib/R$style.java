/*
 * Int identifiers for two style resources: Base_Translucent and transparentTheme.
 */
package com.valrolor.unionlib;

public final class R$style {
    public static final int Base_Translucent = 2131886304;
    public static final int transparentTheme = 2131886879;

    private R$style() {
    }
}
