/*
 * Plays course videos from a list passed in the intent. The list, start index and product name
 * come from the intent, the adapter renders the list, and playCourse loads one item into the
 * single player and refreshes the title and the introduction dialog. currentIndex is shared by
 * list taps, the auto-advance on completion and scrolling. The player, banner and mask are sized
 * after layout from the container width. Lifecycle hooks pause or release video and unregister the
 * volume monitor.
 */
package com.almeza.piano.module.music;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseHActivity;
import com.almeza.piano.bean.AnimationCourseBean;
import com.almeza.piano.module.music.adapter.AnimalVideoAdapter;
import com.almeza.piano.module.music.listener.PaymentCallback;
import com.almeza.piano.module.music.view.CusJzvdPlay;
import com.almeza.piano.utils.ContextUtils;
import com.almeza.piano.utils.DisplayUtils;
import com.almeza.piano.utils.GlideLoader;
import com.almeza.piano.utils.RecyclerScrollUtils;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.VolumeMonitor;
import com.almeza.piano.widget.dialog.AnimalVideoIntroductionDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * @desc 动画视频详情
 */

public class AnimalVideoDetailActivity extends BaseHActivity {

    /**
     * These views are assigned by AnimalVideoDetailActivity_ViewBinding, which requires each one
     * to exist in the layout.
     */
    @BindView(2131298179)
    TextView mTvTitle;
    @BindView(2131298206)
    TextView mTvVideoTitle;
    @BindView(2131297214)
    CusJzvdPlay mCusJzvdPlay;
    @BindView(2131297677)
    RecyclerView mRecyclerVideoView;
    @BindView(2131297119)
    ImageView mIvIntroduction;
    @BindView(2131297129)
    ImageView mIvLeftIntroduction;

