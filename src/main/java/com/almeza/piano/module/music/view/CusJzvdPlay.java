/*
 * Extends JzvdStd into a player that starts, seeks and reacts to touch only when PaymentCallback
 * reports a purchase and network conditions allow it, with paywall, connecting, mobile-data and
 * network messages sharing one overlay, payLayout. startVideo() runs the purchase, connectivity
 * and mobile-data checks in order, and clickStart(), onTouch(), onStopTrackingTouch() and
 * setPlaybackSpeed() reuse them through shouldBlockPlayback(). The overlay's title text doubles as
 * a record of which message is up, read back by hidePaywall(), hideMobileWarning() and
 * networkReceiver. Speed and volume popups close each other when opened, and lifecycle hooks close
 * both. Fullscreen and normal modes resize the bars and side containers.
 */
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
import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;

import com.almeza.piano.R;
import com.almeza.piano.module.music.listener.CompletionListener;
import com.almeza.piano.module.music.listener.PaymentCallback;
import com.almeza.piano.utils.ContextUtils;
import com.almeza.piano.utils.DisplayUtils;
import com.almeza.piano.utils.NetworkUtils;
import com.almeza.piano.widget.popup.SeekBarPopup;
import com.almeza.piano.widget.popup.SizePopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CusJzvdPlay extends JzvdStd {
    /**
     * payTitle's text is compared against fixed strings in hidePaywall(), hideMobileWarning() and
     * networkReceiver, so changing a message here means changing those comparisons too.
     */
    private TextView speedText, payTitle, payDescription;
    private TextView payButton;

    private ImageView volumeIcon;
    private ImageView gestureIcon;
    private ImageView backIcon;

    /**
     * One overlay shared by all four messages; each show method sets its own title and the
     * visibility of the button and description.
     */
    private ViewGroup payLayout;
    private ViewGroup leftContainer;
    private ViewGroup rightContainer;

    private ProgressBar gestureProgress;
    /**
     * Built in init(); every size picked in it goes to setPlaybackSpeed().
     */
    private SizePopup speedPopup;
    private SeekBarPopup volumePopup;
    /**
     * Shared by showVolumeDialog() and showBrightnessDialog(): whichever runs first inflates it,
     * and gestureIcon and gestureProgress point into that one view.
     */
    private Dialog gestureDialog;
    /**
     * Both heights stay 0 until the setters are called; the click handlers use them to lift each
     * popup above its anchor.
     */
    private int speedPopupHeight;
    private int volumePopupHeight;

    /**
     * Kept across starts: onPrepared() applies it to mediaInterface, while reset() and
     * onCompletion() return it to 1.0.
     */
    private float playbackSpeed = 1.0F;
    /**
     * Static, so one value is shared by every player; isMobileDataBlocked() returns it directly
     * for any network type other than none or WiFi.
     */
    private static boolean allowMobileData = true;
    /**
     * Used by dissmissControlView() to defer the popup dismissal to a later pass of the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CompletionListener completeListener;
    /**
     * While this is null, isPurchased() is false, so startVideo() always stops at the paywall.
     */
    private PaymentCallback paymentCallback;

    // Width of the side containers in fullscreen, limited to a 16:9 area
    private float getConViewWidth() {
        Context context = getContext();
        float width = DisplayUtils.getScreenWidth(context);
        float height = DisplayUtils.getScreenHeight(context);
        // Example: a 2400x1080 screen gives 1080/2400 = 0.45, below 0.5625, so the result is
        // 16*1080/9 = 1920; a 1920x1080 screen gives exactly 0.5625 and returns the full 1920.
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

    private boolean isPurchased() {
        return paymentCallback != null && paymentCallback.isPurchased();
    }

    /**
     * Called once from init() after every view and both popups exist; the context is captured by
     * the volume lambdas for AudioManager access.
     */
    private void setListener(Context context) {
        backIcon.setOnClickListener(v -> {
            clickStart();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        speedText.setOnClickListener(v -> {
            if (speedPopup.isShowing()) {
                speedPopup.dismiss();
            } else {
                if (volumePopup != null && volumePopup.isShowing()) {
                    volumePopup.dismiss();
                }
                // The negative y offset of popup height plus anchor height lifts the popup so its
                // bottom meets the top of speedText, as long as speedPopupHeight matches the
                // popup's real height; the x shift comes from a dimension resource.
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
                // Re-reads the stream volume before showing, so the slider opens at the current
                // system level rather than at the last value it held.
                syncVolumeState(context);
                volumePopup.showAsDropDown(
                        volumeIcon,
                        0,
                        -(volumePopupHeight + volumeIcon.getHeight())
                );
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        try {
            syncVolumeState(context);

            volumePopup.setListener(new SeekBarPopup.OnProgressChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Stops the control view from hiding while the slider is being dragged.
                    cancelDismissControlViewTimer();
                }

                @Override
                public void onProgressChanged(int percent) {
                    try {
                        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        // Integer math rounds down: with maxVolume 15, percent 50 gives 15*50/100
                        // = 7; flag 0 asks for no system volume UI.
                        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        audioManager.setStreamVolume(
                                AudioManager.STREAM_MUSIC,
                                maxVolume * percent / 100,
                                0
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs even when setStreamVolume threw, so the icon follows the slider, not
                    // the actual volume.
                    updateVolumeIcon(percent);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The startDismissControlViewTimer() override narrows this further, so only state 5 reaches
                    // super.startDismissControlViewTimer().
                    if (state == 5 || state == 3) {
                        startDismissControlViewTimer();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        payLayout.setOnClickListener(v -> {
            onClickUiToggle();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void setSpeedText(float speed) {
        // Example: 1.0f formats as "1.0X" and shows "1X"; 1.5f stays "1.5X" and 2.0f stays "2.0X".
        String text = String.format("%sX", speed);
        speedText.setText(text.replace("1.0", "1"));
    }

    /**
     * Each popup is checked for null and for showing, so this does nothing when neither is open or
     * created.
     */
    private void dismissPopups() {
        if (speedPopup != null && speedPopup.isShowing()) {
            speedPopup.dismiss();
        }
        if (volumePopup != null && volumePopup.isShowing()) {
            volumePopup.dismiss();
        }
    }

    /**
     * Any nonzero duration from the callback selects the longer description in showPaywall(); a
     * null callback selects the short one.
     */
    private boolean isTrialEnded() {
        return paymentCallback != null && paymentCallback.getTrialDuration() != 0;
    }

    private boolean isMobileDataBlocked() {
        // No network ("NULL") and WiFi both return false; every other type returns
        // allowMobileData, which stays true until showMobileWarning()'s button clears it.
        if ("NULL".equals(NetworkUtils.getNetworkType(getContext()))
                || "WIFI".equals(NetworkUtils.getNetworkType(getContext()))) {
            return false;
        }
        return allowMobileData;
    }

    /**
     * Also moves the popup's selection back to 1.0 so it matches playbackSpeed; the label is not
     * touched here, so onCompletion() refreshes it afterwards.
     */
    private void resetSpeed() {
        playbackSpeed = 1.0f;
        if (speedPopup != null) {
            speedPopup.selectSize(1.0f);
        }
    }

    /**
     * Any exception is swallowed, so this can run even when networkReceiver was never registered.
     */
    private void unregisterNetworkReceiver() {
        try {
            getContext().unregisterReceiver(networkReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void showWifiDialog() {
        if ("NULL".equals(NetworkUtils.getNetworkType(getContext()))) {
            showNetworkError();
        } else if (isMobileDataBlocked()) {
            showMobileWarning();
        }
    }

    @Override
    public void startVideo() {
        // Checks run in order: purchase, then connectivity, then mobile data. The first failure
        // shows its overlay and super.startVideo() is skipped.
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

        // The receiver is registered on each start that passes the checks; reset() and unregisterWifiListener(Context)
        // unregister it.
        registerNetworkReceiver(getContext());
        // This message stays up until onPrepared() or changeUiToError() calls hidePaywall.
        showConnecting();
        super.startVideo();
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
        // The base class sets bar visibility first; in screen 0 the top bar is then hidden again.
        if (screen == 0) {
            topContainer.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
        // Clears the connecting message left by startVideo() so the base error UI is visible; an
        // unpaid paywall stays because hidePaywall() keeps it.
        hidePaywall();
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        if (screen == 0) {
            topContainer.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        // Clear-UI states close any open popup so it does not float over hidden controls.
        dismissPopups();
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        dismissPopups();
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
    }

    @Override
    protected void clickPoster() {
        // super.clickPoster() runs only when jzDataSource, a non-empty urlsMap and getCurrentUrl() are all present;
        // clickStart() uses the same
        // test.
        if (jzDataSource != null && !jzDataSource.urlsMap.isEmpty() && jzDataSource.getCurrentUrl() != null) {
            super.clickPoster();
        }
    }

    @Override
    public void dissmissControlView() {
        super.dissmissControlView();
        // Runs on a later pass of the main looper, after the base dismissal; if
        // ContextUtils.isContextAlive() reports false by then, the popups are left alone.
        mainHandler.post(() -> {
            if (!ContextUtils.isContextAlive(getContext())) {
                return;
            }
            dismissPopups();
        });
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        // When state is 0 or below, a tap toggles between changeUiToPauseClear() and
            // changeUiToPauseShow() based on whether bottomContainer is visible.
        if (state <= 0) {
            if (bottomContainer.getVisibility() == VISIBLE) {
                changeUiToPauseClear();
            } else {
                changeUiToPauseShow();
            }
        }
    }

    /**
     * On an AudioManager failure getVolumeLevels() returns {0, 0}, so only the icon updates and
     * the slider keeps its old position.
     */
    public void syncVolumeState(Context context) {
        int[] volumeLevels = getVolumeLevels(context);
        updateVolumeProgress(volumeLevels[0], volumeLevels[1]);
    }

    @Override
    public void startDismissControlViewTimer() {
        // Controls hide automatically only in state 5; in every other state they stay up until
        // dismissed.
        if (state == 5) {
            super.startDismissControlViewTimer();
        }
    }

    @Override
    public void updateStartImage() {
        super.updateStartImage();

        // Only state 5 gets a distinct back icon; 7 and every other value share one.
        if (state == 5) {
            backIcon.setImageResource(2131624308);
        } else if (state == 7) {
            backIcon.setImageResource(2131624302);
        } else {
            backIcon.setImageResource(2131624302);
        }
    }

    @Override
    public void dismissVolumeDialog() {
        super.dismissVolumeDialog();
        // gestureDialog is shared, so dismissing either the volume or the brightness gesture
        // closes the same dialog.
        if (gestureDialog != null) {
            gestureDialog.dismiss();
        }
    }

    @Override
    public void dismissBrightnessDialog() {
        super.dismissBrightnessDialog();
        if (gestureDialog != null) {
            gestureDialog.dismiss();
        }
    }

    /**
     * Hides the overlay whatever it shows, except the paid-content title while isPurchased() is
     * false; that one survives onPrepared() and changeUiToError().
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

    public void hideMobileWarning() {
        // Only the mobile-data title is hidden; any other message, including the paywall, stays
        // up.
        if (payLayout.getVisibility() == VISIBLE) {
            String titleText = payTitle.getText().toString();
            if ("正在使用非WiFi网络，继续播放将产生流量费用".equals(titleText)) {
                payLayout.setVisibility(GONE);
            }
        }
    }

    public boolean isFullScreen() {
        // Screen value 1 is the only one treated as fullscreen, here and in
        // onWindowFocusChanged().
        return screen == 1;
    }

    /**
     * Moves this view from the window decor view back into the last container of
     * Jzvd.CONTAINER_LIST at index blockIndex with params blockLayoutParams, then pops that
     * container. A failure there is printed, and setScreenNormal() and
     * JZUtils.showSystemUI(jzvdContext) still run.
     */
    @Override
    public void gotoNormalScreen() {
        gobakFullscreenTime = System.currentTimeMillis();

        // The view must leave the decor view before it can be added back to the container, since
        // an Android view has only one parent.
        ViewGroup decorView = (ViewGroup) JZUtils.scanForActivity(jzvdContext).getWindow().getDecorView();
        decorView.removeView(this);

        try {
            Jzvd.CONTAINER_LIST.getLast().removeViewAt(blockIndex);
            Jzvd.CONTAINER_LIST.getLast().removeView(this);
            Jzvd.CONTAINER_LIST.getLast().addView(this, blockIndex, blockLayoutParams);
            Jzvd.CONTAINER_LIST.pop();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setScreenNormal();
        JZUtils.showSystemUI(jzvdContext);
    }

    @Override
    public void gotoNormalCompletion() {
    }

    /**
     * An unpaid, offline or mobile-data-blocked state blocks playback. Touch, seek release, speed
     * changes and clickStart() all consult this.
     */
    public boolean shouldBlockPlayback() {
        return !isPurchased()
                || !NetworkUtils.isNetworkConnected(getContext())
                || isMobileDataBlocked();
    }

    @Override
    protected void clickStart() {
        if (jzDataSource != null && !jzDataSource.urlsMap.isEmpty() && jzDataSource.getCurrentUrl() != null) {
            // Blocked taps return silently; unlike startVideo(), no overlay is shown.
            if (shouldBlockPlayback()) {
                return;
            }
            super.clickStart();
        }
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        if (completeListener != null) {
            completeListener.onCompletion();
        }
        dismissPopups();
        resetSpeed();
        setSpeedText(playbackSpeed);
    }

    public boolean isPreparing() {
        // True for states 1 through 5; showNetworkError() and onProgress() use it to pause only
        // media that has begun.
        return state > 0 && state < 6;
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Removes the connecting message that startVideo() put up; a paywall for unpaid content
        // stays.
        hidePaywall();

        // Applies any speed chosen before or while playback was blocked, since setPlaybackSpeed()
        // only stores it in that case.
        if (mediaInterface != null) {
            mediaInterface.setSpeed(playbackSpeed);
            setSpeedText(playbackSpeed);
        }
    }

    /**
     * Returns {current, max} for the music stream; both slots are filled only after both reads
     * succeed, so a failure leaves {0, 0}.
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
        // Without a mediaInterface this does nothing, leaving the state unchanged.
        if (mediaInterface != null) {
            mediaInterface.pause();
            onStatePause();
        }
    }

    public void registerNetworkReceiver(Context context) {
        // The receiver object is the networkReceiver field; reset() and unregisterWifiListener()
        // remove it.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(networkReceiver, filter);
    }

    @Override
    public void unregisterWifiListener(Context context) {
        super.unregisterWifiListener(context);
        // Errors are swallowed so this still works if startVideo() never registered the receiver.
        try {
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
        // Picking the speed already in use returns before the label or media is touched.
        if (playbackSpeed == speed) {
            return;
        }

        playbackSpeed = speed;
        // The label updates even while playback is blocked; onPrepared() applies the stored speed on the
        // next start.
        setSpeedText(speed);

        if (shouldBlockPlayback()) {
            return;
        }

        // The speed reaches the media only when playback is allowed and mediaInterface exists;
        // otherwise it waits for onPrepared().
        if (mediaInterface != null) {
            mediaInterface.setSpeed(speed);
            // Sets state to 5 before updateStartImage(), so the back icon follows that value.
            state = 5;
            // changeUiToPlayingClear() also closes the popups, including the speed popup that
            // called this.
            changeUiToPlayingClear();
            updateStartImage();
        }
    }

    public void setSpeedPopWindowHeight(int height) {
        // Before init() creates the popup the call is ignored and the height is not stored either.
        if (speedPopup != null) {
            speedPopupHeight = height;
            speedPopup.setPopupHeight(height);
        }
    }

    public void setTopConViewVisibility(int visibility) {
        if (topContainer != null) {
            topContainer.setVisibility(visibility);
        }
    }

    public void setVolumePopWindowHeight(int height) {
        if (volumePopup != null) {
            volumePopupHeight = height;
            volumePopup.setPopupHeight(height);
        }
    }

    @Override
    public void reset() {
        // After the base reset, closes popups, returns speed to 1 and drops the network receiver;
        // the speed label is not refreshed here.
        super.reset();
        dismissPopups();
        resetSpeed();
        unregisterNetworkReceiver();
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();

        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) topContainer.getLayoutParams();
        topParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The top and bottom bars grow to 70dp here; setScreenNormal() shrinks them back to 50dp.
        topParams.height = DisplayUtils.dp2px(70.0F);
        topContainer.setLayoutParams(topParams);

        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
        bottomParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        bottomParams.height = DisplayUtils.dp2px(70.0F);
        bottomContainer.setLayoutParams(bottomParams);

        // Both side containers get the 16:9-limited width, and setScreenNormal() restores MATCH_PARENT.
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

        // Fullscreen shows the title and back button and hides the fullscreen button;
        // setScreenNormal() reverses all three.
        titleTextView.setVisibility(VISIBLE);
        backButton.setVisibility(VISIBLE);
        fullscreenButton.setVisibility(INVISIBLE);
        fullscreenButton.setImageResource(2131624237);
    }

    @Override
    public void setScreenNormal() {
        // The base layout runs first so these sizes and visibilities win; gotoNormalScreen() also
        // ends here.
        super.setScreenNormal();

        fullscreenButton.setVisibility(VISIBLE);
        fullscreenButton.setImageResource(2131624237);
        titleTextView.setVisibility(INVISIBLE);
        backButton.setVisibility(INVISIBLE);

        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) topContainer.getLayoutParams();
        topParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        topParams.height = DisplayUtils.dp2px(50.0F);
        topContainer.setLayoutParams(topParams);

        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
        bottomParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        bottomParams.height = DisplayUtils.dp2px(50.0F);
        bottomContainer.setLayoutParams(bottomParams);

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
    public void init(Context context) {
        super.init(context);
        // Jzvd.SAVE_PROGRESS is static, so every new player sets it for all instances.
        Jzvd.SAVE_PROGRESS = false;

        speedText = (TextView) findViewById(R.id.cus_speed_text);
        volumeIcon = (ImageView) findViewById(R.id.cus_volume_image);
        payLayout = (ViewGroup) findViewById(R.id.pay_layout);
        payTitle = (TextView) findViewById(R.id.pay_title);
        payDescription = (TextView) findViewById(R.id.pay_description);
        payButton = (TextView) findViewById(R.id.pay_button);
        backIcon = (ImageView) findViewById(R.id.back);
        leftContainer = (ViewGroup) findViewById(R.id.lay_left);
        rightContainer = (ViewGroup) findViewById(R.id.lay_right);

        speedPopup = new SizePopup(context);
        // Every popup choice goes through setPlaybackSpeed(), including its duplicate and blocking
        // checks.
        speedPopup.setListener(this::setPlaybackSpeed);

        volumePopup = new SeekBarPopup(context);

        // Must come after the findViewById calls and both popups, since setListener() uses all of
        // them right away.
        setListener(context);
    }

    @Override
    public void showVolumeDialog(float distance, int percent) {
        if (gestureDialog == null) {
            View view = LayoutInflater.from(getContext()).inflate(2131492976, null);
            gestureIcon = view.findViewById(R.id.volume_image_tip);
            gestureProgress = view.findViewById(R.id.volume_progressbar);
            gestureDialog = createDialogWithView(view);
        }

        if (!gestureDialog.isShowing()) {
            gestureDialog.show();
        }

        // The icon is chosen before clamping, so any negative percent gets the same icon as 0.
        if (percent <= 0) {
            gestureIcon.setImageResource(2131624376);
        } else {
            gestureIcon.setImageResource(2131624375);
        }

        // Example: a percent of 130 shows 100 and -5 shows 0.
        if (percent > 100) {
            percent = 100;
        } else if (percent < 0) {
            percent = 0;
        }

        gestureProgress.setProgress(percent);
        // Hides the controls so the gesture dialog is not drawn over them.
        onCLickUiToggleToClear();

        // Keeps the bar's volume icon and the popup slider in step with the gesture.
        updateVolumeIcon(percent);
        volumePopup.setProgress(percent);
    }

    @Override
    public void showProgressDialog(float distance, String current, long seek, String total, long totalTime) {
        // Reuses the base fields mProgressDialog and mDialogSeekTime, inflating the dialog only once.
        if (mProgressDialog == null) {
            View view = LayoutInflater.from(getContext()).inflate(2131492975, null);
            mDialogSeekTime = view.findViewById(R.id.tv_current);
            mProgressDialog = createDialogWithView(view);
        }

        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }

        // Only the time label is updated; distance, seek and totalTime are not used here.
        mDialogSeekTime.setText(String.format("%s / %s", current, total));
        onCLickUiToggleToClear();
    }

    @Override
    public void showBrightnessDialog(int position) {
        if (gestureDialog == null) {
            View view = LayoutInflater.from(getContext()).inflate(2131492976, null);
            gestureIcon = view.findViewById(R.id.volume_image_tip);
            gestureProgress = view.findViewById(R.id.volume_progressbar);
            gestureDialog = createDialogWithView(view);
        }

        if (!gestureDialog.isShowing()) {
            gestureDialog.show();
        }

        // Unlike the volume dialog the icon never changes; the 0–100 clamp is the same.
        gestureIcon.setImageResource(2131624179);

        if (position > 100) {
            position = 100;
        } else if (position < 0) {
            position = 0;
        }

        gestureProgress.setProgress(position);
        onCLickUiToggleToClear();
    }

    @Override
    public void changeUrl(JZDataSource dataSource, long time) {
        super.changeUrl(dataSource, time);
    }

    @Override
    public int getLayoutId() {
        return 2131493295;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (shouldBlockPlayback()) {
            // Returning true consumes the event, so while blocked the base touch handling never
            // runs.
            return true;
        }
        return super.onTouch(v, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time focus returns, the system UI is hidden in fullscreen and shown in every other
        // mode.
        if (hasFocus) {
            if (screen == 1) {
                JZUtils.hideSystemUI(jzvdContext);
            } else {
                JZUtils.showSystemUI(jzvdContext);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (shouldBlockPlayback()) {
            // While blocked, super.onStopTrackingTouch() is skipped, so releasing the seek bar
            // applies nothing.
            return;
        }
        super.onStopTrackingTouch(seekBar);
    }

    public void showConnecting() {
        // The button is only hidden, so any listener set by an earlier message stays attached to
        // it.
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
        payButton.setText("继续播放");
        payDescription.setVisibility(GONE);

        payButton.setOnClickListener(v -> {
            // Clearing the static flag lets startVideo() pass the mobile data check for every instance from
            // now on.
            allowMobileData = false;
            Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
            hideMobileWarning();
            // hideMobileWarning() runs first, then startVideo() passes the mobile check and puts
            // up the connecting message.
            startVideo();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The bottom bar is hidden while the warning is up.
        setBottomConViewVisibility(GONE);
    }

    public void showNetworkError() {
        // Media in states 1 through 5 is paused before the error appears; other states only get
        // the message.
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
        // Unlike the other messages, this forces both bars visible and uses a bold title.
        setTopConViewVisibility(VISIBLE);
        setBottomConViewVisibility(VISIBLE);
        payLayout.setVisibility(VISIBLE);

        payTitle.setText("本集是付费内容");
        payTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        payButton.setVisibility(VISIBLE);
        payButton.setText("立即购买");
        payDescription.setVisibility(VISIBLE);

        // Picks the longer description when isTrialEnded() is true.
        if (isTrialEnded()) {
            payDescription.setText("试看已结束，如需观看请付费购买");
        } else {
            payDescription.setText("如需观看请付费购买");
        }

        // onPurchase() only notifies the callback; the overlay stays until a later hidePaywall()
        // finds isPurchased() true.
        payButton.setOnClickListener(v -> {
            if (paymentCallback != null) {
                paymentCallback.onPurchase();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setBottomConViewVisibility(int visibility) {
        if (bottomContainer != null) {
            bottomContainer.setVisibility(visibility);
        }
    }

    public void updateVolumeIcon(int percent) {
        // Only zero-or-below versus above matters, which is why updateVolumeProgress() can pass a
        // raw volume step here.
        if (percent <= 0) {
            volumeIcon.setImageResource(2131624376);
        } else {
            volumeIcon.setImageResource(2131624375);
        }
    }

    public void updateVolumeProgress(int current, int max) {
        updateVolumeIcon(current);

        if (max > 0 && volumePopup != null) {
            // Example: volume 7 of max 15 gives 700/15 = 46 percent; a max of 0 skips the slider
            // so there is no division by zero.
            int percent = current * 100 / max;
            volumePopup.setProgress(percent);
        }
    }

    @Override
    public void setUp(String url, String title, int screenState) {
        super.setUp(url, title, screenState);

        // For any screenState other than 1, fullscreenButton is shown and titleTextView is hidden.
        if (screenState != 1) {
            fullscreenButton.setVisibility(VISIBLE);
            fullscreenButton.setImageResource(2131624237);
            titleTextView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onProgress(int state, long position, long duration) {
        super.onProgress(state, position, duration);

        // On every update except when state is 6, an unpaid state stops preparing playback and shows
        // the paywall.
        if (this.state != 6
                && !isPurchased()) {
            // Only media in states 1 through 5 is paused; the paywall is shown in every case that
            // reaches here.
            if (isPreparing()) {
                pauseAndRelease();
            }
            showPaywall();
        }
    }

    /**
     * Created with each instance; the same object is registered by registerNetworkReceiver() and
     * unregistered by reset().
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Any other or missing action is ignored.
            if (action == null || !"android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                return;
            }

            // Reconnecting clears only the network error message, running resetProgressAndTime()
            // first when state is 0 or below. Losing the network always shows the error.
            if (NetworkUtils.isNetworkConnected(context)) {
                // Only the network error title is cleared on reconnect; a paywall or mobile
                // warning stays up.
                if (payLayout.getVisibility() == VISIBLE) {
                    String titleText = payTitle.getText().toString();
                    if ("当前网络不可用，请检查网络设置后重试".equals(titleText)) {
                        if (state <= 0) {
                            resetProgressAndTime();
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
