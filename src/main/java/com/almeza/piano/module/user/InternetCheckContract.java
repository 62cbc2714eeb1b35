package com.almeza.piano.module.user;

import androidx.lifecycle.LifecycleOwner;

import com.almeza.piano.bean.InternetCheckResourceBean;

/**
 * Network check: each step reports a message and the milliseconds it took.
 */
public interface InternetCheckContract {
    /** The msg of a step that failed (a download, the upload or the score test). */
    String FAILED = "failed";

    interface InternetCheckView extends LifecycleOwner {
        /** bean is null when the test resources could not be fetched. */
        void onCheckResourceLoaded(InternetCheckResourceBean bean, String msg, long time);

        void onTestModelOneFinished(String msg, long time);

        void onTestModelTwoFinished(String msg, long time);

        void onTestModelThreeFinished(String msg, long time);

        void onTestModelFourFinished(String msg, long time);

        void onTestModelFiveFinished(String msg, long time);

        void onUploadTestFinished(String msg, long time);

        void onScoreTestFinished(String msg, long time);
    }
}
