/*
 * Drives the student picker of SelectStudentActivity. It looks up the screen's views, fills the
 * myself and concerned lists from a FocusPersonBean, and records the single student that was
 * tapped. bindData must run first, because every view and adapter field stays null until it does;
 * refreshViews and showEmptyState then switch between the list content and the empty layout. The
 * activity reads the choice through the two getters.
 */
package com.almeza.piano.module.homework;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.listener.ItemClickListener;
import com.almeza.piano.bean.FocusPersonBean;
import com.almeza.piano.module.homework.adpter.SelectMyselfAdapter;
import com.almeza.piano.module.homework.adpter.SelectStudentAdapter;
import com.almeza.piano.module.record.InviteFriendActivity;
import com.almeza.piano.module.scan.ScanResultHandler;
import com.almeza.piano.widget.dialog.DualButtonDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 选择学员面板View
 */
public class SelectStudentPanel implements View.OnClickListener {

    /**
     * 学员列表数据源
     */
    private List<FocusPersonBean.MyselfBean> myselfList;
    /**
     * Both lists are taken straight from the bean in bindData and either may be null or empty.
     */
    private List<FocusPersonBean.ConcernedListBean> concernedList;

    /**
     * 当前选中的学员
     */
    private int selectedStudentId;
    /**
     * Stays null, and the id stays 0, until an item in either list is tapped.
     */
    private String selectedStudentName;

    /**
     * Used for view lookup, starting activities and building the adapters and the dialog.
     */
    private SelectStudentActivity activity;

    public SelectStudentPanel(SelectStudentActivity selectStudentActivity) {
        this.activity = selectStudentActivity;
    }

    /**
     * UI 控件
     */
    private LinearLayout   contentLayout;

    private RecyclerView   myselfRecycler;
    private RecyclerView   concernedRecycler;


    private TextView       tipText;
    private View           firstDivider;
    private View           secondDivider;

    /**
     * Built in bindData with its content hidden; its positive button only dismisses it.
     */
    private DualButtonDialog pickDialog;

    private LinearLayout     emptyLayout;
    /**
     * Holds the item3_panel view, which is both a scan trigger and part of the empty state.
     */
    private LinearLayout     actionLayout;

    private SelectMyselfAdapter myselfAdapter;
    private SelectStudentAdapter concernedAdapter;

    private LinearLayout inviteLayout;
    private LinearLayout selectLayout;

    /**
     * Resets the select flag on every item of both lists; null or empty lists are skipped.
     */
    private void clearSelection() {
        if (com.blankj.utilcode.util.CollectionUtils.isNotEmpty(concernedList)) {
            for (FocusPersonBean.ConcernedListBean data : concernedList) {
                data.setSelect(false);
            }
        }

        if (com.blankj.utilcode.util.CollectionUtils.isNotEmpty(myselfList)) {
            for (FocusPersonBean.MyselfBean data : myselfList) {
                data.setSelect(false);
            }
        }
    }

    /**
     * Shows the scan panel along with the empty layout; it needs bindData to have run.
     */
    public void showEmptyState() {
        contentLayout.setVisibility(View.GONE);
        actionLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {


        // The scan panel and the student info layout both request camera permission and start
        // scanning, the invite panel opens InviteFriendActivity, and other ids do nothing.
        switch (v.getId()) {
            case R.id.item3_panel:
            case R.id.student_info_layout:
                ScanResultHandler.requestCameraPermissionAndScanFromActivity(activity);
                break;
            case R.id.item1_panel:
                activity.startActivity(new Intent(activity, InviteFriendActivity.class));
                break;
        }
        // Sits after the switch so every click is tracked, whatever the view.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    public String getSelectedStudentName() {
        return selectedStudentName;
    }

    /**
     * Each recycler gets its list only when that list is non-empty and is hidden otherwise. For
     * example, a myself list of 1 item and an empty concerned list show only the myself recycler
     * and hide the tip and both dividers.
     */
    public void refreshViews() {
        contentLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        if (myselfList != null && myselfList.size() > 0) {
            myselfRecycler.setVisibility(View.VISIBLE);
            myselfAdapter.setNewData(myselfList);
        } else {
            myselfRecycler.setVisibility(View.GONE);
        }
        if (concernedList != null && concernedList.size() > 0) {
            concernedRecycler.setVisibility(View.VISIBLE);
            concernedAdapter.setNewData(concernedList);
        } else {
            concernedRecycler.setVisibility(View.GONE);
        }

        if (myselfList != null && myselfList.size() > 0 &&
                concernedList != null && concernedList.size() > 0) {
            tipText.setVisibility(View.VISIBLE);
            firstDivider.setVisibility(View.VISIBLE);
            secondDivider.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.GONE);
            firstDivider.setVisibility(View.GONE);
            secondDivider.setVisibility(View.GONE);
        }
    }

