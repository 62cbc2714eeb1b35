package com.almeza.piano.module.music.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import cn.jzvd.i0;
import cn.jzvd.k0;

import com.almeza.piano.R;
import com.almeza.piano.module.music.listener.CompletionListener;
import com.almeza.piano.module.music.listener.PaymentCallback;
import com.almeza.piano.utils.ContextUtils;
import com.almeza.piano.utils.DisplayUtils;
import com.almeza.piano.utils.NetworkUtils;
import com.almeza.piano.widget.popup.SeekBarPopup;
import com.almeza.piano.widget.popup.SizePopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Player view that holds playback behind purchase and network checks. It shows its status messages
 * in one shared overlay and adds speed and volume popups.
 */
public class CusJzvdPlay extends JzvdStd {
    private TextView speedText, payTitle, payDescription;
    private TextView payButton;

    private ImageView volumeIcon;
    private ImageView gestureIcon;
    private ImageView backIcon;

    private ViewGroup payLayout;
    private ViewGroup leftContainer;
    private ViewGroup rightContainer;

    private ProgressBar gestureProgress;
    private SizePopup speedPopup;
    private SeekBarPopup volumePopup;
    private Dialog gestureDialog;
    private int speedPopupHeight;
    private int volumePopupHeight;

    private float playbackSpeed = 1.0F;
    /**
     * Static, so it is shared by every player instance. Once it is cleared, no instance shows the
     * mobile data warning again.
     */
    private static boolean allowMobileData = true;
    /**
     * Used by Y() to defer the popup dismissal to a later pass of the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CompletionListener completeListener;
    private PaymentCallback paymentCallback;

    // Width of the side containers in fullscreen, limited to a 16:9 area
    private float getConViewWidth() {
        Context context = getContext();
        float width = DisplayUtils.getScreenWidth(context);
        float height = DisplayUtils.getScreenHeight(context);
        // Screens wider than 16:9 cap the width at 16/9 of the height. For example, 2400x1080
        // gives 1920.
        if (height / width < 9.0 / 16.0) {
            return 16.0f * height / 9.0f;
        }
        return width;
    }

    public CusJzvdPlay(Context context) {
        super(context);
    }

    public CusJzvdPlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null callback counts as not purchased, so playback stays behind the paywall until a
     * callback is set.
     */
    private boolean isPurchased() {
        return paymentCallback != null && paymentCallback.isPurchased();
    }

