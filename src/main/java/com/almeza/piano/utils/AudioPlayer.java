/*
 * Reuses a single MediaPlayer held by a lazily created singleton. Each play path calls
 * resetPlayer, which creates or resets the player and clears its completion listener.
 * prepareAndStart then prepares asynchronously and starts from the prepared callback. paused
 * records a pause() so that resume() restarts only that; stop() keeps the player, while release()
 * drops it and the next play creates a new one.
 */
package com.almeza.piano.utils;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;

import app.toast.AppContextHolder;

import java.io.IOException;

/**
 * 全局共用的音频播放器（android.media.MediaPlayer），同一时间只播放一个音频。
 * 每次开始新的播放都会清掉上一次的完成回调，调用方在 play 之后再设置自己的回调。
 */
public class AudioPlayer {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile AudioPlayer instance;

    private MediaPlayer player;
    /**
     * 只有 pause() 暂停的播放才能 resume()
     */
    private boolean paused;

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * assets 目录里的音频地址，例如 "a.mp3" 得到 "file:///android_asset/a.mp3"
     */
    public static String buildUrl(String fileName) {
        return ASSET_PREFIX + fileName;
    }

    /**
     * 当前的播放器，release() 之后到下一次播放之前为 null
     */
    public MediaPlayer getPlayer() {
        return player;
    }

    public boolean isPlaying() {
        try {
            // MediaPlayer.isPlaying throws in some states, for example after an error; that is
            // reported as not playing.
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void play(String url) {
        playAt(url, 0);
    }

    /**
     * 从第 seconds 秒开始播放网络、本地或 buildUrl 得到的 assets 音频
     */
    public void playAt(String url, int seconds) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // setDataSource is accepted only in the idle state, which a new or reset player is in.
        MediaPlayer mp = resetPlayer();
        try {
            if (url.startsWith(ASSET_PREFIX)) {
                try (AssetFileDescriptor afd = AppContextHolder.getAppContext().getAssets()
                        .openFd(url.substring(ASSET_PREFIX.length()))) {
                    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                }
            } else {
                mp.setDataSource(url);
            }
            prepareAndStart(mp, seconds);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void playAsset(AssetFileDescriptor afd) {
        if (afd == null) {
            return;
        }
        MediaPlayer mp = resetPlayer();
        try {
            try {
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                // Closes the caller's descriptor even when setDataSource throws; this method takes
                // ownership of afd.
                afd.close();
            }
            prepareAndStart(mp, 0);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        // A player that is still preparing is not paused, and it still starts once prepared.
        if (isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public void resume() {
        if (player != null && paused) {
            paused = false;
            try {
                player.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void stop() {
        paused = false;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // 还没准备好的播放器不能 stop，重置即可
                player.reset();
            }
        }
    }

    public void release() {
        paused = false;
        if (player != null) {
            // After this, getPlayer returns null until the next play creates a new player.
            player.release();
            player = null;
        }
    }

    private MediaPlayer resetPlayer() {
        paused = false;
        if (player == null) {
            player = new MediaPlayer();
        } else {
            player.reset();
        }
        player.setOnCompletionListener(null);
        return player;
    }

    private void prepareAndStart(MediaPlayer mp, int seconds) {
        mp.setOnPreparedListener(p -> {
            if (seconds > 0) {
                // Seconds become milliseconds: 90 seeks to 90000. start is called right after the
                // seek request, and with 0 no seek is made.
                p.seekTo(seconds * 1000);
            }
            p.start();
        });
        // Returns at once, so isPlaying stays false until the prepared callback has started
        // playback.
        mp.prepareAsync();
    }
}
