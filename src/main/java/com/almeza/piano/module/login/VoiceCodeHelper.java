/*
 * Shows a tappable call link inside a hint text view and, when it is tapped, asks the server to
 * send a verification code to the number typed in the phone input. Each request first passes the
 * caller's RequestLimiter and a non-empty phone check. Unless mode is 1, it then asks whether the
 * number belongs to an organization user before calling the send-code API. The org check can
 * replace the title and message of the dialog shown after a successful send, so those two fields
 * link the two requests. A separate ten-second timer can poll call status until it is stopped.
 */
package com.almeza.piano.module.login;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.almeza.piano.R;
import com.almeza.piano.bean.OrgUserBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.utils.NetworkUtils;
import com.almeza.piano.utils.ContextUtils;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.widget.dialog.CustomAlertDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.toast.ToastUtils2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 获取语音验证码
 */
public class VoiceCodeHelper {

    /**
     * Default dialog text ("please watch for the incoming call"). checkOrgUser overwrites either
     * field when the server returns non-empty text, and the new text stays for later sends from
     * this helper.
     */
    private String dialogTitle = "请留意来电";
    private String dialogContent = "我们将通过来电告知您验证码信息，请留意来电，不要挂断电话哦。";

    private final TextView hintView;
    private final EditText phoneInput;
    private final TextView countryCodeView;

    /**
     * Owned by the caller. It is asked before every request and is told through onCodeSent only
     * after a successful send, so any cooldown logic lives there.
     */
    private final RequestLimiter requestLimiter;
    /**
     * Timer handle shared by pollCallStatus and stopPolling. It stays non-null after disposal, so
     * isDisposed is what tells whether polling is running.
     */
    Disposable pollDisposable;

