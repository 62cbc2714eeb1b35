/*
 * Renders country codes as a list of letter groups, where each row holds its own nested list of
 * countries. The outer adapter binds a group's letter and builds an inner CountryAdapter for that
 * group's countries. It passes the same pick listener down, so a tap in any group reaches the one
 * callback.
 */
package com.almeza.piano.module.login;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.base.adapter.listener.ItemClickListener;
import com.almeza.piano.bean.CountryCodeBean;
import com.almeza.piano.bean.CountryCodeResp;

import java.util.ArrayList;

/**
 * The country code groups: each group's letter, then its countries as "name" and "+code".
 * A tap on a country goes to onPick.
 */
public class CountryCodeAdapter extends CommonBaseAdapter<CountryCodeResp> {
    private final ItemClickListener<CountryCodeBean> onPick;

    public CountryCodeAdapter(Context context, ItemClickListener<CountryCodeBean> onPick) {
        super(context, new ArrayList<>(), false);
        this.onPick = onPick;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_country_code_group;
    }

    @Override
    protected void convert(ViewHolder holder, CountryCodeResp data, int position) {
        holder.setText(R.id.tv_letter, data.getFirstName());
        RecyclerView list = holder.getView(R.id.rv_country);
        // A new inner adapter is built on every bind, so a recycled row never keeps the countries
        // of a group it showed before.
        CountryAdapter countries = new CountryAdapter(holder.getConvertView().getContext());
        countries.setOnItemClickListener(onPick);
        list.setLayoutManager(new LinearLayoutManager(holder.getConvertView().getContext()));
        list.setAdapter(countries);
        // A group with a null country list shows no rows instead of failing.
        countries.setNewData(data.getComboList() == null ? new ArrayList<>() : data.getComboList());
    }

    /** The countries of one group. */
    static class CountryAdapter extends CommonBaseAdapter<CountryCodeBean> {
        CountryAdapter(Context context) {
            super(context, new ArrayList<>(), false);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_country_code;
        }

        @Override
        protected void convert(ViewHolder holder, CountryCodeBean data, int position) {
            holder.setText(R.id.tv_name, data.getName());
            // Codes are held without the plus sign, so code 86 shows as "+86".
            holder.setText(R.id.tv_code, "+" + data.getCode());
        }
    }
}
