/*
 * General prompt dialog with a title, content text and two actions. The close icon dismisses it,
 * while the go-look button hands control to a caller-supplied ActionListener. The dialog does not
 * close itself on that action, so the listener decides whether to dismiss it.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almeza.piano.R;

public class BaseGeneralDialog extends Dialog {


    /**
     * Callback for the go-look button; it takes no arguments and returns nothing.
     */
    public interface ActionListener {
        void onAction();
    }
    public ActionListener listener;
    @BindView(R.id.bg_cl)
    ConstraintLayout bgCl;
    @BindView(R.id.close_iv)
    ImageView closeIv;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.go_look_tv)
    TextView goLookTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.zv)
    View zv;

    public BaseGeneralDialog(@NonNull Context context) {
        super(context, R.style.fit_screen_dialog);
        setContentView(R.layout.dialog_base_general);
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Must be called before the user can tap go-look, because onViewClicked calls the listener
     * without a null check.
     */
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.close_iv, R.id.go_look_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.go_look_tv:
                listener.onAction();
                break;

        }
    }
}
