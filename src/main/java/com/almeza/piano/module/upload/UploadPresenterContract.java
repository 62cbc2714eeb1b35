/*
 * Presenter contract for the Qiniu flow that adds nothing beyond ProgressCallback's progress
 * method.
 */
package com.almeza.piano.module.upload;

public interface UploadPresenterContract extends ProgressCallback {

}
