/*
 * Shows a full-screen image viewer. It reads a list of image URLs and a start index from the
 * launching intent and hands the list to MyImageAdapter on a PhotoViewPager. It keeps a
 * "current/total" counter in step with the selected page. The ButterKnife-bound fields are used in
 * initViews. Both the back button and a tap on any image end the activity.
 */
package com.almeza.piano.photo;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 图片预览页面
 */
public class PhotoViewActivity extends BaseVActivity {
    @BindView(R.id.id_tv_title)
    TextView idTvTitle;
    @BindView(R.id.view_pager)
    PhotoViewPager mViewPager;
    @BindView(R.id.tv_image_count)
    TextView mTvImageCount;
    private int currentPosition;
    private List<String> dataList;
    private MyImageAdapter adapter;

    @Override
    public void initViews() {
        idTvTitle.setText("查看大图");
        // Reads the extras "currentPosition" and "dataBean". A missing index falls back to the
        // first image.
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        // The list must be present, because its size is read for the counter right after it is set
        // up.
        dataList = (List<String>) getIntent().getSerializableExtra("dataBean");
        adapter = new MyImageAdapter(dataList, this);
        mViewPager.setAdapter(adapter);
        // Passing false jumps straight to the start page without a scroll animation.
        mViewPager.setCurrentItem(currentPosition, false);
        // The counter is one-based: index 2 in a list of 5 shows "3/5".
        mTvImageCount.setText((currentPosition + 1) + "/" + dataList.size());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Fires on every swipe, so the counter always matches the page that is now
                // showing.
                currentPosition = position;
                mTvImageCount.setText((currentPosition + 1) + "/" + dataList.size());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    @OnClick({R.id.back_btn})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only the back button is routed here. The click is tracked whatever the id.
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