    private void setListener(Context context) {
        backIcon.setOnClickListener(v -> {
            e();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Opening one popup dismisses the other first, so at most one is open at a time.
        speedText.setOnClickListener(v -> {
            if (speedPopup.isShowing()) {
                speedPopup.dismiss();
            } else {
                if (volumePopup != null && volumePopup.isShowing()) {
                    volumePopup.dismiss();
                }
                // The negative y offset lifts the popup above the text by speedPopupHeight. That
                // height stays 0 until setSpeedPopWindowHeight is called.
                speedPopup.showAsDropDown(
                        speedText,
                        (int) -getResources().getDimension(2131165697),
                        -speedPopupHeight - speedText.getHeight()
                );
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        volumeIcon.setOnClickListener(v -> {
            if (volumePopup.isShowing()) {
                volumePopup.dismiss();
            } else {
                if (speedPopup != null && speedPopup.isShowing()) {
                    speedPopup.dismiss();
                }
                // Reads the system volume again before showing, because it can change outside this
                // view.
                syncVolumeState(context);
                volumePopup.showAsDropDown(
                        volumeIcon,
                        0,
                        -(volumePopupHeight + volumeIcon.getHeight())
                );
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Uses volumePopup directly, so a(Context) must create it before calling setListener.
        try {
            syncVolumeState(context);

            volumePopup.setListener(new SeekBarPopup.OnProgressChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    H();
                }

                @Override
                public void onProgressChanged(int percent) {
                    try {
                        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        // Integer division maps the percent to stream steps: 40% of 15 steps gives
                        // 6. Flag 0 shows no system volume UI.
                        audioManager.setStreamVolume(
                                AudioManager.STREAM_MUSIC,
                                maxVolume * percent / 100,
                                0
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    updateVolumeIcon(percent);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The f0() override narrows this further, so only a of 5 reaches super.f0().
                    if (a == 5 || a == 3) {
                        f0();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        payLayout.setOnClickListener(v -> {
            c0();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void setSpeedText(float speed) {
        // Formatting a float gives "1.0X" or "1.5X". The replace turns normal speed into "1X",
        // while 2.0 stays "2.0X".
        String text = String.format("%sX", speed);
        speedText.setText(text.replace("1.0", "1"));
    }

    private void dismissPopups() {
        if (speedPopup != null && speedPopup.isShowing()) {
            speedPopup.dismiss();
        }
        if (volumePopup != null && volumePopup.isShowing()) {
            volumePopup.dismiss();
        }
    }

    /**
     * True for any nonzero trial duration. It only picks the paywall description.
     */
    private boolean isTrialEnded() {
        return paymentCallback != null && paymentCallback.getTrialDuration() != 0;
    }

    /**
     * No network or Wi-Fi never blocks. Otherwise the result is the shared allowMobileData flag.
     */
    private boolean isMobileDataBlocked() {
        if ("NULL".equals(NetworkUtils.getNetworkType(getContext()))
                || "WIFI".equals(NetworkUtils.getNetworkType(getContext()))) {
            return false;
        }
        return allowMobileData;
    }

    private void resetSpeed() {
        playbackSpeed = 1.0f;
        if (speedPopup != null) {
            speedPopup.selectSize(1.0f);
        }
    }

    /**
     * Any exception is swallowed, so this can run even when x0 was never registered.
     */
    private void unregisterNetworkReceiver() {
        try {
            Q.unregisterReceiver(x0);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void B() {
        if ("NULL".equals(NetworkUtils.getNetworkType(getContext()))) {
            showNetworkError();
        } else if (isMobileDataBlocked()) {
            showMobileWarning();
        }
    }

    @Override
    public void D() {
        // Checks run in order: purchase, then connectivity, then mobile data. The first failure
        // shows its overlay and super.D() is skipped.
        dismissPopups();
        if (!isPurchased()) {
            showPaywall();
            return;
        }

        if (!NetworkUtils.isNetworkConnected(getContext())) {
            showNetworkError();
            return;
        }

        if (isMobileDataBlocked()) {
            showMobileWarning();
            return;
        }

        // The receiver is registered on each start that passes the checks; w() and c(Context)
        // unregister it.
        registerNetworkReceiver(getContext());
        // This message stays up until m() or L() calls hidePaywall.
        showConnecting();
        super.D();
    }

    @Override
    public void K() {
        super.K();
        if (b_4 == 0) {
            q.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void L() {
        super.L();
        hidePaywall();
    }

    @Override
    public void M() {
        super.M();
        if (b_4 == 0) {
            q.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void N() {
        super.N();
        dismissPopups();
    }

    @Override
    public void P() {
        super.P();
        dismissPopups();
    }

    @Override
    public void Q() {
        super.Q();
    }

    @Override
    protected void V() {
        // super.V() runs only when c, a non-empty c.b and c.c() are all present; e() uses the same
        // test.
        if (c != null && !c.b.isEmpty() && c.c() != null) {
            super.V();
        }
    }

    @Override
    public void Y() {
        super.Y();
        // Dismissal runs later on the main looper and is skipped if the context is no longer alive
        // by then.
        mainHandler.post(() -> {
            if (!ContextUtils.isContextAlive(getContext())) {
                return;
            }
            dismissPopups();
        });
    }

    @Override
    public void c0() {
        super.c0();
        // When a is 0 or below, a tap toggles between N() and O() based on whether r is visible.
        if (a <= 0) {
            if (r.getVisibility() == VISIBLE) {
                N();
            } else {
                O();
            }
        }
    }

    public void syncVolumeState(Context context) {
        int[] volumeLevels = getVolumeLevels(context);
        updateVolumeProgress(volumeLevels[0], volumeLevels[1]);
    }

    @Override
    public void f0() {
        if (a == 5) {
            super.f0();
        }
    }

    @Override
    public void g0() {
        super.g0();

        // Only a of 5 gets a distinct back icon; 7 and every other value share one.
        if (a == 5) {
            backIcon.setImageResource(2131624308);
        } else if (a == 7) {
            backIcon.setImageResource(2131624302);
        } else {
            backIcon.setImageResource(2131624302);
        }
    }

    @Override
    public void h() {
        super.h();
        if (gestureDialog != null) {
            gestureDialog.dismiss();
        }
    }

    @Override
    public void f() {
        super.f();
        if (gestureDialog != null) {
            gestureDialog.dismiss();
        }
    }

    /**
     * Keeps the overlay while it shows the unpaid paywall; any other message is hidden. Matching
     * is by title text, so these strings must stay identical to the ones set in the show methods.
     */
    public void hidePaywall() {
        if (payLayout.getVisibility() == VISIBLE) {
            String titleText = payTitle.getText().toString();
            if ("本集是付费内容".equals(titleText) && !isPurchased()) {
                return;
            }
        }
        payLayout.setVisibility(GONE);
    }

    /**
     * Hides the overlay only when it currently shows the mobile data warning.
     */
    public void hideMobileWarning() {
        if (payLayout.getVisibility() == VISIBLE) {
            String titleText = payTitle.getText().toString();
            if ("正在使用非WiFi网络，继续播放将产生流量费用".equals(titleText)) {
                payLayout.setVisibility(GONE);
            }
        }
    }

    public boolean isFullScreen() {
        return b_4 == 1;
    }

    /**
     * Moves this view from the window decor view back into the last container of Jzvd.a0 at index
     * T with params S, then pops that container. A failure there is printed, and z() and k0.i(Q)
     * still run.
     */
    @Override
    public void k() {
        u = System.currentTimeMillis();

        ViewGroup decorView = (ViewGroup) k0.g(Q).getWindow().getDecorView();
        decorView.removeView(this);

        try {
            Jzvd.a0.getLast().removeViewAt(T);
            Jzvd.a0.getLast().removeView(this);
            Jzvd.a0.getLast().addView(this, T, S);
            Jzvd.a0.pop();
        } catch (Exception e) {
            e.printStackTrace();
        }

        z();
        k0.i(Q);
    }

    /**
     * Empty override, so the base j() never runs.
     */
    @Override
    public void j() {
    }

    /**
     * An unpaid, offline or mobile-data-blocked state blocks playback. Touch, seek release, speed
     * changes and e() all consult this.
     */
    public boolean shouldBlockPlayback() {
        return !isPurchased()
                || !NetworkUtils.isNetworkConnected(getContext())
                || isMobileDataBlocked();
    }

    @Override
    protected void e() {
        if (c != null && !c.b.isEmpty() && c.c() != null) {
            if (shouldBlockPlayback()) {
                return;
            }
            super.e();
        }
    }

    @Override
    public void l() {
        super.l();
        if (completeListener != null) {
            completeListener.onCompletion();
        }
        dismissPopups();
        // After completion the speed returns to 1, and both the popup selection and the label
        // follow.
        resetSpeed();
        setSpeedText(playbackSpeed);
    }

    public boolean isPreparing() {
        // True for a from 1 to 5.
        return a > 0 && a < 6;
    }

    @Override
    public void m() {
        super.m();
        hidePaywall();

        // Reapplies the chosen speed on each start, since playbackSpeed persists until resetSpeed.
        if (g != null) {
            g.setSpeed(playbackSpeed);
            setSpeedText(playbackSpeed);
        }
    }

    /**
     * Returns {current, max} for the music stream. On failure both stay 0, and
     * updateVolumeProgress then leaves the popup unchanged.
     */
    public int[] getVolumeLevels(Context context) {
        int[] volumeLevels = new int[2];

        try {
            AudioManager audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            int currentVolume =
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume =
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volumeLevels[0] = currentVolume;
            volumeLevels[1] = maxVolume;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return volumeLevels;
    }

    public void pauseAndRelease() {
        if (g != null) {
            g.pause();
            r();
        }
    }

    public void registerNetworkReceiver(Context context) {
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(networkReceiver, filter);
    }

    @Override
    public void c(Context context) {
        super.c(context);
        try {
            // Failures are ignored, for example when the receiver was never registered or was
            // already removed.
            context.unregisterReceiver(networkReceiver);
        } catch (Exception ignored) {
        }
    }

    public void setOnCompleteListener(CompletionListener listener) {
        this.completeListener = listener;
    }

    public void setPaymentCallBack(PaymentCallback listener) {
        this.paymentCallback = listener;
    }

    public void setPlaybackSpeed(float speed) {
        // The same speed returns early, so selecting the current entry in the popup does nothing.
        if (playbackSpeed == speed) {
            return;
        }

        playbackSpeed = speed;
        // The label updates even while playback is blocked; m() applies the stored speed on the
        // next start.
        setSpeedText(speed);

        if (shouldBlockPlayback()) {
            return;
        }

        if (g != null) {
            g.setSpeed(speed);
            // Sets a to 5 before g0(), so the back icon follows that value.
            a = 5;
            P();
            g0();
        }
    }

    public void setSpeedPopWindowHeight(int height) {
        if (speedPopup != null) {
            // Stored only once the popup exists; calls made before a(Context) are ignored.
            speedPopupHeight = height;
            speedPopup.setPopupHeight(height);
        }
    }

    public void setTopConViewVisibility(int visibility) {
        if (q != null) {
            q.setVisibility(visibility);
        }
    }

    public void setVolumePopWindowHeight(int height) {
        if (volumePopup != null) {
            volumePopupHeight = height;
            volumePopup.setPopupHeight(height);
        }
    }

    @Override
    public void w() {
        super.w();
        dismissPopups();
        resetSpeed();
        // Also resets the speed and drops the network receiver.
        unregisterNetworkReceiver();
    }

    @Override
    public void y() {
        super.y();

        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) q.getLayoutParams();
        topParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The top and bottom bars grow to 70dp here; z() shrinks them back to 50dp.
        topParams.height = DisplayUtils.dp2px(70.0F);
        q.setLayoutParams(topParams);

        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) r.getLayoutParams();
        bottomParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        bottomParams.height = DisplayUtils.dp2px(70.0F);
        r.setLayoutParams(bottomParams);

        // Both side containers get the 16:9-limited width, and z() restores MATCH_PARENT.
        int width = (int) getConViewWidth();

        RelativeLayout.LayoutParams leftParams =
                (RelativeLayout.LayoutParams) leftContainer.getLayoutParams();
        leftParams.width = width;
        leftParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        leftContainer.setLayoutParams(leftParams);

        RelativeLayout.LayoutParams rightParams =
                (RelativeLayout.LayoutParams) rightContainer.getLayoutParams();
        rightParams.width = width;
        rightParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        rightContainer.setLayoutParams(rightParams);

        m0.setVisibility(VISIBLE);
        j0.setVisibility(VISIBLE);
        m.setVisibility(INVISIBLE);
        m.setImageResource(2131624237);
    }

    @Override
    public void z() {
        super.z();

        m.setVisibility(VISIBLE);
        m.setImageResource(2131624237);
        m0.setVisibility(INVISIBLE);
        j0.setVisibility(INVISIBLE);

        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) q.getLayoutParams();
        topParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        topParams.height = DisplayUtils.dp2px(50.0F);
        q.setLayoutParams(topParams);

        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) r.getLayoutParams();
        bottomParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        bottomParams.height = DisplayUtils.dp2px(50.0F);
        r.setLayoutParams(bottomParams);

        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftContainer.getLayoutParams();
        leftParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        leftParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        leftContainer.setLayoutParams(leftParams);

        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightContainer.getLayoutParams();
        rightParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rightParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        rightContainer.setLayoutParams(rightParams);
    }

    @Override
    public void a(Context context) {
        super.a(context);
        // Jzvd.e0 is static, so every new player sets it for all instances.
        Jzvd.e0 = false;

        speedText = (TextView) findViewById(R.id.cus_speed_text);
        volumeIcon = (ImageView) findViewById(R.id.cus_volume_image);
        payLayout = (ViewGroup) findViewById(R.id.pay_layout);
        payTitle = (TextView) findViewById(R.id.pay_title);
        payDescription = (TextView) findViewById(R.id.pay_description);
        payButton = (TextView) findViewById(R.id.pay_button);
        backIcon = (ImageView) findViewById(R.id.back);
        leftContainer = (ViewGroup) findViewById(R.id.lay_left);
        rightContainer = (ViewGroup) findViewById(R.id.lay_right);

        // Both popups must exist before setListener, which uses them without null checks.
        speedPopup = new SizePopup(context);
        speedPopup.setListener(this::setPlaybackSpeed);

        volumePopup = new SeekBarPopup(context);

        setListener(context);
    }

    @Override
    public void a(float distance, int percent) {
        if (gestureDialog == null) {
            View view = LayoutInflater.from(getContext()).inflate(2131492976, null);
            gestureIcon = view.findViewById(R.id.volume_image_tip);
            gestureProgress = view.findViewById(R.id.volume_progressbar);
            gestureDialog = a(view);
        }

        if (!gestureDialog.isShowing()) {
            gestureDialog.show();
        }

        // The icon uses the unclamped percent, while the progress bar and popup get it clamped to
        // 0..100.
        if (percent <= 0) {
            gestureIcon.setImageResource(2131624376);
        } else {
            gestureIcon.setImageResource(2131624375);
        }

        if (percent > 100) {
            percent = 100;
        } else if (percent < 0) {
            percent = 0;
        }

        gestureProgress.setProgress(percent);
        b0();

        updateVolumeIcon(percent);
        volumePopup.setProgress(percent);
    }

    @Override
    public void a(float distance, String current, long seek, String total, long totalTime) {
        // Reuses the base fields z0 and B0, inflating the dialog only once.
        if (z0 == null) {
            View view = LayoutInflater.from(getContext()).inflate(2131492975, null);
            B0 = view.findViewById(R.id.tv_current);
            z0 = a(view);
        }

        if (!z0.isShowing()) {
            z0.show();
        }

        B0.setText(String.format("%s / %s", current, total));
        b0();
    }

    @Override
    public void a(int position) {
        if (gestureDialog == null) {
            View view = LayoutInflater.from(getContext()).inflate(2131492976, null);
            gestureIcon = view.findViewById(R.id.volume_image_tip);
            gestureProgress = view.findViewById(R.id.volume_progressbar);
            gestureDialog = a(view);
        }

        if (!gestureDialog.isShowing()) {
            gestureDialog.show();
        }

        // Shares the volume gesture dialog but uses a different icon; position is clamped to
        // 0..100.
        gestureIcon.setImageResource(2131624179);

        if (position > 100) {
            position = 100;
        } else if (position < 0) {
            position = 0;
        }

        gestureProgress.setProgress(position);
        b0();
    }

    @Override
    public void a(i0 dataSource, long time) {
        super.a(dataSource, time);
    }

    @Override
    public int getLayoutId() {
        return 2131493295;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While blocked, every touch is consumed so no gesture reaches the base class.
        if (shouldBlockPlayback()) {
            return true;
        }
        return super.onTouch(v, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (b_4 == 1) {
                k0.e(Q);
            } else {
                k0.i(Q);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (shouldBlockPlayback()) {
            return;
        }
        super.onStopTrackingTouch(seekBar);
    }

    public void showConnecting() {
        payLayout.setVisibility(VISIBLE);
        payTitle.setText("正在连接资源，请耐心等待…");
        payTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        payButton.setVisibility(GONE);
        payDescription.setVisibility(GONE);
    }

    public void showMobileWarning() {
        payLayout.setVisibility(VISIBLE);
        payTitle.setText("正在使用非WiFi网络，继续播放将产生流量费用");
        payTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        payButton.setVisibility(VISIBLE);
        payDescription.setVisibility(GONE);

        // The listener is replaced on each show, so the button does whatever the latest overlay
        // set.
        payButton.setOnClickListener(v -> {
            // Clearing the static flag lets D() pass the mobile data check for every instance from
            // now on.
            allowMobileData = false;
            Jzvd.f0 = true;
            hideMobileWarning();
            D();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        setBottomConViewVisibility(GONE);
    }

    public void showNetworkError() {
        // Playback that is still preparing is paused and released before the message shows.
        if (isPreparing()) {
            pauseAndRelease();
        }

        payLayout.setVisibility(VISIBLE);
        payTitle.setText("当前网络不可用，请检查网络设置后重试");
        payTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        payButton.setVisibility(GONE);
        payDescription.setVisibility(GONE);
    }

    public void showPaywall() {
        setTopConViewVisibility(VISIBLE);
        setBottomConViewVisibility(VISIBLE);
        payLayout.setVisibility(VISIBLE);

        payTitle.setText("本集是付费内容");
        payTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        payButton.setVisibility(VISIBLE);
        payButton.setText("立即购买");
        payDescription.setVisibility(VISIBLE);

        if (isTrialEnded()) {
            payDescription.setText("试看已结束，如需观看请付费购买");
        } else {
            payDescription.setText("如需观看请付费购买");
        }

        payButton.setOnClickListener(v -> {
            if (paymentCallback != null) {
                paymentCallback.onPurchase();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setBottomConViewVisibility(int visibility) {
        if (r != null) {
            r.setVisibility(visibility);
        }
    }

    public void updateVolumeIcon(int percent) {
        if (percent <= 0) {
            volumeIcon.setImageResource(2131624376);
        } else {
            volumeIcon.setImageResource(2131624375);
        }
    }

    public void updateVolumeProgress(int current, int max) {
        // Receives the raw stream level rather than a percent; only zero versus nonzero matters
        // there.
        updateVolumeIcon(current);

        if (max > 0 && volumePopup != null) {
            // 6 of 15 gives 40. A max of 0 leaves the popup untouched.
            int percent = current * 100 / max;
            volumePopup.setProgress(percent);
        }
    }

    @Override
    public void a(String url, String title, int screenState) {
        super.a(url, title, screenState);

        // For any screenState other than 1, m is shown and m0 is hidden.
        if (screenState != 1) {
            m.setVisibility(VISIBLE);
            m.setImageResource(2131624237);
            m0.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void a(int state, long position, long duration) {
        super.a(state, position, duration);

        // On every update except when a is 6, an unpaid state stops preparing playback and shows
        // the paywall.
        if (a != 6
                && !isPurchased()) {
            if (isPreparing()) {
                pauseAndRelease();
            }
            showPaywall();
        }
    }

    /**
     * A single field instance, so the same receiver object is registered and unregistered.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action == null || !"android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                return;
            }

            // Reconnecting clears only the network error message, running x() first when a is 0 or
            // below. Losing the network always shows the error.
            if (NetworkUtils.isNetworkConnected(context)) {
                if (payLayout.getVisibility() == VISIBLE) {
                    String titleText = payTitle.getText().toString();
                    if ("当前网络不可用，请检查网络设置后重试".equals(titleText)) {
                        if (a <= 0) {
                            x();
                        }
                        hidePaywall();
                    }
                }
            } else {
                showNetworkError();
            }
        }
    };
}
