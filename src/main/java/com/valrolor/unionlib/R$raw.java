/*
 * Holds the single int identifier of the raw resource named keep.
 */
package com.valrolor.unionlib;

public final class R$raw {
    public static final int keep = 2131755008;

    private R$raw() {
    }
}
