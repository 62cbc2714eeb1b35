/*
 * Shows a product's video list and plays one video at a time in an embedded player. initData reads
 * the product id and name from the intent, sizes the player, wires the list, player and buy
 * button, subscribes to payment events, then asks MusicVideoPresenter for the list. showVideos
 * fills the list and plays the entry at currentIndex. The player asks canWatch through a payment
 * callback whether an unbought video may keep playing past its trial, and a finished video starts
 * the next one. A finished payment reloads the list.
 */
package com.almeza.piano.module.music;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.almeza.piano.R;
import com.almeza.piano.base.BaseHActivity;
import com.almeza.piano.bean.EventBean;
import com.almeza.piano.bean.MusicVideoBean;
import com.almeza.piano.module.music.adapter.MusicVideoAdapter;
import com.almeza.piano.module.music.listener.PaymentCallback;
import com.almeza.piano.module.music.view.CusJzvdPlay;
import com.almeza.piano.module.webview.WebUrl;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.rx.SubscriptionUtils;
import com.almeza.piano.utils.ContextUtils;
import com.almeza.piano.utils.DisplayUtils;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.VolumeMonitor;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import com.uber.autodispose.AutoDispose;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * @className MusicVideoActivity
 * @description 音乐视频界面
 */
public class MusicVideoActivity extends BaseHActivity {

    @BindView(2131298179)
    TextView mTvTitle;       // 标题

    @BindView(2131298206)
    TextView mTvVideoTitle;  // 当前视频名称

    @BindView(2131297214)
    CusJzvdPlay mCusJzvdPlay;       // 播放器

    @BindView(2131297677)
    RecyclerView mRecyclerVideoView;// 视频列表

    @BindView(2131297338)
    LinearLayout mLlCoursePayment;  // 购买框

    /** 当前正在播放的视频索引*/
    private int currentIndex;

    /** 视频列表*/
    private final List<MusicVideoBean> videoList = new ArrayList<>();

    /**
     * Created in initData over videoList itself, so showVideos changes that list in place and then
     * calls notifyDataSetChanged.
     */
    private MusicVideoAdapter adapter;

    /** 产品id */
    private int productId;

    /** 当前产品是否已购买 */
    private boolean isBought;

    /** 当前播放的视频 */
    private MusicVideoBean currentVideo;

    /**
     * Created and registered in bindPlayerListeners and unregistered in onDestroy; it pushes min
     * and max values to the player's volume display.
     */
    private VolumeMonitor pitchRecorder;

    /**
     * Kept so onDestroy can remove it from SubscriptionUtils; AutoDispose also ends it at
     * ON_DESTROY.
     */
    private Disposable paySubscription;

