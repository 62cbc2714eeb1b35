/*
 * Lists four practice entries as images and opens the tapped one as a web game in WebViewActivity.
 * It also lets the user pick a pitch marking that is passed to the game. When the user is logged
 * in, the presenter loads the stored marking and reports back through the PitchMarkListener
 * callbacks. A new choice is saved to shared preferences and, if the user is logged in, sent to
 * the server.
 */
package com.almeza.piano.module.music;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.almeza.piano.R;
import com.almeza.piano.base.AppConfig;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.listener.ItemClickListener;
import com.almeza.piano.common.task.TaskRunner;
import com.almeza.piano.module.music.adapter.FunToPracticeAdapter;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.DeviceUtils;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.widget.dialog.PlanSelectDialog;

import lib.utils.core.log.FileLogger;

import java.util.ArrayList;
import java.util.List;

public class FunToPracticeActivity extends BaseVActivity implements PitchMarkListener {


    @BindView(2131296487)
    ImageView btnBack;
    @BindView(2131299499)
    RecyclerView rvList;
    @BindView(2131297342)
    LinearLayout llTag;
    @BindView(2131299237)
    TextView tagValue;
    @BindView(2131298300)
    RelativeLayout rlTitle;

    private FunToPracticeAdapter adapter;
    /**
     * The order of these images fixes the positions that the click switch maps to game ids.
     */
    private List<Integer> itemIds = new ArrayList<>();

    /**
     * Starts as "c1"; the server result can set it to "C4", and the dialog selection can set any
     * returned text.
     */
    private String pianoStandard = "c1";
    private PlanSelectDialog standardDialog;
    private PitchMarkPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fuc_to_practice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        presenter = new PitchMarkPresenter(this);
        itemIds.add(R.mipmap.iv_know_piano);
        itemIds.add(R.mipmap.iv_know_piano_play);
        itemIds.add(R.mipmap.iv_ear_train);
        itemIds.add(R.mipmap.iv_rhythm);
        adapter = new FunToPracticeAdapter(this, itemIds);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
        if (AppUtils.isLoggedIn()) {
            presenter.queryPitchMark2();
        }
        adapter.setOnItemClickListener(new ItemClickListener<Integer>() {
            @Override
            public void onItemClick(ViewHolder holder, Integer id, int position) {
                // Positions do not map in order to game ids: 0 goes to 0, 1 to 1, 2 (listening) to
                // 3, and 3 (rhythm) to 2.
                switch (position) {
                    case 0:
                        SensorsUtils.trackAppClick("趣味练习", "识谱练习");
                        startGame(0, FunToPracticeActivity.this);
                        break;
                    case 1:
                        SensorsUtils.trackAppClick("趣味练习", "识谱游戏");
                        startGame(1, FunToPracticeActivity.this);
                        break;
                    case 2:
                        SensorsUtils.trackAppClick("趣味练习", "听音练习");
                        startGame(3, FunToPracticeActivity.this);
                        break;
                    case 3:
                        SensorsUtils.trackAppClick("趣味练习", "节奏模仿");
                        startGame(2, FunToPracticeActivity.this);
                        break;
                }
            }
        });
    }

    private void refreshTag() {
        // An empty value falls back to "c1" before it is displayed.
        if (TextUtils.isEmpty(pianoStandard))
            pianoStandard = "c1";
        tagValue.setText(pianoStandard);
    }


    /**
     * The switch matches the clicked view's id against the two R.id values; any other id does
     * nothing.
     */
    @OnClick({2131296487, 2131297342})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_tag:
                SensorsUtils.trackAppClick("趣味练习", "音高标记");
                showStandardDialog();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    //显示C调
    private void showStandardDialog() {
        // The dialog is built once, with the value current at the first opening, and reused
        // afterwards.
        if (standardDialog == null) {
            standardDialog = new PlanSelectDialog(this, pianoStandard);
            standardDialog.setListener(new PlanSelectDialog.SelectListener() {
                @Override
                public void onSelected(String text) {
                    tagValue.setText(text);
                    // The choice is saved locally whether or not the user is logged in; only the
                    // server submit needs a login.
                    SharedPrefsManager.getInstance().putString("pianoStandard", text);
                    pianoStandard = text;
                    if (AppUtils.isLoggedIn()) {
                        // "c1" is sent as 1; any other selection is sent as 2.
                        presenter.submitPitchMark(text.equals("c1") ? 1 : 2);
                    }
                }
            });
        }
        standardDialog.show();
    }

    @Override
    public void onPitchMarkError(int code, String msg) {
        FileLogger.debug("pitch", msg);
    }

    @Override
    public void onPitchMarkResult(String remark) {
        FileLogger.debug("pitch", remark);
        // Remark "1" maps to "c1" and any other value to "C4", the reverse of the encoding used in
        // submitPitchMark.
        pianoStandard = remark.equals("1") ? "c1" : "C4";
        refreshTag();
    }

    public void startGame(int type, Activity activity) {
        // The game opens only if checkLogin passes.
        if (AppUtils.checkLogin(activity, "趣味练习")) {
            String title = "";
            // The title is TaskRunner.message when it is non-empty; otherwise it stays empty.
            title = !TextUtils.isEmpty(TaskRunner.message) ? TaskRunner.message : title;
            // Passes the game id, tracking flag, stored token, device id, client type, current
            // pitch marking and app version to the page as key-value pairs.
            WebViewActivity.openWebViewWithMusic(activity, title, true, null,
                    new String[][]{
                            {"gameId", type + ""},
                            {"online", AppConfig.trackEnabled},
                            {"Jwt-Token", SharedPrefsManager.getInstance().getSafeStringOrEmpty("token")},
                            {"device", DeviceUtils.getAndroidId(activity)},
                            {"clientType", "android"},
                            {"pianoStandard", pianoStandard},
                            {"version", AppUtils.getVersionName(activity)}});
        }
    }

}
