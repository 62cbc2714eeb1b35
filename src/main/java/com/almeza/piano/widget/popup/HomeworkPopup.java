/*
 * Popup offering two homework entry points. One starts FocusPersonActivity for a result with
 * request code 102; the other opens MyCourseWeeklyActivity with the isStudent extra set to true.
 * Both close the popup after launching. The Context passed in must be an Activity, because the
 * first option casts it to call startActivityForResult.
 */
package com.almeza.piano.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almeza.piano.R;
import com.almeza.piano.module.record.focus.FocusPersonActivity;
import com.almeza.piano.module.user.MyCourseWeeklyActivity;

/**
 * <br> Description: 选择作业
 *
 *
 */
public class HomeworkPopup  extends PopupWindow {
    private Context context;
    public HomeworkPopup(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.pop_select_homework, null);
        setContentView(popupView);
        ButterKnife.bind(this, popupView);
        // Being focusable and outside-touchable, with a background set, lets an outside tap close
        // the popup.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Only delegates to PopupWindow.dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @OnClick({R.id.tv_special, R.id.tv_normal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_special:
                ((Activity) context).startActivityForResult(new Intent(context, FocusPersonActivity.class), 102);
                this.dismiss();
                break;
            case R.id.tv_normal:
                Intent intent = new Intent(context, MyCourseWeeklyActivity.class);
                intent.putExtra("isStudent", true);
                context.startActivity(intent);
                this.dismiss();
                break;
            default:
                break;
        }
    }
}
