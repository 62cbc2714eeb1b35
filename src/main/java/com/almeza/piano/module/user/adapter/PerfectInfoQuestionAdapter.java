/*
 * Lists the user's grade questions on the profile-completion screen, pre-filling each row with its
 * selected option and letting the user change it through an InputInfoPopup. On a choice, the
 * callback rewrites the selected flags of the clicked row's options and wraps the chosen one in an
 * AdditionalProp. The question code is fixed by the popup type, and the prop is appended to the
 * hosting PerfectInfoActivity's selectedProps.
 */
package com.almeza.piano.module.user.adapter;

import android.content.Context;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.AdditionalProp;
import com.almeza.piano.bean.UserGradeInfo;
import com.almeza.piano.module.user.PerfectInfoActivity;
import com.almeza.piano.widget.popup.InputInfoPopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class PerfectInfoQuestionAdapter extends CommonBaseAdapter<UserGradeInfo.AdditionalPropBean> {

    public PerfectInfoQuestionAdapter(Context context) {
        super(context, null, false);
    }

    /**
     * Shared by all rows and set on each click before the popup opens, so the choice callback
     * works on the clicked row's options.
     */
    List<UserGradeInfo.AdditionalPropBean.OptionsBean> options;

    @Override
    protected void convert(ViewHolder holder, UserGradeInfo.AdditionalPropBean bean, final int position) {

        holder.setText(R.id.idTvTitle, bean.getQuestionLabel());

        TextView textView = holder.getView(R.id.idTvOption);
        textView.setText("");
        // If several options carry isSelected 1, the last one in the list wins; with no selected
        // option, or null options, the field stays empty.
        if (bean.getOptions() != null) {
            for (int i = 0; i < bean.getOptions().size(); i++) {
                if (bean.getOptions().get(i).getIsSelected() == 1) {
                    textView.setText(bean.getOptions().get(i).getOptionName());
                }
            }
        }
        textView.setOnClickListener(v -> {
            InputInfoPopup popup = new InputInfoPopup(context);
            popup.setOnItemChosenListener((type, text, index) -> {
                textView.setText(text);
                switch (type) {
                    case 1002:
                        AdditionalProp prop1 = new AdditionalProp();
                        // The code comes from the popup type, not from the bean: 1002 gives
                        // gradeSystem and 1003 gives gradeType.
                        prop1.setQuestionCode("gradeSystem");
                        // Makes the choice exclusive: picking index 2 of four options leaves the
                        // flags as 0, 0, 1, 0.
                        for (int i = 0; i < options.size(); i++) {
                            options.get(i).setIsSelected(index == i ? 1 : 0);
                        }
                        // Each choice appends a new entry, so choosing twice leaves two props in
                        // selectedProps.
                        prop1.setOption(options.get(index));
                        ((PerfectInfoActivity) context).selectedProps.add(prop1);
                        break;
                    case 1003:
                        AdditionalProp prop2 = new AdditionalProp();
                        prop2.setQuestionCode("gradeType");
                        for (int i = 0; i < options.size(); i++) {
                            options.get(i).setIsSelected(index == i ? 1 : 0);
                        }
                        prop2.setOption(options.get(index));
                        ((PerfectInfoActivity) context).selectedProps.add(prop2);
                        break;
                }
                popup.dismiss();
            });
            popup.setSelectedText(textView.getText().toString());
            // Without options no popup is shown, though the click is still tracked.
            if(bean.getOptions() != null){
                options = bean.getOptions();
                popup.showGradeOptions(v, bean.getQuestionCode(), options);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_perfect_set_info_item_layout;
    }
}
