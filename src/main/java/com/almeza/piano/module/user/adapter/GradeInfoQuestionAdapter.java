/*
 * Renders the extra grade questions of the input-info screen as numbered rows, each with an option
 * field that opens an InputInfoPopup. A click copies the row's question code and options into
 * shared adapter fields before showing the popup. The popup's choice callback later reads those
 * fields to build an AdditionalProp, hands it to the hosting InputInfoActivity according to the
 * popup type, and then asks the activity to refresh its next button.
 */
package com.almeza.piano.module.user.adapter;

import android.content.Context;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.AdditionalProp;
import com.almeza.piano.bean.UserGradeInfo;
import com.almeza.piano.module.user.InputInfoActivity;
import com.almeza.piano.widget.popup.InputInfoPopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class GradeInfoQuestionAdapter extends CommonBaseAdapter<UserGradeInfo.AdditionalPropBean> {

    public GradeInfoQuestionAdapter(Context context) {
        super(context, null, false);
    }

    /** No extra questions for the chosen situation: the list is emptied. */
    public void showEmpty() {
        setNewData(new ArrayList<>());
    }

    /**
     * Shared by all rows and set on each click just before the popup opens, so they hold the
     * clicked row's question when the choice callback runs.
     */
    String questionCode;
    List<UserGradeInfo.AdditionalPropBean.OptionsBean> options;

    @Override
    protected void convert(ViewHolder holder, UserGradeInfo.AdditionalPropBean bean, final int position) {

        // Numbering starts at 2, so the row at position 0 reads "2." followed by its question
        // name.
        holder.setText(R.id.idTvTitle, (position + 2) + "." + bean.getQuestionName());

        TextView textView = holder.getView(R.id.idTvOption);
        // Clears text left on a recycled view, so a row shows an answer only after a choice made
        // in this popup.
        textView.setText("");
        textView.setOnClickListener(v -> {
            InputInfoPopup popup = new InputInfoPopup(context);
            popup.setOnItemChosenListener((type, text, index) -> {
                textView.setText(text);
                switch (type) {
                    // Type 1002 goes to the activity's first grade answer and 1003 to its second.
                    // Any other type stores nothing but still refreshes the button and closes the
                    // popup. The context must be an InputInfoActivity, or the cast throws
                    // ClassCastException.
                    case 1002:
                        AdditionalProp prop1 = new AdditionalProp();
                        prop1.setQuestionCode(questionCode);
                        options.get(index).setIsSelected(1);
                        prop1.setOption(options.get(index));
                        ((InputInfoActivity) context).setGradeQuestionOne(prop1);
                        break;
                    case 1003:
                        AdditionalProp prop2 = new AdditionalProp();
                        prop2.setQuestionCode(questionCode);
                        options.get(index).setIsSelected(1);
                        prop2.setOption(options.get(index));
                        ((InputInfoActivity) context).setGradeQuestionTwo(prop2);
                        break;
                }
                ((InputInfoActivity) context).refreshNextButton();
                popup.dismiss();
            });
            popup.setSelectedText(textView.getText().toString());

            questionCode = bean.getQuestionCode();
            options = bean.getOptions();
            popup.showGradeOptions(v, questionCode, options);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_perfect_input_info_item_layout;
    }
}
