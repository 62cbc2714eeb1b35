/*
 * Runs the growth-record section of a practice screen. The constructor looks up its views and
 * picks one of two layouts depending on whether a PracticeHeaderHolder is passed; only the layout
 * with a header creates the record adapter, so setGrowRecords depends on it. setState switches
 * among three display states by code. One click listener opens the archive-creation or new-record
 * screen, or switches the host activity's tab. The root view's context must be an Activity, and a
 * PracticeNewHomeActivity for the tab switch.
 */
package com.almeza.piano.module.practice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.almeza.piano.R;
import com.almeza.piano.bean.HomeGrowRecordBean;
import com.almeza.piano.module.practice.adapter.HomeGrowRecordAdapter;
import com.almeza.piano.module.record.release.ReleaseNewRecordActivity;
import com.almeza.piano.module.user.archives.CreateArchivesActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

import github.chenupt.dragtoplayout.a;

import java.util.List;

public class PracticeHomeHolder {
    private RelativeLayout growContainer;
    private View growDivider;
    private LinearLayout recordActionLayout;
    private LinearLayout contentLayout;
    private TextView titleText;
    private View newRecordButton;
    private View createArchiveButton;
    private View archiveInfoView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private HomeGrowRecordAdapter growRecordAdapter;
    private Activity activity;
    private PracticeHeaderHolder headerHolder;

    public PracticeHomeHolder(View rootView, PracticeHeaderHolder headerHolder) {
        // The cast throws ClassCastException if the root view's context is not an Activity.
        activity = (Activity) rootView.getContext();
        this.headerHolder = headerHolder;
        growContainer = rootView.findViewById(R.id.rly_grow_record_container);
        growDivider = rootView.findViewById(R.id.view_grow_divider);
        titleText = rootView.findViewById(R.id.txt_grow_record_title);
        recordActionLayout = rootView.findViewById(R.id.lly_grow_title_culture);
        contentLayout = rootView.findViewById(R.id.lly_grow_content_culture);
        newRecordButton = rootView.findViewById(R.id.rly_grow_new_record);
        createArchiveButton = rootView.findViewById(R.id.rly_grow_create_file);
        archiveInfoView = rootView.findViewById(R.id.rly_grow_file);
        refreshLayout = rootView.findViewById(R.id.srl_grow_container);
        recyclerView = rootView.findViewById(R.id.rvl_grow_record);
        // Every scroll callback posts the object a.a builds from the list to the default EventBus;
        // the state-change override only calls super.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                EventBus.getDefault().post(a.a(recyclerView));
            }
        });

        // Without a header, the content area gets 31dp side and 40dp top margins, and the record
        // container and divider are hidden. No adapter is set, so growRecordAdapter stays null.
        if (this.headerHolder == null) {
            LinearLayout.LayoutParams bookPopLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            bookPopLayoutParams.setMargins(SizeUtils.dp2px(31f), SizeUtils.dp2px(40f), SizeUtils.dp2px(31f), 0);
            contentLayout.setLayoutParams(bookPopLayoutParams);
            growContainer.setVisibility(View.GONE);
            growDivider.setVisibility(View.GONE);
        } else {
            // With a header, the margins shrink to 15dp at the sides with none on top, and the
            // list gets a vertical, non-reversed linear layout and a new adapter.
            LinearLayout.LayoutParams bookPopLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            bookPopLayoutParams.setMargins(SizeUtils.dp2px(15f), 0, SizeUtils.dp2px(15f), 0);
            contentLayout.setLayoutParams(bookPopLayoutParams);
            growContainer.setVisibility(View.VISIBLE);
            growDivider.setVisibility(View.VISIBLE);

            growRecordAdapter = new HomeGrowRecordAdapter(activity,false);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(growRecordAdapter);
        }
        // These listeners are attached in both layouts. clickListener is already assigned here,
        // because instance field initializers run before the constructor body.
        recordActionLayout.setOnClickListener(clickListener);
        newRecordButton.setOnClickListener(clickListener);
        createArchiveButton.setOnClickListener(clickListener);
    }

    private void showDefaultState() {
        // In state 2, the action row, content area and new-record button show, while the create
        // button, archive info and list are hidden.
        titleText.setText("成长档案");
        recordActionLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        createArchiveButton.setVisibility(View.GONE);
        archiveInfoView.setVisibility(View.GONE);
        newRecordButton.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    public void setState(int state, String childName) {
        // Codes 1, 2 and 3 each pick a display state; any other code leaves the views as they are.
        // childName is read only for code 3.
        switch (state) {
            case 1:
                showArchiveState();
                break;
            case 2:
                showDefaultState();
                break;
            case 3:
                showChildArchive(childName);
                break;
            default:
                break;
        }
    }

    private void showArchiveState() {
        // In state 1, the action row and new-record button hide, while the create button and
        // archive info show.
        titleText.setText("成长档案");
        recordActionLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        createArchiveButton.setVisibility(View.VISIBLE);
        archiveInfoView.setVisibility(View.VISIBLE);
        newRecordButton.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * 独立展示某个成长档案数据
     */

    private void showChildArchive(String nickName) {
        // A null name is concatenated as the text null. The create button, archive info and
        // new-record button keep whatever visibility the previous state left.
        titleText.setText(nickName + "的成长档案");
        recordActionLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Only the header-less layout gives the list full-size params with a 20dp top margin; the
        // refresh colour is set on every call.
        if (headerHolder == null) {
            LinearLayout.LayoutParams bookPopLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            bookPopLayoutParams.setMargins(0, SizeUtils.dp2px(20f), 0, 0);
            recyclerView.setLayoutParams(bookPopLayoutParams);

        }
        refreshLayout.setColorSchemeColors(activity.getResources().getColor(R.color.colorPrimaryDark));

    }

    public void setGrowRecords(List<HomeGrowRecordBean> datas) {
        // growRecordAdapter exists only when a header holder was passed to the constructor, so
        // call this only in that layout.
        growRecordAdapter.setNewData(datas);
    }

    private View.OnClickListener clickListener = (v) -> {
        // Create-archive and new-record each start their screen, and the title row switches the
        // host to tab 2. Every click, matched or not, is then reported to the analytics helper.
        switch (v.getId()) {
            case R.id.rly_grow_create_file:
                Intent intent1 = new Intent(activity, CreateArchivesActivity.class);
                activity.startActivity(intent1);
                break;
            case R.id.rly_grow_new_record:
                Intent intent = new Intent(activity, ReleaseNewRecordActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.lly_grow_title_culture:
                ((PracticeNewHomeActivity) activity).selectTab(2);
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };
}
