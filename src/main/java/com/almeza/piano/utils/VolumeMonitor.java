/*
 * Registers one receiver for the system volume-change broadcast. For STREAM_MUSIC changes only, it
 * reads the current and maximum volume from AudioManager and passes them to the listener. The
 * receiver field doubles as the registered flag.
 */
package com.almeza.piano.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * 监听媒体音量（STREAM_MUSIC）的变化，把当前音量和最大音量交给监听器。
 * register 与 unregister 成对调用。
 */
public class VolumeMonitor {
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    private final Context context;
    private final AudioManager audioManager;
    /**
     * Read on every broadcast, so it can be swapped while registered. While it is null, changes
     * are dropped.
     */
    private VolumeListener listener;
    private BroadcastReceiver receiver;

    public VolumeMonitor(Context context) {
        // Uses the application context, so the monitor holds no activity and registers and
        // unregisters on the same context.
        this.context = context.getApplicationContext();
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    public void register() {
        // A second register call leaves the existing receiver in place instead of adding another.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The stream type defaults to -1 when the extra is missing, so such broadcasts are
                // ignored along with other streams. Volumes are read from AudioManager at delivery
                // time.
                if (VOLUME_CHANGED_ACTION.equals(intent.getAction())
                        && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC
                        && listener != null && audioManager != null) {
                    listener.onVolumeChanged(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(VOLUME_CHANGED_ACTION));
    }

    public void unregister() {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            receiver = null;
        }
    }

    public interface VolumeListener {
        void onVolumeChanged(int currentVolume, int maxVolume);
    }
}
