/*
 * Shows a guide overlay once per user. scheduleShow waits until the current thread's message queue
 * is idle, then checks a per-user SharedPrefsManager flag that defaults to true. If the flag is
 * set and the context is alive, it makes the view visible, clears the flag so the guide never
 * returns for that user, and plays a bundled audio asset. A click on the view or a call to dismiss
 * hides it, notifies the listener and stops playback. A null user or one with id 0 never sees the
 * guide.
 */
package com.almeza.piano.module.book.guide;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.view.View;

import com.almeza.piano.bean.UserBean;
import com.almeza.piano.utils.AudioPlayer;
import com.almeza.piano.utils.ContextUtils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class NoviceGuide {

    private final View view;

    private UserBean user;
    private GuideListener listener;

    public NoviceGuide(View view, UserBean user) {
        this.view = view;
        this.user = user;
    }

    public void setListener(GuideListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called on a thread with a Looper. The listener and user are read when the idle
     * handler runs, not when this is called.
     */
    public void scheduleShow(Context context) {
        Looper.myQueue().addIdleHandler(() -> {
            if (user != null && user.getId() != 0) {
                String key = "show_cls_novice_guide_" + user.getId();
                boolean shouldShow = SharedPrefsManager.getInstance().getBooleanOrDefault(key, true);
                if (shouldShow) {
                    if (ContextUtils.isContextAlive(context)) {
                        view.setOnClickListener(v -> {
                            dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                        if (listener != null) {
                            listener.onShow();
                        }
                        view.setVisibility(View.VISIBLE);
                        // The flag is cleared as soon as the guide appears, before the voice
                        // plays, so even an immediate dismissal counts as shown.
                        SharedPrefsManager.getInstance().putBoolean(key, false);
                        playVoice(context, "class_guide_voice.mp3");
                    }
                }
            }
            // Returning false removes the idle handler, so the check runs only once per
            // scheduleShow call.
            return false;
        });
    }

    public boolean isShowing() {
        return view.getVisibility() == View.VISIBLE;
    }

    public void stopVoice() {
        try {
            AudioPlayer.getInstance().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Reads the same per-user key as scheduleShow without changing it.
     */
    public boolean shouldShowGuide() {
        if (user != null && user.getId() != 0) {
            String key = "show_cls_novice_guide_" + user.getId();
            return SharedPrefsManager.getInstance().getBooleanOrDefault(key, true);
        }
        return false;
    }

    /**
     * Notifies the listener before hiding; calling this while the guide is already hidden still
     * fires onDismiss.
     */
    public void dismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
        view.setVisibility(View.GONE);
        stopVoice();
    }

    /**
     * The file name is resolved against the app's assets, and any failure to open or play it is
     * only printed.
     */
    public void playVoice(Context context, String guideVoice) {
        try {
            AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(guideVoice);
            AudioPlayer.getInstance().playAsset(assetFileDescriptor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface GuideListener {
        void onShow();
        void onDismiss();
    }
}
