/*
 * Dialog that shows a teacher's code image, name and WeChat ID. Its copy button copies the shown
 * ID text, opens WeChat, reports a click event and closes. The close icon only dismisses.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.almeza.piano.R;
import com.almeza.piano.utils.NetworkUtils;
import com.almeza.piano.utils.SensorsUtils;

public class AddTeacherWXDialog extends Dialog {
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_weChat)
    TextView tvWeChat;
    @BindView(R.id.btn_copy)
    TextView btnCopy;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(com.mobile.auth.R.id.content)
    TextView tvContent;
    Context context;
    /**
     * When this is 0, the click event is sent with an empty element label; any other value sends
     * the fixed copy label.
     */
    private int tipType;
    private String trackFrom;

    protected AddTeacherWXDialog() {
        super(null);
    }

    @OnClick({R.id.iv_close, R.id.btn_copy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            // The ID is read from tvWeChat and copied before WeChat is opened, and the event is
            // tracked before the dialog is dismissed.
            case R.id.btn_copy:
                NetworkUtils.copyText(tvWeChat.getText().toString());
                NetworkUtils.openWeChat(context);
                SensorsUtils.trackAppClick(trackFrom, tipType == 0 ? "" : "复制老师微信号");
                dismiss();
                break;
        }
    }
}
