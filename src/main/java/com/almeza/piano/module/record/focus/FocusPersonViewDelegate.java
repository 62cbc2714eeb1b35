/*
 * Builds the screen's content once data arrives. bindData looks up the activity's views, attaches
 * the two list adapters and a shared dialog, then shows either an empty state or the lists.
 * Tapping a student in either list opens the dialog, whose negative button asks the presenter
 * saved by bindData to switch to that student. Invite, scan and the empty-state add button are
 * routed through onClick. Every view field is null until bindData has run, so showEmptyState and
 * refreshVisibility must not be called before it.
 */
package com.almeza.piano.module.record.focus;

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
import com.almeza.piano.module.record.InviteFriendActivity;
import com.almeza.piano.module.record.adapter.FocusPersonAdapter;
import com.almeza.piano.module.record.adapter.FocusPersonMyselfAdapter;
import com.almeza.piano.module.scan.ScanResultHandler;
import com.almeza.piano.widget.dialog.DualButtonDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FocusPersonViewDelegate implements View.OnClickListener {

    private LinearLayout inviteLayout;
    private LinearLayout scanLayout;
    private LinearLayout emptyAddButton;
    private LinearLayout emptyLayout;
    private RecyclerView myselfRecyclerView;
    private RecyclerView concernedRecyclerView;
    private LinearLayout contentHeader;
    private TextView sectionTitle;
    private View divider1;
    private View divider2;

    private FocusPersonMyselfAdapter myselfAdapter;
    private FocusPersonAdapter concernedAdapter;
    private FocusPersonActivity activity;
    private DualButtonDialog dialog;
    private FocusPersonPresenter presenter;

    /**
     * Kept from the last bindData call so refreshVisibility can decide what to show; either may be
     * null.
     */
    private List<FocusPersonBean.MyselfBean> myselfList;
    private List<FocusPersonBean.ConcernedListBean> concernedList;

    public FocusPersonViewDelegate(FocusPersonActivity activity) {
        this.activity = activity;
    }

    /**
     * Only hides the list header and shows the empty layout and its add button; the recycler
     * views, section title and dividers are left as they were.
     */
    public void showEmptyState() {
        contentHeader.setVisibility(View.GONE);
        emptyAddButton.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.invite_layout) {
            activity.startActivity(new Intent(activity, InviteFriendActivity.class));
        } else if (id == R.id.scan_tv || id == R.id.add_student_view) {
            ScanResultHandler.requestCameraPermissionAndScanFromActivity(activity);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void bindData(FocusPersonBean data, FocusPersonPresenter presenter) {
        this.presenter = presenter;
        // Views are looked up again on every call, so a second bindData re-attaches listeners and
        // builds new adapters and a new dialog instead of reusing the old ones.
        emptyAddButton = (LinearLayout) activity.findViewById(R.id.add_student_view);
        emptyAddButton.setOnClickListener(this);
        emptyLayout = (LinearLayout) activity.findViewById(R.id.empty_layout);
        contentHeader = (LinearLayout) activity.findViewById(R.id.list_header);
        inviteLayout = (LinearLayout) activity.findViewById(R.id.invite_layout);
        inviteLayout.setOnClickListener(this);
        scanLayout = (LinearLayout) activity.findViewById(R.id.scan_tv);
        scanLayout.setOnClickListener(this);
        sectionTitle = (TextView) activity.findViewById(R.id.tv_section_title);
        divider1 = activity.findViewById(R.id.line1);
        divider2 = activity.findViewById(R.id.line2);
        myselfRecyclerView = (RecyclerView) activity.findViewById(R.id.rv_myself);
        concernedRecyclerView = (RecyclerView) activity.findViewById(R.id.rv_mystudent);

        // One dialog serves both lists. Its positive button only dismisses it, while the negative
        // button, which performs the switch, is set anew in showArchiveDialog for each tapped
        // student.
        dialog = new DualButtonDialog(activity);
        dialog.setContentVisible(false);
        dialog.setPositiveListener(v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        myselfAdapter = new FocusPersonMyselfAdapter(activity);
        myselfRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        myselfRecyclerView.setAdapter(myselfAdapter);
        myselfAdapter.setOnItemClickListener(new ItemClickListener<FocusPersonBean.MyselfBean>() {
            @Override
            public void onItemClick(ViewHolder viewHolder, FocusPersonBean.MyselfBean bean, int position) {
                // Items from either list take the same path, using only the student's name and id.
                showArchiveDialog(bean.getStudentName(), bean.getStudentId());
            }
        });

        concernedAdapter = new FocusPersonAdapter(activity);
        concernedRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        concernedRecyclerView.setAdapter(concernedAdapter);
        concernedAdapter.setOnItemClickListener(new ItemClickListener<FocusPersonBean.ConcernedListBean>() {
            @Override
            public void onItemClick(ViewHolder viewHolder, FocusPersonBean.ConcernedListBean bean, int position) {
                showArchiveDialog(bean.getStudentName(), bean.getStudentId());
            }
        });

        // A null response, or one whose two lists are both null or empty, ends in the empty state;
        // if either list has items, the lists are shown. For example, 0 own entries and 2
        // concerned ones go to refreshVisibility.
        if (data != null) {
            myselfList = data.getMyself();
            concernedList = data.getConcernedList();
            if ((myselfList == null || myselfList.size() <= 0) &&
                    (concernedList == null || concernedList.size() <= 0)) {
                showEmptyState();
            } else {
                refreshVisibility();
            }
        } else {
            showEmptyState();
        }
    }

    /**
     * Each list is shown and given to its adapter only when it has items; otherwise it is hidden
     * and its adapter is left untouched. For example, 1 own entry and 0 concerned entries shows
     * only the own list and hides the title and both dividers.
     */
    public void refreshVisibility() {
        contentHeader.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        if (myselfList != null && myselfList.size() > 0) {
            myselfRecyclerView.setVisibility(View.VISIBLE);
            myselfAdapter.setNewData(myselfList);
        } else {
            myselfRecyclerView.setVisibility(View.GONE);
        }

        if (concernedList != null && concernedList.size() > 0) {
            concernedRecyclerView.setVisibility(View.VISIBLE);
            concernedAdapter.setNewData(concernedList);
        } else {
            concernedRecyclerView.setVisibility(View.GONE);
        }

        // The section title and dividers only separate the two lists when both are shown
        if (myselfList != null && myselfList.size() > 0 &&
                concernedList != null && concernedList.size() > 0) {
            sectionTitle.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
        } else {
            sectionTitle.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }
    }

    /**
     * The negative listener is replaced on each call and captures this call's id, so the switch
     * always targets the student tapped last. The title is the name followed by fixed text, and a
     * null name appears as the text null.
     */
    private void showArchiveDialog(String name, int id) {
        dialog.setTitleText("" + name + "的成长档案吗");
        dialog.show();
        dialog.setNegativeListener(v -> {
            dialog.dismiss();
            Map<String, Object> params = new HashMap<>();
            params.put("studentId", id);
            // Uses the presenter stored by bindData; success reaches
            // FocusPersonActivity.onSwitched, and failure shows a toast.
            presenter.switchStudent(params);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
