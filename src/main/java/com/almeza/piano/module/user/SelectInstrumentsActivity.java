/*
 * Lets the user pick one of two instruments, held as an int (1 for piano, 4 for guzheng), and
 * shows the highlight image for the current pick. Next sends the pick through
 * PracticePresenter.setMusicLabel2; only inside that callback is it stored in UserCache and
 * InputInfoActivity opened, with the form_splash_login extra passed along. Skip and back both go
 * through finishLoginFlow, which posts a login event and, when that extra is true, opens the
 * practice home screen.
 */
package com.almeza.piano.module.user;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.bean.EventBean;
import com.almeza.piano.bean.SwitchMusicBean;
import com.almeza.piano.module.practice.PracticeNewHomeActivity;
import com.almeza.piano.module.practice.PracticePresenter;
import com.almeza.piano.module.practice.callback.SwitchMusicCallback;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.UserCache;

/**
 * 选择乐器
 */
public class SelectInstrumentsActivity extends BaseVActivity {

    @BindView(R.id.bt_next)
    TextView btNext;
    @BindView(R.id.btn_skip)

    TextView btnSkip;
    @BindView(R.id.iv_choose_piano)
    ImageView ivChoosePiano;
    @BindView(R.id.iv_actived_piano)
    ImageView ivActivedPiano;
    @BindView(R.id.iv_choose_guzheng)
    ImageView ivChooseGuzheng;
    @BindView(R.id.iv_actived_guzheng)
    ImageView ivActivedGuzheng;

    /**
     * Defaults to 1, the same value a piano tap sets, so pressing Next without tapping either
     * option submits 1.
     */
    private int selectedInstrument = 1;


    @Override
    public void initViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_instruments;
    }


    /**
     * One handler for all four clickable views, chosen by view id; the binding class routes each
     * click here.
     */
    @OnClick({R.id.btn_skip, R.id.iv_choose_piano, R.id.iv_choose_guzheng, R.id.bt_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_skip:
                SensorsUtils.trackAppClick("欢迎来到妙音学堂", "跳过",
                        new Object[][]{new String[]{"step", "留资-基础信息"}});
                // Runs before finish() so the practice home screen is started while this activity
                // is still alive.
                finishLoginFlow();
                finish();

                break;
            case R.id.iv_choose_piano:
                selectedInstrument = 1;
                // Each tap hides the other highlight and shows its own, so at most one highlight
                // is visible after any tap.
                ivActivedGuzheng.setVisibility(View.GONE);
                ivActivedPiano.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_choose_guzheng:
                selectedInstrument = 4;
                ivActivedGuzheng.setVisibility(View.VISIBLE);
                ivActivedPiano.setVisibility(View.GONE);
                break;
            case R.id.bt_next:
                PracticePresenter practicePresenter=new PracticePresenter();
                // Nothing is saved and no navigation happens until onMusicSwitched fires; if it
                // never fires, the user stays on this screen.
                practicePresenter.setMusicLabel2(selectedInstrument, new SwitchMusicCallback() {
                    @Override
                    public void onMusicSwitched(SwitchMusicBean switchMusicBean) {
                        // Reads the field when the callback runs, so a tap made while the request
                        // is pending changes which value is cached.
                        UserCache.setMusicLabel(selectedInstrument);
                        // Forwards the splash-login flag, defaulting to false when the extra is
                        // absent.
                        startActivity(new Intent(SelectInstrumentsActivity.this, InputInfoActivity.class).putExtra("form_splash_login",getIntent().getBooleanExtra("form_splash_login",false)));
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishLoginFlow();
    }

    /**
     * Always posts EVENT_LOGIN to RxBus subscribers; the home screen is started only for the
     * splash-login entry path.
     */
    private void finishLoginFlow() {
        RxBus.getInstance().post(new EventBean(EventBean.EVENT_LOGIN, "login"));
        if (getIntent().getBooleanExtra("form_splash_login", false)) {
            startActivity(new Intent(this, PracticeNewHomeActivity.class));
        }
    }
}
