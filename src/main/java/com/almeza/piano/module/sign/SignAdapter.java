/*
 * Binds each String item of the list to the item_sign_view layout, showing or hiding the coin row
 * by the item's numeric value.
 */
package com.almeza.piano.module.sign;

import android.view.View;
import android.widget.LinearLayout;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;

public class SignAdapter extends CommonBaseAdapter<String> {
    @Override
    protected int getItemLayoutId() {
        return R.layout.item_sign_view;
    }

    @Override
    protected void convert(final ViewHolder holder, final String Data, int position) {
        LinearLayout llCoin;
        llCoin = (LinearLayout) holder.getView(R.id.ll_coin);
        // Data must parse as an int or NumberFormatException is thrown; for example "5" hides the
        // coin row, while "4" or anything lower shows it.
        if (Integer.parseInt(Data)>4) {
            llCoin.setVisibility(View.GONE);
        } else {
            llCoin.setVisibility(View.VISIBLE);
        }

    }

    protected SignAdapter() {
        super(null, null, false);
    }
}
