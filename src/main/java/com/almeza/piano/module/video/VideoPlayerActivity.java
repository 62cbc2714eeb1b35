/*
 * Sets up the JzvdStd view with the URL and title from the intent and starts playback at once.
 * Jzvd's static helpers pause and resume playback with the activity, and every video is released
 * on destroy.
 */
package com.almeza.piano.module.video;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * Plays one video (extra VideoUrl, optional title) and starts at once; back leaves full screen
 * first.
 */
public class VideoPlayerActivity extends BaseVActivity {
    private JzvdStd player;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    public void initViews() {
        // The back icon goes through onBackPressed, so it also leaves full screen first.
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        String title = getIntent().getStringExtra("title");
        player = findViewById(R.id.jz_video);
        // A missing title becomes an empty string.
        player.setUp(getIntent().getStringExtra("VideoUrl"), title == null ? "" : title, Jzvd.SCREEN_NORMAL);
        player.startVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when it handled the press itself, for example by leaving full
        // screen, and the activity then stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseAllVideos is static and releases every Jzvd player, not only this screen's.
        Jzvd.releaseAllVideos();
    }
}