    public int getSelectedStudentId() {
        return selectedStudentId;
    }

    /**
     * Must be called before any other method that touches views; each call looks the views up
     * again and builds new adapters and a new dialog.
     */
    public void bindData(FocusPersonBean focusPersonBean,
                         FocusPersonPresenter focusPersonPresenter) {

        actionLayout = activity.findViewById(R.id.item3_panel);
        actionLayout.setOnClickListener(this);

        emptyLayout = activity.findViewById(R.id.student_select_empty_item);
        contentLayout = activity.findViewById(R.id.student_select_content);

        inviteLayout = activity.findViewById(R.id.item1_panel);
        inviteLayout.setOnClickListener(this);

        selectLayout = activity.findViewById(R.id.student_info_layout);
        selectLayout.setOnClickListener(this);

        tipText = activity.findViewById(R.id.select_student_tip);
        firstDivider = activity.findViewById(R.id.item_divider_1);
        secondDivider = activity.findViewById(R.id.item_divider_2);

        myselfRecycler = activity.findViewById(R.id.myself_list);
        concernedRecycler = activity.findViewById(R.id.concerned_list);

        pickDialog = new DualButtonDialog(activity);
        pickDialog.setContentVisible(false);
        pickDialog.setPositiveListener(view -> {
            pickDialog.dismiss();

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        myselfAdapter = new SelectMyselfAdapter(activity);

        myselfRecycler.setLayoutManager(new LinearLayoutManager(activity));
        myselfRecycler.setAdapter(myselfAdapter);

        // This listener reads concernedAdapter, which is assigned further down; it only runs on a
        // tap, after bindData has returned.
        myselfAdapter.setOnItemClickListener(new ItemClickListener<FocusPersonBean.MyselfBean>() {
            @Override
            public void onItemClick(ViewHolder vh, FocusPersonBean.MyselfBean data, int position) {
                selectedStudentId = data.getStudentId();
                selectedStudentName = data.getStudentName();

                // Clearing first and then flagging the tapped item leaves one selection across
                // both lists; both adapters are refreshed because the previous selection may sit
                // in the other list.
                clearSelection();
                data.setSelect(true);
                myselfAdapter.notifyDataSetChanged();
                concernedAdapter.notifyDataSetChanged();
            }
        });

        concernedAdapter = new SelectStudentAdapter(activity);

        concernedRecycler.setLayoutManager(new LinearLayoutManager(activity));
        concernedRecycler.setAdapter(concernedAdapter);

        concernedAdapter.setOnItemClickListener(new ItemClickListener<FocusPersonBean.ConcernedListBean>() {
            @Override
            public void onItemClick(ViewHolder vh, FocusPersonBean.ConcernedListBean data, int position) {
                selectedStudentId = data.getStudentId();
                selectedStudentName = data.getStudentName();

                clearSelection();
                data.setSelect(true);
                myselfAdapter.notifyDataSetChanged();
                concernedAdapter.notifyDataSetChanged();
            }
        });

        // A null bean, or one whose two lists are both null or empty, shows the empty state; one
        // non-empty list is enough for the content view.
        if (focusPersonBean != null) {
            myselfList = focusPersonBean.getMyself();
            concernedList = focusPersonBean.getConcernedList();
            if ((this.myselfList != null && this.myselfList.size() > 0) ||
                    (this.concernedList != null && this.concernedList.size() > 0)) {
                refreshViews();
            } else {
                showEmptyState();
            }
        } else {
            showEmptyState();
        }
    }
}
