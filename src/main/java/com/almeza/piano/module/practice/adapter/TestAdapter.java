/*
 * Shows each mock test result as a row with its date and a pass or fail label. It starts with no
 * data and relies on the base adapter for list handling; each row is bound in convert.
 */
package com.almeza.piano.module.practice.adapter;

import android.content.Context;
import android.graphics.Color;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.MockResultBean;

public class TestAdapter extends CommonBaseAdapter<MockResultBean> {
	@Override
	protected int getLayoutId() {
		return R.layout.item_test_result;
	}

	public TestAdapter(Context context) {
		// The list starts as null, so rows appear only after data is supplied later through the
		// base adapter.
		super(context, null, false);
	}

	@Override
	protected void convert(ViewHolder holder, MockResultBean item, int position) {
		holder.setText(R.id.tv_score, item.getCurDate());
		// Only an isPass of exactly 1 counts as a pass; any other value takes the second label.
		holder.setText(R.id.tv_test_result, item.getIsPass() == 1 ? "" : "");
		holder.setTextColor(R.id.tv_test_result,
				Color.parseColor(item.getIsPass() == 1 ? "#333333" : "#333333"));
	}
}
