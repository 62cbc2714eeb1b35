/*
 * A dialog that offers to send a PDF to WeChat. setShareInfo supplies the title, file path and
 * analytics event name. The send button reports the click and hands the file to the share helper,
 * named after the title plus a .pdf extension, while the close button only dismisses.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.WeChatShareHelper;

public class ShareMusicPdfDialog extends Dialog {

    @BindView(2131297857)
    TextView titleTv;
    @BindView(2131296596)
    TextView contentTv;
    @BindView(2131296580)
    TextView closeTv;
    @BindView(2131297720)
    TextView sendWeChatTv;
    Context context;
    String filePath;
    String eventName;

    public ShareMusicPdfDialog(Context context) {
        super(context, 2131886309);
        this.context = context;
        setContentView(2131493324);
        // Binding must come after setContentView, because it looks up the annotated IDs in the
        // content just set.
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Call this before the send button can be clicked, since filePath and eventName are null until
     * then; it returns this for chaining.
     */
    public ShareMusicPdfDialog setShareInfo(String title, String filePath, String eventName) {
        titleTv.setText(title);
        this.eventName = eventName;
        this.filePath = filePath;
        return this;
    }

    @OnClick({2131296580, 2131297720})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131296580:
                dismiss();
                break;
            case 2131297720:
                SensorsUtils.trackAppClick(eventName, "", new Object[][]{new String[]{"element_type", "发送至微信弹窗"}});
                // The shared name is taken from the title view's current text, so the title Minuet
                // gives Minuet.pdf.
                new WeChatShareHelper(context).shareFile(true, filePath, titleTv.getText().toString() + ".pdf");
                dismiss();
                break;
        }
    }
}
