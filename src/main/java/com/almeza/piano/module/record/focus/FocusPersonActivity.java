/*
 * Screen that shows the user's own and concerned student entries and lets the user switch the
 * current one. initViews starts the concerned-list request through FocusPersonPresenter. The
 * result arrives in onPersonLoaded and is handed to FocusPersonViewDelegate together with the
 * presenter, so the delegate's dialog can request a switch. A successful switch lands in
 * onSwitched, which closes the screen with a refresh result, and successful scan results are
 * routed through onActivityResult.
 */
package com.almeza.piano.module.record.focus;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.bean.FocusPersonBean;
import com.almeza.piano.module.scan.ScanResultHandler;
import com.almeza.piano.module.user.UserPresenter;
import com.almeza.piano.utils.SharedPrefsManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FocusPersonActivity extends BaseVActivity implements FocusPersonView {

    @BindView(R.id.id_tv_title)
    TextView idTvTitle;

    private FocusPersonViewDelegate viewDelegate;
    private FocusPersonPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.focus_person_activity;
    }

    @Override
    public void initViews() {
        idTvTitle.setText("");
        // The response is delivered on the main thread after initViews returns, so viewDelegate is
        // already assigned when onPersonLoaded runs.
        presenter = new FocusPersonPresenter(this);
        presenter.loadConcernedList();
        viewDelegate = new FocusPersonViewDelegate(this);
    }

    @Override
    public void onPersonLoaded(FocusPersonBean data) {
        viewDelegate.bindData(data, presenter);
    }

    @Override
    public void onSwitched() {
        // Besides reloading user info, the switch is signalled in two ways: a flag stored under
        // "record_list_refresh" in shared preferences, and a RESULT_OK reply whose intent carries
        // refresh=true.
        new UserPresenter().loadUserInfo();
        SharedPrefsManager.getInstance().putString("record_list_refresh", "refresh");
        Intent intent = getIntent();
        intent.putExtra("refresh", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with request code 3 are forwarded to ScanResultHandler; every
        // other result is ignored here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3) {
                ScanResultHandler.handleScanResult(data, this);
            }
        }
    }

    @OnClick(R.id.back)
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