    public VoiceCodeHelper(TextView hintView, EditText phoneInput, TextView countryCodeView, RequestLimiter limiter) {
        this.hintView = hintView;
        this.phoneInput = phoneInput;
        this.countryCodeView = countryCodeView;
        this.requestLimiter = limiter;

        // The link range is found by searching the formatted string for the call word. If a
        // translation of can_not_receive_code omits that word, indexOf returns -1 and setSpan
        // throws, so the two strings must stay in step.
        int orangeColor = hintView.getResources().getColor(R.color.color_orange);
        String call = hintView.getResources().getString(R.string.call);
        String text = hintView.getResources().getString(R.string.can_not_receive_code,call);
        int index = text.indexOf(call);
        int end = index + call.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new StyleSpan(Typeface.BOLD), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(orangeColor), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Bold, orange and clickable spans cover the same range, so the tappable area is exactly
        // the highlighted word.
        builder.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View view) {
                /** 语音验证码 */
                if (NetworkUtils.checkClickInterval()) {
                    // A link tap always requests a voice code with mode -1, so the organization
                    // check runs before sending. Taps inside the interval that
                    // NetworkUtils.checkClickInterval rejects are ignored.
                    requestVerifyCode(true, -1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Leaves the underline that ClickableSpan draws by default turned off, so only the
                // bold orange styling marks the link.
                ds.setUnderlineText(false);
            }
        }, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintView.setText(builder);
        // Without LinkMovementMethod, the TextView never passes taps to the ClickableSpan.
        hintView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Package-visible record of the arguments of the last request. The methods below use their own
     * parameters, not these fields.
     */
    boolean isVoice;
    int mode;

    // mode 为 1 时直接按机构用户发送，否则先查询是否为机构用户
    final void requestVerifyCode(boolean isVoice, int mode) {
        this.isVoice = isVoice;
        this.mode = mode;
        Context context = hintView.getContext();
        // A transparent highlight stops the link from flashing a coloured background when it is
        // pressed.
        hintView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        // The limiter is checked before the phone number, so a throttled tap shows the retry-wait
        // toast even when the input is empty.
        if (!requestLimiter.canRequest()) {
            ToastUtils2.showShort("操作过于频繁，请" + requestLimiter.getRetryWaitTime() + "后重试");
            return;
        }
        String cellphone = phoneInput.getText().toString();
        // Only emptiness is checked here. Any non-empty text, with or without a valid format, is
        // sent to the server.
        if (TextUtils.isEmpty(cellphone)) {
            ToastUtils2.showShort("手机号码不正确");
            return;
        }
        if (isVoice) {
            SensorsUtils.trackAppClick("其他方式登陆", "语音验证码", new String[]{"element_type", "验证码登陆"});
        } else {
            SensorsUtils.trackAppClick("其他方式登陆", "获取验证码", new String[]{"element_type", "验证码登陆"}, new String[]{"verification_code_type", "语音验证码"});
        }
        String countryCode = countryCodeView.getText().toString();
        // On this branch, sendSmsCode runs only if checkOrgUser calls back. That needs a non-null
        // response with a non-null result, so a failed or empty org check means no code is
        // requested.
        if (mode != 1) {
            checkOrgUser(context, cellphone, countryCode, isOrgUser ->
                    sendSmsCode(context, cellphone, countryCode, requestLimiter, isVoice, isOrgUser)
            );
        } else {
            // Mode 1 skips the lookup and reports the user as an organization user in tracking.
            sendSmsCode(context, cellphone, countryCode, requestLimiter, isVoice, true);
        }
    }

    /**
     * The request carries only cellphone and countryCode. isVoice and isOrgUser affect only
     * analytics, and limiter may be null. Results arrive on the main thread.
     */
    private void sendSmsCode(Context context, String cellPhone, String countryCode, RequestLimiter limiter, boolean isVoice, boolean isOrgUser) {
        Map<String, Object> params = new HashMap<>();
        params.put("cellphone", cellPhone);
        params.put("countryCode", countryCode);
        RetrofitClient.getApiService().callSmsCode(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse>(true) {

                    @Override
                    public void onResult(BaseResponse response) {
                        // Success is tracked before the context check, so it is logged even if the
                        // screen has already closed.
                        trackVoiceResult(isVoice, "登陆成功", isOrgUser);
                        // When the context is gone, no dialog is shown and the limiter is not
                        // told, so no cooldown starts for that send.
                        if (ContextUtils.isContextAlive(context)) {
                            if (limiter != null) {
                                limiter.onCodeSent();
                            }
                            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
                            builder.setWidth(context.getResources().getDimensionPixelSize(R.dimen.dp_280));
                            builder.setTitle(dialogTitle);
                            builder.setMessage(dialogContent);
                            builder.setPositiveButton("我知道了", (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                            });
                            builder.create().show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure shows the same weak-network toast; the exception message
                        // goes only to tracking.
                        ToastUtils2.showShort("检测到网络信号差，请切换网络再试");
                        trackVoiceResult(isVoice, e.getMessage(), isOrgUser);
                    }

                    @Override
                    public void onNext(@NonNull BaseResponse response) {
                        super.onNext(response);
                        // Responses whose code is not 200 are logged with the server's message,
                        // after the parent observer has handled them.
                        if (response.getCode() != 200) {
                            trackVoiceResult(isVoice, response.getMessage(), isOrgUser);
                        }
                    }
                });
    }

    /**
     * Sends one "$AppLog" event with the message, a label picked by isVoice, and the org flag as
     * "1" or "0". For example, a voice request for an org user that succeeded logs "登陆成功" with
     * is_organization_user "1".
     */
    private void trackVoiceResult(boolean isVoice, String msg, boolean isOrgUser) {
        String elementType = isVoice ? "点击语音验证码获得" : "点击获取验证码获得";
        String is_organization_user = isOrgUser ? "1" : "0";
        SensorsUtils.trackEvent("$AppLog", new String[]{"$title", "语音验证码结果"}, new String[]{"$element_content", msg}, new String[]{"element_type", elementType}, new String[]{"is_organization_user", is_organization_user});
    }

    /**
     * The throttling contract: canRequest gates each request, getRetryWaitTime supplies the wait
     * text for the toast, and onCodeSent marks a successful send.
     */
    public interface RequestLimiter {
        boolean canRequest();
        String getRetryWaitTime();
        void onCodeSent();
    }


    public interface OrgCheckCallback {
        void onOrgChecked(boolean isOrgUser);
    }


    /**
     * Sends isCheckOrg=1 along with the number. On a usable result, it updates the dialog text
     * first and then invokes the callback on the main thread.
     */
    public void checkOrgUser(Context context, String cellphone, String countryCode, OrgCheckCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("cellphone", cellphone);
        params.put("countryCode", countryCode);
        params.put("isCheckOrg", 1);
        RetrofitClient.getApiService().isOrgUser(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<OrgUserBean>>() {
                    @Override
                    public void onResult(BaseResponse<OrgUserBean> response) {
                        OrgUserBean orgBean;
                        // Returns without calling the callback, so a caller waiting to send a code
                        // is never resumed.
                        if (response == null || (orgBean = response.getResult()) == null) {
                            return;
                        }
                        String title = orgBean.getTitle();
                        String content = orgBean.getContent();
                        orgBean.getUserId();
                        if (!TextUtils.isEmpty(title)) {
                            dialogTitle = title;
                        }
                        if (!TextUtils.isEmpty(content)) {
                            dialogContent = content;
                        }
                        if (callback != null) {
                            // Only isOrg equal to 1 counts as an organization user; 0 or any other
                            // value passes false.
                            callback.onOrgChecked(orgBean.getIsOrg() == 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the callback is never invoked, so the send that depends on it
                        // does not happen.
                        super.onError(e);
                        ToastUtils2.showShort("检测到网络信号差，请切换网络再试");
                        String elementContent = "提示文案:" + e.getMessage();
                    }

                });
    }


    /**
     *   每10秒调用一次轮询接口，
     */
    public void pollCallStatus(Context context, final String cellPhone, String countryCode) {
        // A call made while polling is active stops the poll and returns without restarting, so
        // repeated calls alternate between start and stop.
        if(pollDisposable != null && !pollDisposable.isDisposed()){
            pollDisposable.dispose();
            return;
        }
        // The first tick comes after ten seconds, then one every ten seconds. Each tick sends a
        // fresh query whose response goes to a new CallStatusObserver holding this helper and the
        // context.
        pollDisposable = Observable.interval(10, 10, TimeUnit.SECONDS)
                .subscribe((Long aLong) -> {
                    Map<String, Object> params = new HashMap<>();
                    params.put("cellphone", cellPhone);
                    params.put("countryCode", countryCode);
                    RetrofitClient.getApiService().queryCallStatus(params)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CallStatusObserver(this, context));
                });
    }

    /**
     * Disposing leaves the field set but disposed, so a later pollCallStatus starts a new poll.
     */
    public void stopPolling() {
        if (pollDisposable != null && !pollDisposable.isDisposed()) {
            pollDisposable.dispose();
        }
    }
}
