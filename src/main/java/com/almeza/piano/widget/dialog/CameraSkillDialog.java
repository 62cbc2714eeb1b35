/*
 * Dialog that shows a skill image chosen by skillType each time it is shown. Its button either
 * advances to a second image or closes the dialog. show sets the title, image and button text
 * after the window is up, which overwrites whatever the layout held. Back still cancels the
 * dialog, while a tap outside does not.
 */
package com.almeza.piano.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almeza.piano.R;

@SuppressLint("NonConstantResourceId")
public class CameraSkillDialog extends Dialog {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn)
    TextView btn;
    @BindView(R.id.iv)
    ImageView iv;
    /**
     * Set once per instance; the one-argument constructor passes 0.
     */
    private final int skillType;

    public CameraSkillDialog(@NonNull Context context) {
        this(context, 0);
    }

    public CameraSkillDialog(@NonNull Context context, int skillType) {
        super(context, R.style.fit_screen_dialog);
        setContentView(R.layout.dialog_camera_skill);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        this.skillType = skillType;
    }

    @OnClick(R.id.btn)
    public void onViewClicked() {
        // When the button text equals the compared literal, the tap swaps to icon_skill_2 and
        // rewrites the title and button text instead of closing; any other text dismisses the
        // dialog.
        if (btn.getText().toString().equals("")){
            title.setText("");
            iv.setImageResource(R.mipmap.icon_skill_2);
            btn.setText("");
        }else {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // 0 and 1 both show icon_skill_1 and 2 shows icon_skill_4; any other value leaves the
        // views as the layout defines them.
        switch (skillType) {
            case 0:
                title.setText("");
                iv.setImageResource(R.mipmap.icon_skill_1);
                btn.setText("");
                break;
            case 1:
                title.setText("");
                iv.setImageResource(R.mipmap.icon_skill_1);
                btn.setText("");
                break;
            case 2:
                title.setText("");
                iv.setImageResource(R.mipmap.icon_skill_4);
                btn.setText("");
                break;
        }
    }
}
