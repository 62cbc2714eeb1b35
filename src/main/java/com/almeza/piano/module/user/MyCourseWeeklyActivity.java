/*
 * Shows weekly course reports split by music label. initViews creates a WeekReportModel with this
 * activity as its callback and asks it for student or general week labels, depending on the
 * isStudent intent extra. onWeekLabelLoaded and onError then fill the fragments list and set the
 * pager adapter. Each label gets one WeekListFragment, and selectLabel keeps the horizontal label
 * strip and the pager on the same index in both directions.
 */
package com.almeza.piano.module.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.almeza.piano.base.BaseFragment;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.listener.ItemClickListener;
import com.almeza.piano.bean.WeekLabeBean;
import com.almeza.piano.module.piano.adapter.FragmentAdapter;
import com.almeza.piano.module.practice.TaskRepository;
import com.almeza.piano.module.user.adapter.WeeklyLabeAdapter;
import com.almeza.piano.module.user.fragment.WeekListFragment;
import com.almeza.piano.utils.StatusBarUtils;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.widget.NotSlideViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyCourseWeeklyActivity extends BaseVActivity implements WeekLabelCallback {
    /**
     * Written by start just before launching the activity. Because the field is static, it is
     * shared by every instance and outlives each one.
     */
    public static TaskRepository courseData;
    @BindView(2131297052)
    ImageView ivBack;
    WeeklyLabeAdapter labelAdapter;
    boolean isStudent;
    WeekReportModel presenter;
    @BindView(2131297662)
    RecyclerView rvLabel;
    @BindView(2131297857)
    TextView titleTv;
    @BindView(2131298260)
    NotSlideViewPager viewPager;
    /**
     * Holds one fragment per label, in label order, so a pager position equals the label's index
     * in the adapter data.
     */
    List<BaseFragment> fragments = new ArrayList<>();
    /**
     * The page shown after loading. It stays 0 unless some label matches the cached music label.
     */
    int currentIndex = 0;

    /**
     * Clears the check flag on every label and then sets it on position, so at most one label is
     * checked. position must be a valid index into the adapter data.
     */
    private void selectLabel(int position) {
        for (int i = 0; i < this.labelAdapter.getData().size(); i++) {
            ((WeekLabeBean.MusicLabelListBean) this.labelAdapter.getData().get(i)).setCheck(false);
        }
        ((WeekLabeBean.MusicLabelListBean) this.labelAdapter.getData().get(position)).setCheck(true);
        // Redraws all rows, because both the previously checked row and the newly checked row
        // change.
        this.labelAdapter.notifyDataSetChanged();
    }

    @Override
    public void initViews() {
        StatusBarUtils.setStatusBar(this);
        this.presenter = new WeekReportModel(this);
        this.rvLabel.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Created without data; the labels arrive later through setNewData.
        WeeklyLabeAdapter weeklyLabeAdapter = new WeeklyLabeAdapter(this, null);
        this.labelAdapter = weeklyLabeAdapter;
        this.rvLabel.setAdapter(weeklyLabeAdapter);
        // A missing extra defaults to false, which loads the general rather than the student
        // labels.
        boolean booleanExtra = getIntent().getBooleanExtra("isStudent", false);
        this.isStudent = booleanExtra;
        if (booleanExtra) {
            this.presenter.loadStudentWeekLabels();
        } else {
            this.presenter.loadWeekLabels();
        }
        this.viewPager.setNoScroll(true);
    }

    @Override
    public void onError(String error) {
        // On failure a single placeholder page is shown, with label -1, zero days and an empty
        // description.
        this.fragments.add(WeekListFragment.newInstance(-1, 0, "", this.isStudent));
        this.viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), this.fragments));
    }

    @OnClick
    public void onViewClicked(View view) {
        // Only the back view's id finishes the activity; any other id is ignored.
        if (view.getId() == 2131297052) {
            finish();
        }
    }

    @Override
    public void onWeekLabelLoaded(WeekLabeBean musicLabel) {
        // A null bean, a null list and an empty list all fall back to the same single placeholder
        // page that onError uses.
        if (musicLabel == null || musicLabel.getMusicLabelList() == null || musicLabel.getMusicLabelList().size() <= 0) {
            this.fragments.add(WeekListFragment.newInstance(-1, 0, "", this.isStudent));
        } else {
            // Two or more labels show the strip and hide the title. INVISIBLE keeps the title's
            // space, while a single label removes the strip with GONE and shows the title instead.
            if (musicLabel.getMusicLabelList().size() > 1) {
                this.rvLabel.setVisibility(View.VISIBLE);
                this.titleTv.setVisibility(View.INVISIBLE);
            } else {
                this.rvLabel.setVisibility(View.GONE);
                this.titleTv.setVisibility(View.VISIBLE);
            }
            this.labelAdapter.setNewData(musicLabel.getMusicLabelList());
            for (int i = 0; i < this.labelAdapter.getData().size(); i++) {
                this.fragments.add(WeekListFragment.newInstance(((WeekLabeBean.MusicLabelListBean) this.labelAdapter.getData().get(i)).getMusicLabel(), ((WeekLabeBean.MusicLabelListBean) this.labelAdapter.getData().get(i)).getDays(), ((WeekLabeBean.MusicLabelListBean) this.labelAdapter.getData().get(i)).getMusicLabelDesc(), this.isStudent));
                // Checks the label equal to the cached music label and remembers its index. If
                // several labels match, the last one wins; if none match, nothing is checked and
                // page 0 is shown.
                if (((WeekLabeBean.MusicLabelListBean) this.labelAdapter.getData().get(i)).getMusicLabel() == UserCache.getMusicLabel()) {
                    ((WeekLabeBean.MusicLabelListBean) this.labelAdapter.getData().get(i)).setCheck(true);
                    this.currentIndex = i;
                }
            }
            this.labelAdapter.setItemClickListener(new ItemClickListener<WeekLabeBean.MusicLabelListBean>() {
                @Override
                public void onItemClick(ViewHolder holder, WeekLabeBean.MusicLabelListBean musicLabelListBean, int position) {
                    // A tap checks the label and moves the pager to the same index, which is valid
                    // because the fragments were added in label order.
                    MyCourseWeeklyActivity.this.selectLabel(position);
                    MyCourseWeeklyActivity.this.viewPager.setCurrentItem(position);
                }
            });
        }
        this.viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), this.fragments));
        // This runs before the page listener is added, so the initial jump does not call
        // selectLabel; the check flag set in the loop covers it.
        this.viewPager.setCurrentItem(this.currentIndex);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the strip's checked label matching the selected page, including page
                // changes made by the label tap handler.
                MyCourseWeeklyActivity.this.selectLabel(position);
            }
        });
    }

    /**
     * Hands list over through the static courseData field rather than the Intent, then launches
     * the activity.
     */
    public static void start(Context context, TaskRepository list) {
        courseData = list;
        context.startActivity(new Intent(context, MyCourseWeeklyActivity.class));
    }

    @Override
    public int getLayoutId() {
        return 2131492926;
    }
}
