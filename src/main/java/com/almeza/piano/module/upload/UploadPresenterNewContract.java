/*
 * Presenter contract for the OSS flow that adds nothing beyond ProgressListener's progress method.
 */
package com.almeza.piano.module.upload;

public interface UploadPresenterNewContract extends ProgressListener {
}
