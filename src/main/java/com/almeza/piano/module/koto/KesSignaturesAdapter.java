/*
 * Shows each key signature entry as one text row, styled by whether that entry is selected.
 */
package com.almeza.piano.module.koto;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.KeySignatureBean;

public class KesSignaturesAdapter extends CommonBaseAdapter<KeySignatureBean.KeysBean> {

    /**
     * Kept so convert can resolve colour resources for each row.
     */
    private Context context;

    public KesSignaturesAdapter(Context context) {
        super(context, null, false);
        this.context = context;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.activity_koto_detection_key_signatures_item;
    }

    @Override
    protected void convert(ViewHolder holder, KeySignatureBean.KeysBean keysBean, int position) {
        TextView tv = holder.getView(R.id.tv_key_signatures_name);
        tv.setText(keysBean.getKeySignaturesName());
        // Rows are recycled, so both branches set the text colour and the background; setting only
        // one would leave a reused row with the style of its previous entry.
        if (keysBean.isSelected()) {
            tv.setTextColor(context.getResources().getColor(R.color.color_black_1D1F22));
            tv.setBackgroundResource(R.drawable.key_signatures_matching_bg);
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.color_white80));
            tv.setBackgroundResource(R.drawable.white_text_bg);
        }
        TextView viewById = holder.getView(R.id.tv_line);
        if (keysBean.getKeySignaturesName().equals("") || keysBean.getKeySignaturesName().equals("")) {
            viewById.setVisibility(View.VISIBLE);
        }
    }
}
