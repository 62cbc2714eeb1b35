/*
 * Binds one exam question's answer options into rows, picking a layout from each option's answer
 * type and styling each row by its state. An option marked as selected shows the check frame and
 * takes right or wrong colors from isRight. Otherwise a mock selection or the default look
 * applies. Text and picture show only when the option has them, and a long press on the picture
 * opens a full-screen preview popup shared by every row of this adapter.
 */
package com.almeza.piano.module.exam.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.MultiBaseAdapter;
import com.almeza.piano.bean.TopicAnswerBean;
import com.almeza.piano.utils.GlideLoader;
import com.almeza.piano.widget.popup.ImagePopup;

public class AnswerAdapter extends MultiBaseAdapter<TopicAnswerBean> {


    /**
     * Full-screen image preview built once in the constructor; the constructor casts the context
     * to Activity, so this adapter needs an Activity context.
     */
    ImagePopup previewPopup;

    public AnswerAdapter(Context context) {
        super(context, null, false);
        if (previewPopup == null) {
            previewPopup = new ImagePopup((Activity) mContext);
            previewPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            previewPopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected int getLayoutId(int type) {
        // Types 1 and 2 share the vertical layout and type 3 uses the horizontal one; any other
        // type returns 0.
        switch (type) {
            case 1:
                return R.layout.item_answer_text_align_left_vertical_1;
            case 2:
                return R.layout.item_answer_text_align_left_vertical_1;
            case 3:
                return R.layout.item_answer_text_align_left_horizontal_1;
        }
        return 0;
    }

    @Override
    protected int getViewType(int i, TopicAnswerBean path) {
        // The option's answer type doubles as the view type, so it must be one of the values
        // getLayoutId handles.
        return path.getAnswerType();
    }

    @Override
    protected void convert(ViewHolder baseViewHolder, TopicAnswerBean answerBean, int position, int type) {
        // Sets a first visibility by type (0 is View.VISIBLE); the content checks further down run
        // last and decide the final visibility of the text and the picture.
        if (type == 1) {
            baseViewHolder.setVisibility(R.id.txt_answer_char, 0);
            baseViewHolder.setVisibility(R.id.img_answer_pict, View.GONE);
        } else if (type == 2) {
            baseViewHolder.setVisibility(R.id.txt_answer_char, View.GONE);
            baseViewHolder.setVisibility(R.id.img_answer_pict, View.VISIBLE);
        } else {
            baseViewHolder.setVisibility(R.id.txt_answer_char, View.VISIBLE);
            baseViewHolder.setVisibility(R.id.img_answer_pict, View.VISIBLE);
        }

        // Selected state: the check frame appears, isRight == 1 picks the right-answer colors and
        // backgrounds, and any other value picks the wrong-answer ones.
        if (answerBean.isSelect()) {
            baseViewHolder.setVisibility(R.id.frame_check, View.VISIBLE);
            int isRight = answerBean.getIsRight();
            if (isRight == 1) {
                baseViewHolder.setTextColor(R.id.txt_answer_code, ContextCompat.getColor(mContext, R.color.cFF40C674));
                baseViewHolder.setTextColor(R.id.txt_answer_char, ContextCompat.getColor(mContext, R.color.cFF40C674));
                baseViewHolder.setBackgroundRes(R.id.frame_check, 2131624170);
                baseViewHolder.setBackgroundRes(R.id.item_answer, R.drawable.drawable_option_bg_right);
            } else {
                baseViewHolder.setTextColor(R.id.txt_answer_code, ContextCompat.getColor(mContext, R.color.cFFFF4333));
                baseViewHolder.setTextColor(R.id.txt_answer_char, ContextCompat.getColor(mContext, R.color.cFFFF4333));
                baseViewHolder.setBackgroundRes(R.id.frame_check, 2131624169);
                baseViewHolder.setBackgroundRes(R.id.item_answer, R.drawable.drawable_option_bg_error);
            }
        } else {
            // INVISIBLE rather than GONE keeps the check frame's space, so a row keeps its size
            // when its state changes.
            baseViewHolder.setVisibility(R.id.frame_check, View.INVISIBLE);
            // A mock selection only recolors the row and its background; it shows no check frame.
            if (answerBean.isMockSelect()) {
                baseViewHolder.setTextColor(R.id.txt_answer_code, ContextCompat.getColor(mContext, R.color.c99112C1C));
                baseViewHolder.setTextColor(R.id.txt_answer_char, ContextCompat.getColor(mContext, R.color.c99112C1C));
                baseViewHolder.setBackgroundRes(R.id.item_answer, R.drawable.drawable_option_bg_mock);
            } else {
                baseViewHolder.setTextColor(R.id.txt_answer_code, ContextCompat.getColor(mContext, R.color.cFF666666));
                baseViewHolder.setTextColor(R.id.txt_answer_char, ContextCompat.getColor(mContext, R.color.cFF999999));
                baseViewHolder.setBackgroundRes(R.id.item_answer, R.drawable.drawable_option_bg_default);
            }
        }
        baseViewHolder.setText(R.id.txt_answer_code, answerBean.getCode());


        if (!TextUtils.isEmpty(answerBean.getAnswerChar())) {
            baseViewHolder.setVisibility(R.id.txt_answer_char, View.VISIBLE);
            baseViewHolder.setText(R.id.txt_answer_char, answerBean.getAnswerChar());
        } else {
            baseViewHolder.setVisibility(R.id.txt_answer_char, View.GONE);
        }
        if (!TextUtils.isEmpty(answerBean.getAnswerPict())) {
            baseViewHolder.setVisibility(R.id.img_answer_pict, View.VISIBLE);
            GlideLoader.getInstance().loadImage(mContext, answerBean.getAnswerPict(), baseViewHolder.getView(R.id.img_answer_pict));
        } else {
            baseViewHolder.setVisibility(R.id.img_answer_pict, View.GONE);
        }

        // Set again on every bind so the listener reads the option bound now; returning false
        // leaves the long press unconsumed.
        baseViewHolder.getView(R.id.img_answer_pict).setOnLongClickListener(v -> {
            previewPopup.setImage(mContext, answerBean.getAnswerPict());
            previewPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            return false;
        });
    }
}
