/*
 * Lets the user choose how pitch hints are given: sing or voice. A tap swaps both icons at once
 * and then posts the choice to the server as pitchStatus. Only when that request delivers onResult
 * is the choice stored locally as "sing" or "voice" under readingMusicType.
 */
package com.almeza.piano.module.user;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.utils.SharedPrefsManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置音高提示的方式
 */
public class VoiceHintActivity extends BaseVActivity {
    RankStatusModel presenter;
    @BindView(R.id.iv_sing)
    ImageView ivSing;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;


    @Override
    public int getLayoutId() {
        return 2131492963;
    }

    @Override
    public void initViews() {
        presenter = new RankStatusModel(this);
        presenter.release();
    }

    /**
     * 保存音高提示的方式
     *
     * @param hintType 0：sing；1：voice
     */
    @SuppressLint("AutoDispose")
    public void saveHintType(int hintType) {
        // hintType is sent as it is: 0 for sing, 1 for voice.
        Map<String, Object> params = new HashMap<>();
        params.put("pitchStatus", hintType);
        // The request runs on the IO scheduler and its result is observed on the main thread, so
        // onResult can safely write preferences that UI code reads.
        RetrofitClient.getApiService().saveHintStatus(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse>() {

                    @Override
                    public void onResult(BaseResponse response) {

                        // Only 0 and 1 write a preference. Any other value is still sent to the
                        // server but leaves the stored type unchanged.
                        switch (hintType) {
                            case 0: {
                                String text = hintType + "";
                                SharedPrefsManager.getInstance().putString("readingMusicType", "sing");
                            }
                            break;
                            case 1: {
                                String text = hintType + "";
                                SharedPrefsManager.getInstance().putString("readingMusicType", "voice");
                            }
                            break;
                        }


                    }
                });
    }


    @OnClick({R.id.btn_back, R.id.iv_sing, R.id.iv_voice})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_back:
                finish();
                break;
            // Each choice sets both icons, so the pair shows the latest tap even before the server
            // answers.
            case R.id.iv_sing://sing
                ivSing.setImageResource(2131624123);
                ivVoice.setImageResource(2131624124);
                saveHintType(0);
                break;
            case R.id.iv_voice: //voice
                ivSing.setImageResource(2131624122);
                ivVoice.setImageResource(2131624125);
                saveHintType(1);
                break;
        }
        // Reported after the switch, so back taps are tracked too.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