    private AnimalVideoAdapter adapter;
    private VolumeMonitor screenHelper;
    private AnimalVideoIntroductionDialog introDialog;
    private ArrayList<AnimationCourseBean.CourseInfo> courseList;
    /**
     * Position of the playing course. initData checks it against courseList. After the last video
     * finishes, it can be left equal to the list size until the next tap.
     */
    private int currentIndex;
    /**
     * getStringExtra can replace the empty default with null, which is why the title is set only
     * after an isEmpty check.
     */
    String productName = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_animal_video_detail;
    }

    @Override
    public void initData() {
        Intent data = getIntent();
        if (data != null) {
            courseList = data.getParcelableArrayListExtra("data");
            currentIndex = data.getIntExtra("index", 0);
            productName = data.getStringExtra("productName");
        }
        // A missing list or an index outside it closes the screen, so scrollToCurrent's get cannot
        // go out of range.
        if (courseList == null || currentIndex < 0 || courseList.size() <= currentIndex) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(productName)) {
            mTvTitle.setText(productName);
        }
        mRecyclerVideoView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new AnimalVideoAdapter(this, courseList);
        mRecyclerVideoView.setAdapter(adapter);
        // One dialog is reused for every course; playCourse replaces its content each time.
        introDialog = new AnimalVideoIntroductionDialog(this);//简介
        adjustVideoLayout();
        bindListeners();
        // This must come after the adapter and dialog exist, because it starts playback through
        // playCourse, which uses both.
        scrollToCurrent();
    }

    private void adjustVideoLayout() {
        ViewGroup videoLayout = findViewById(R.id.rl_video);
        ImageView ivBanner = findViewById(R.id.iv_banner);
        View coverBg = findViewById(R.id.video_cover_bg);
        // Posted so that widths are measured. The alive check covers the case where the activity
        // closes before the post runs.
        videoLayout.post(() -> {
            if (!ContextUtils.isActivityAlive(this)) {
                return;
            }
            int layoutWidth = videoLayout.getWidth();
            float width = getResources().getDimension(2131165668);
            float height;
            // Wide containers use the fixed dimension with a 0.76 height ratio: width 1000 gives
            // height 760. Narrower ones keep the banner height and derive a 16:9 width: height 450
            // gives width 800.
            if (layoutWidth > width) {
                height = (int) (width * 0.76f);
            } else {
                height = ivBanner.getHeight();
                width = height * 16 / 9f;
            }
            ViewGroup.LayoutParams bannerLp = ivBanner.getLayoutParams();
            bannerLp.width = (int) (width);
            bannerLp.height = (int) height;
            ivBanner.setLayoutParams(bannerLp);
            //调整播放器大小与底图
            float productWith = width - DisplayUtils.dp2px(50.0F);
            float productHeight = 9 * productWith / 16f;//高度。
            ViewGroup.LayoutParams playerLP = (mCusJzvdPlay.getLayoutParams());
            playerLP.width = (int) (productWith);
            playerLP.height = (int) productHeight;
            mCusJzvdPlay.setLayoutParams(playerLP);
            //调整调整播放器speedPop
            mCusJzvdPlay.setSpeedPopWindowHeight((int) (productHeight * 0.66));
            // The pop-up heights scale with the player: 66% and 49.7% of its height.
            mCusJzvdPlay.setVolumePopWindowHeight((int) (productHeight * 0.497));
            //蒙层比播放器宽高各多出 dp_15
            ViewGroup.LayoutParams lp = coverBg.getLayoutParams();
            lp.width = (int) (productWith + getResources().getDimension(R.dimen.dp_15));
            lp.height = (int) (productHeight + getResources().getDimension(R.dimen.dp_15));
            coverBg.setLayoutParams(lp);
            //左侧简介图宽度与简介图一致
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    mIvLeftIntroduction.getLayoutParams();
            layoutParams.width = mIvIntroduction.getWidth();
            mIvLeftIntroduction.setLayoutParams(layoutParams);
        });
    }

    private void bindListeners() {
        // A tap sets the index before playing, so playCourse scrolls to the tapped item.
        adapter.setOnItemClickListener((item, position) -> {
            currentIndex = position;
            playCourse(item);
            SensorsUtils.trackAppClick(productName, item.getVideoName(), new String[]{"course_id", String.valueOf(item.getVideoId())});
        });
        mCusJzvdPlay.setOnCompleteListener(() -> {
            // Advances to the next course and marks it selected. At the end of the list, or on a
            // null entry, it resets the player instead.
            currentIndex++;
            if (courseList != null && courseList.size() > currentIndex) {
                AnimationCourseBean.CourseInfo info = courseList.get(currentIndex);
                if (info != null) {
                    adapter.setSelectedPosition(currentIndex);
                    playCourse(info);
                    return;
                }
            }
            mCusJzvdPlay.reset();
        });
        // The player is told that all content is purchased and has no trial limit (-1), and
        // purchase requests do nothing.
        mCusJzvdPlay.setPaymentCallBack(new PaymentCallback() {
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
        mIvIntroduction.setOnClickListener(v -> {
            //简介弹框
            if (ContextUtils.isActivityAlive(this)) {
                introDialog.show();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Uses the application context so the monitor holds no reference to the activity. It is
        // unregistered in onDestroy and forwards volume changes to the player's volume bar.
        screenHelper = new VolumeMonitor(getApplicationContext());
        screenHelper.register();
        screenHelper.setListener((currentVolume, maxVolume) -> mCusJzvdPlay.updateVolumeProgress(currentVolume, maxVolume));
    }

    private void scrollToCurrent() {
        adapter.setSelectedPosition(currentIndex);
        mRecyclerVideoView.scrollToPosition(currentIndex);
        playCourse(courseList.get(currentIndex));
    }

    @Override
    public void onBackPressed() {
        //播放器已处理返回键时不退出页面
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player together with any other active Jzvd video when the screen is
        // destroyed.
        Jzvd.releaseAllVideos();
        if (screenHelper != null) {
            screenHelper.unregister();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Only a player still preparing is released on pause. Any exception from the player is
            // logged, so it does not crash the lifecycle callback.
            if (mCusJzvdPlay != null && mCusJzvdPlay.isPreparing()) {
                mCusJzvdPlay.pauseAndRelease();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放所选课程的视频
     */
    private void playCourse(AnimationCourseBean.CourseInfo info) {
        if (info == null) {
            return;
        }
        //切换视频定位位置
        RecyclerScrollUtils.scrollToItem(mRecyclerVideoView, currentIndex);
        // 视频标题
        String videoName = info.getVideoName();
        mTvVideoTitle.setText(videoName);
        // 配置播放地址
        String videoUri = info.getVideoUrl();
        // Releasing all videos first keeps one active player. Setting the current Jzvd then marks
        // this view as the one the library's static calls act on.
        Jzvd.releaseAllVideos();
        mCusJzvdPlay.resetProgressAndTime();
        Jzvd.setCurrentJzvd(mCusJzvdPlay);
        //配置播放视频
        int size = mCusJzvdPlay.screen;
        // A negative screen mode is clamped to 0 before setUp.
        if (size <= 0) {
            size = 0;
        }
        mCusJzvdPlay.setUp(videoUri, videoName, size);
        //封面图设置
        GlideLoader.getInstance().loadImage(this, info.getPictureUrl(), mCusJzvdPlay.posterImageView);
        // 配置播放视频自动开始播放
        mCusJzvdPlay.startVideo();
        // The shared introduction dialog now shows this course's text.
        introDialog.setContent(info.getVideoIntroduction());
    }

}
