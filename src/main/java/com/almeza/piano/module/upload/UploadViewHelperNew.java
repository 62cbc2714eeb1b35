/*
 * Static helpers for showing upload results and toggling loading on the new upload view; both
 * bodies are empty, so a call has no effect.
 */
package com.almeza.piano.module.upload;

import java.util.List;

public final class UploadViewHelperNew {
    public static void showResults(UploadContractNew.View view, List<String> results) {
    }


    public static void setLoading(UploadContractNew.View view,
                                  boolean showLoading) {
    }

}
