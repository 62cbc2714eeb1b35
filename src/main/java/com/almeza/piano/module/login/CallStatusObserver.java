package com.almeza.piano.module.login;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.almeza.piano.R;
import com.almeza.piano.bean.CallStatusBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.utils.ContextUtils;
import com.almeza.piano.widget.dialog.CustomAlertDialog;

import app.toast.ToastUtils2;

/**
 * One poll of the voice-code call status. A call status other than 0 means the call is over: the
 * polling stops and the server's alert text, if any, is shown; with button type 1 the alert offers
 * to copy the service WeChat id.
 */
class CallStatusObserver extends ApiDisposableObserver<BaseResponse<CallStatusBean>> {
    private final VoiceCodeHelper helper;
    private final Context context;

    CallStatusObserver(VoiceCodeHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public void onResult(BaseResponse<CallStatusBean> response) {
        CallStatusBean bean = response.getResult();
        if (bean == null || bean.getCallStatus() == 0) {
            return;
        }
        helper.stopPolling();
        if (TextUtils.isEmpty(bean.getAlertTxt()) || !ContextUtils.isContextAlive(context)) {
            return;
        }
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        builder.setWidth(context.getResources().getDimensionPixelSize(R.dimen.dp_280));
        builder.setMessage(bean.getAlertTxt());
        if (bean.getButtonType() == 1 && !TextUtils.isEmpty(bean.getWxCode())) {
            builder.setPositiveButton("复制微信号", (dialog, which) -> {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("wxCode", bean.getWxCode()));
                ToastUtils2.showShort("已复制");
                dialog.dismiss();
            });
        } else {
            builder.setPositiveButton("我知道了", (dialog, which) -> dialog.dismiss());
        }
        builder.create().show();
    }

    /** A failed poll stays silent; the next tick asks again. */
    @Override
    public void onError(Throwable e) {
    }
}
