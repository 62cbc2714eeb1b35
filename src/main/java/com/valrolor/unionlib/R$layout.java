/*
 * Int identifiers for four layout resources; each constant names one layout by its resource name.
 */
package com.valrolor.unionlib;

public final class R$layout {
    public static final int activity_endisable_service = 2131492903;
    public static final int hms_download_progress = 2131493208;
    public static final int upsdk_app_dl_progress_dialog = 2131493445;
    public static final int upsdk_ota_update_view = 2131493446;

    private R$layout() {
    }
}