    /**
     * One instance per activity, so a new list request cancels any reply still pending from the
     * previous one.
     */
    private MusicVideoPresenter musicVideoPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_music_video;
    }

    /**
     * Also the analytics label for list clicks; it stays null when the intent has no productName.
     */
    String productName;
    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            /*产品ID*/
            productId = intent.getIntExtra("productId", 0);
            /*产品名称*/
            productName = intent.getStringExtra("productName");
        }

        // 设置标题
        mTvTitle.setText(productName);
        musicVideoPresenter = new MusicVideoPresenter();

        // 播放列表初始化
        mRecyclerVideoView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter must exist before bindPlayerListeners runs, since that method sets the
        // adapter's item click listener.
        adapter = new MusicVideoAdapter(MusicVideoActivity.this, this.videoList);
        mRecyclerVideoView.setAdapter(adapter);

        // 适配尺寸
        adjustPlayerLayout();

        // 播放器相关
        bindPlayerListeners();

        // 注册支付回调
        subscribePayEvent();

        // 请求视频列表
        musicVideoPresenter.loadMusicVideos(productId, videos -> {
            // Activity失活检测
            if (!ContextUtils.isActivityAlive(MusicVideoActivity.this)) {
                // The reply can arrive after the activity has finished, and views are not touched
                // then.
                return;
            }
            showVideos(videos);
        });
    }

    /**
     * 注册支付回调
     */
    private void subscribePayEvent() {
        // Events are delivered on the main thread, and only pay-finish events trigger a reload.
        paySubscription = RxBus.getInstance()
            .observe(EventBean.class)
            .observeOn(AndroidSchedulers.mainThread())
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(eventBean -> {
                if (eventBean.getEventId() == EventBean.EVENT_PAY_FINISH) {
                    refreshVideoList();
                }
            });
        SubscriptionUtils.add(paySubscription);
    }

    /**
     * 刷新当前课程列表
     */
    private void refreshVideoList() {
        musicVideoPresenter.loadMusicVideos(productId, videos -> {
            // Activity失活检测
            if (!ContextUtils.isActivityAlive(MusicVideoActivity.this)) {
                return;
            }
            if (videos == null || videos.isEmpty()) {
                return;
            }
            MusicVideoBean videoBean = videos.get(0);
            // An empty reply keeps the current list; the list is replaced, restarting playback,
            // only when the first video's bought flag differs from the isBought value recorded by
            // showVideos.
            if (videoBean != null && videoBean.isBuy() != isBought) {
                showVideos(videos);
            }
        });
    }

    /**
     * 获取免费观看时间
     */
    private long getWatchTrialMillis() {
        // Returns -1 for a bought video, positive trial seconds as milliseconds (30 gives 30000),
        // a zero or negative count unchanged, and 0 when no video is current.
        long timeMillis = 0;
        if (currentVideo != null) {
            if (currentVideo.isBuy()) {
                timeMillis = -1;
            }
            else {
                int time = currentVideo.getWatchTrialSeconds();
                if (time > 0) {
                    timeMillis = time * 1000L;
                }
                else {
                    timeMillis = time;
                }
            }
        }
        return timeMillis;
    }


    /**
     * 处理手机各种分辨率的尺寸适配
     */
    private void adjustPlayerLayout() {
        ViewGroup playFrameLayout = findViewById(R.id.fl_play_video_bg);
        ImageView imgPlayVideoBg = findViewById(R.id.iv_video_bg);
        View videoPlayContainer = findViewById(2131298292);

        // Sizes are computed in a posted task, after layout, when the frame's width is known.
        playFrameLayout.post(() -> {
            // Activity失活检测
            if (!ContextUtils.isActivityAlive(MusicVideoActivity.this)) {
                return;
            }
            int w = playFrameLayout.getWidth();
            float videoBgWidth;
            float videoBgHeight;

            float maxWidth = getResources().getDimension(R.dimen.music_video_layout_max_width);
            // Past the max-width dimension the background is capped at that width with 0.76 of it
            // as height; otherwise it keeps its laid-out height and takes a 16:9 width, e.g. 360
            // px high gives 640 px wide.
            if (w > maxWidth) {
                // 平板
                videoBgWidth = maxWidth;
                videoBgHeight = (int)(0.76F * maxWidth);
            }
            else {
                videoBgHeight = imgPlayVideoBg.getHeight();
                videoBgWidth = videoBgHeight * 16.0F / 9.0F;
            }

            // 修改背景图尺寸
            ViewGroup.LayoutParams videoBgLayoutParams = imgPlayVideoBg.getLayoutParams();
            videoBgLayoutParams.width = (int)videoBgWidth;
            videoBgLayoutParams.height = (int)videoBgHeight;
            imgPlayVideoBg.setLayoutParams(videoBgLayoutParams);

            // The video is 50 dp narrower than the background and kept at 16:9; if 50 dp is 150
            // px, a 640 px background gives a 490 by 275 px video.
            float videoWidth = videoBgWidth - DisplayUtils.dp2px(50.0F);
            float videoHeight = 9.0F * videoWidth / 16.0F;

            ViewGroup.LayoutParams videoLayoutParams = mCusJzvdPlay.getLayoutParams();
            videoLayoutParams.width = (int)videoWidth;
            videoLayoutParams.height = (int)videoHeight;
            mCusJzvdPlay.setLayoutParams(videoLayoutParams);
            mCusJzvdPlay.setSpeedPopWindowHeight((int)(videoHeight * 0.66));
            mCusJzvdPlay.setVolumePopWindowHeight((int)(videoHeight * 0.497));


            // 修改视频播放的背景容器尺寸
            float videoContainerWidth = videoWidth + getResources().getDimension(R.dimen.video_launcher_w_h_add);
            float videoContainerHeight = videoHeight + getResources().getDimension(R.dimen.video_launcher_w_h_add);
            ViewGroup.LayoutParams videoPlayContainerLayoutParams = videoPlayContainer.getLayoutParams();
            videoPlayContainerLayoutParams.width = (int)videoContainerWidth;
            videoPlayContainerLayoutParams.height = (int)videoContainerHeight;
            videoPlayContainer.setLayoutParams(videoPlayContainerLayoutParams);


            // 购买框尺寸修改
            int llH = (int)getResources().getDimension(R.dimen.player_payment_container_h);
            RelativeLayout.LayoutParams paymentLlLayoutParams = (RelativeLayout.LayoutParams)mLlCoursePayment.getLayoutParams();
            // Width is about 3.99 times the fixed height, e.g. 40 px high gives 159 px wide after
            // truncation.
            paymentLlLayoutParams.width = (int)(llH * 3.99);
            paymentLlLayoutParams.height = llH;
            mLlCoursePayment.setLayoutParams(paymentLlLayoutParams);
        });
    }

    /**
     * 判断是否可观看
     */
    private boolean canWatch() {
        // A bought video is always watchable. With a trial, it is watchable only while the play
        // position is below the trial length, so a 30000 ms trial allows up to 29999 ms. A zero
        // trial, or no current video, gives false.
        long watchTrialMillis = getWatchTrialMillis();
        if (watchTrialMillis == -1L) {
            return true;
        }
        if (watchTrialMillis > 0) {
            // 判断播放时长 判断是否可播放
            long currentPositionWhenPlaying = mCusJzvdPlay.getCurrentPositionWhenPlaying();
            return currentPositionWhenPlaying >= watchTrialMillis ? false : true;
        }
        return false;
    }


    /**
     * 注销支付回调
     */
    private void unsubscribePay() {
        if (paySubscription != null) {
            SubscriptionUtils.remove(paySubscription);
        }
    }



    /**
     * 绑定播放器回调
     */
    private void bindPlayerListeners() {
        // 列表Item切换回调
        adapter.setOnItemClickListener((itemBean, position) -> {
            // 设置当前正在播放的视频索引,为自动切换下一集
            currentIndex = position;
            playVideo(itemBean);
            // Each click is reported to analytics with the product name, the video name and the
            // video id as course_id.
            SensorsUtils.trackAppClick(productName, itemBean.getVideoName(), new Object[][]{
                    new String[]{"course_id", String.valueOf(itemBean.getVideoId())},
            });
        });

        // 播放完成回调
        mCusJzvdPlay.setOnCompleteListener(() -> {
            // 切换下一集
            currentIndex++;
            // Past the last entry the player is reset instead of wrapping; a null entry also stops
            // autoplay there.
            if (videoList != null && videoList.size() > currentIndex) {
                MusicVideoBean videoBean = videoList.get(currentIndex);
                if (videoBean == null) {
                    mCusJzvdPlay.reset();
                    return;
                }
                adapter.setSelectedPosition(currentIndex);
                playVideo(videoBean);
            }
            else {
                mCusJzvdPlay.reset();
            }
        });

        // 捕获播放器所需回调
        mCusJzvdPlay.setPaymentCallBack(new PaymentCallback() {
            @Override
            public boolean isPurchased() {
                // Answered by canWatch, so a trial video counts as purchased until its trial time
                // runs out.
                return canWatch();
            }

            @Override
            public void onPurchase() {
                SensorsUtils.trackAppClick("精品课程", "点击购买", new Object[0][]);
                openBuyCourse(String.valueOf(productId));
                // After the buy page opens, full screen is left with Jzvd.backPress on a later
                // main-thread pass, and only if the activity is still alive.
                if (mCusJzvdPlay.isFullScreen()) {
                    mCusJzvdPlay.post(() -> {
                        if (ContextUtils.isActivityAlive(MusicVideoActivity.this)) {
                            Jzvd.backPress();
                        }
                    });
                }
            }

            @Override
            public long getTrialDuration() {
                return getWatchTrialMillis();
            }
        });

        // 点击购买
        findViewById(2131297145).setOnClickListener(view -> {
            SensorsUtils.trackAppClick("精品课程", "课程购买", new Object[0][]);
            openBuyCourse(String.valueOf(productId));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        pitchRecorder = new VolumeMonitor(getApplicationContext());
        pitchRecorder.register();
        // Each reported min and max goes straight to the player's volume progress.
        pitchRecorder.setListener((min, max) -> mCusJzvdPlay.updateVolumeProgress(min, max));
    }

    /**
     * 请求购买课程
     */
    private void openBuyCourse(String productId) {
        String[][] param = new String[][]{{"productId", productId}};
        WebViewActivity.openWebView(this, WebUrl.BUY_COURSE.url, param);

    }

    /**
     * 展示课程
     */
    public void showVideos(List<MusicVideoBean> videoBeans) {
        if (videoBeans == null || videoBeans.isEmpty()) {
            return;
        }
        videoList.clear();
        videoList.addAll(videoBeans);
        adapter.notifyDataSetChanged();
        // currentIndex is kept across reloads, so the same entry plays again after a payment; it
        // falls back to 0 when the new list is shorter, e.g. index 5 with 3 videos plays the
        // first.
        if (videoBeans.size() <= currentIndex) {
            currentIndex = 0;
        }
        // 播放当前索引的视频
        MusicVideoBean videoBean = videoBeans.get(currentIndex);
        if (videoBean != null) {
            // isBought records the flag of the entry at currentIndex, which refreshVideoList
            // compares with the first entry's flag.
            isBought = videoBean.isBuy();
            playVideo(videoBean);
        }
    }

    /**
     * 播放视频
     */
    private void playVideo(MusicVideoBean videoBean) {
        if (videoBean == null) {
            return;
        }
        currentVideo = videoBean;
        if (videoBean.isBuy()) {
            mLlCoursePayment.setVisibility(View.GONE);
        }
        else {
            mLlCoursePayment.setVisibility(View.VISIBLE);
        }

        String title = videoBean.getVideoName();
        // 设置视频名称
        mTvVideoTitle.setText(title);

        // 状态回收
        Jzvd.releaseAllVideos();
        mCusJzvdPlay.resetProgressAndTime();
        Jzvd.setCurrentJzvd(mCusJzvdPlay);
        // A positive screen value is passed through to setUp; otherwise 0 is used.
        int position = mCusJzvdPlay.screen > 0 ? mCusJzvdPlay.screen : 0;
        String videoUrl = videoBean.getVideoUrl();

        // 设置播放地址
        mCusJzvdPlay.setUp(videoUrl, title, position);
        // 加载封面
        Glide.with(this).load(videoBean.getPicUrl()).into(mCusJzvdPlay.posterImageView);


        // 自动调用播放
        mCusJzvdPlay.startVideo();
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true, the back press is consumed and the Activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only the back icon finishes the activity; every click is still reported to analytics.
        if (view.getId() == R.id.iv_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
        if (pitchRecorder != null) {
            pitchRecorder.unregister();
        }

        unsubscribePay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Only a player that is still preparing is paused and released; exceptions are printed
            // and not rethrown.
            if (mCusJzvdPlay != null && mCusJzvdPlay.isPreparing()) {
                mCusJzvdPlay.pauseAndRelease();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
