/*
 * Static loading toggle for an upload view; its body is empty, so a call changes nothing.
 */
package com.almeza.piano.module.upload;

public final class LoadingHelper {

    public static void setLoading(UploadContract.View view,
                                  boolean showLoading) {
    }

}
