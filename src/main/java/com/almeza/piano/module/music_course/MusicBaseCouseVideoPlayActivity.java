/*
 * Plays one course video in a CusJzvdPlay player and reports back whether it finished. initData
 * reads the course from the "obj" extra, installs the payment and completion callbacks, shows or
 * hides the class-test panel, then starts playback. Completion sets videoStatus to 1, and both the
 * back key and the back arrow return it as the "videoStatus" extra. The exam button releases the
 * video and opens GradingTestActivity for the course.
 */
package com.almeza.piano.module.music_course;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.almeza.piano.R;
import com.almeza.piano.base.BaseHActivity;
import com.almeza.piano.bean.MusicBaseCourseInfoBean;
import com.almeza.piano.module.exam.GradingTestActivity;
import com.almeza.piano.module.music.listener.CompletionListener;
import com.almeza.piano.module.music.listener.PaymentCallback;
import com.almeza.piano.module.music.view.CusJzvdPlay;

public class MusicBaseCouseVideoPlayActivity extends BaseHActivity implements MusicBaseCourseMarker{
	
	@BindView(R.id.jz_play_custom)  
	CusJzvdPlay jzPlayCustom;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.rel_video_desc)
    RelativeLayout relVideoDesc;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.img_goExam)
    ImageView imgGoExam;
    @BindView(R.id.view_stroke)
    View viewStroke;
    @BindView(R.id.rel_video)
    RelativeLayout relVideo;
	
    MusicBaseCourseInfoBean courseInfo;
    /**
     * Stays 0 unless the player reports completion.
     */
    private int videoStatus = 0;

    private void centerVideo() {
        // Used when there is no class-test panel, so the video sits centered horizontally instead.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relVideo.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relVideo.setLayoutParams(layoutParams);
    }

    /**
     * 设置倍数及声音弹窗高度
     */
    private void setPopupHeights() {
        // Both popup heights scale one dimension and truncate; e.g. if it resolves to 480 px,
        // speed gets (int) 316.8 = 316 and volume gets (int) 238.56 = 238.
        float density = getResources().getDimension(R.dimen.dp_240); // 弹窗高度的基准尺寸
        jzPlayCustom.setSpeedPopWindowHeight((int) (density * 0.66)); // 设置倍速弹窗高度
        jzPlayCustom.setVolumePopWindowHeight((int) (density * 0.497)); // 设置声音弹窗高度
    }

    private void finishWithResult() {
        // The launching intent is reused as the result so the caller gets videoStatus back.
        Intent intent = getIntent();
        intent.putExtra("videoStatus", videoStatus);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setupPlayerCallbacks() {
        // The callback reports the lesson as purchased, returns -1 as trial duration and ignores
        // purchase requests.
        jzPlayCustom.setPaymentCallBack(new PaymentCallback() {
            @Override
            public boolean isPurchased() {
                return true;
            }

            @Override
            public void onPurchase() {
            }

            @Override
            public long getTrialDuration() {
                return -1;
            }
        });

        jzPlayCustom.setOnCompleteListener(new CompletionListener() {
            @Override
            public void onCompletion() {
                // Marks the lesson as watched before resetting the player, so a later back press
                // reports 1.
                videoStatus = 1;
                jzPlayCustom.reset();
            }
        });
    }

    private void startPlayback() {
        // Without a course or a video URL nothing plays. Other players are released and progress
        // reset before this one is made current and set up; then the poster is loaded with Glide
        // and playback starts.
        if (courseInfo != null && !TextUtils.isEmpty(courseInfo.getVideoUrl())) {
            Jzvd.releaseAllVideos();
            jzPlayCustom.resetProgressAndTime();
            Jzvd.setCurrentJzvd(jzPlayCustom);

            int seekToInAdvance = jzPlayCustom.screen > 0 ? jzPlayCustom.screen : 0;
            jzPlayCustom.setUp(courseInfo.getVideoUrl(), "", seekToInAdvance);

            Glide.with(this)
                       .load(courseInfo.getPictUrl())
                       .into(jzPlayCustom.posterImageView);

            jzPlayCustom.startVideo();
        }
    }

    private void initView() {
        new MusicBaseCourseModel(this);

        if (courseInfo != null) {
            // hasClassTest 1 shows the panel; 0 hides it and centers the video; any other value
            // hides it without centering.
            relVideoDesc.setVisibility(courseInfo.getHasClassTest() == 1 ? View.VISIBLE : View.GONE);
            if (courseInfo.getHasClassTest() == 0) {
                centerVideo();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_music_base_couse_video_play;
    }

    @Override
    public void initData() {
        courseInfo = (MusicBaseCourseInfoBean) getIntent().getSerializableExtra("obj");

        // Callbacks are installed before startPlayback so a completion during this playback is
        // recorded.
        setupPlayerCallbacks();
        initView();
        startPlayback();
        setPopupHeights();
    }

    /**
     * 返回键监听
     */
    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the screen stays open; otherwise the
        // result is set and the activity finishes.
        if (Jzvd.backPress()) return;
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Only a player still preparing is paused and released; errors are printed.
            if (null != jzPlayCustom && jzPlayCustom.isPreparing()) {
                jzPlayCustom.pauseAndRelease();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件绑定
     */
    @OnClick({R.id.img_back, R.id.img_goExam})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finishWithResult();
                break;
            case R.id.img_goExam:
                if (null != courseInfo) {
                    // Playback is released before the exam screen opens.
                    Jzvd.releaseAllVideos();
                    GradingTestActivity.startExam(this, courseInfo.getCourseId());
                }
                break;
        }
    }
}
