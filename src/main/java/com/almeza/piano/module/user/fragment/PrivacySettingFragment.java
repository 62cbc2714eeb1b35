/*
 * Shows a push-notification switch whose state is stored per user in SharedPrefsManager and sent
 * to the server on each tap. onCreateView inflates the layout and then calls initPushSwitch, which
 * picks the starting state, checks the switch and attaches the click handler. The pushEnabled
 * field carries that state between setup and later taps.
 */
package com.almeza.piano.module.user.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.almeza.piano.R;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.module.user.MsgSettingActivity;
import com.almeza.piano.module.user.UserActionCallback;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.utils.UserCache;

import java.util.HashMap;
import java.util.Map;

public class PrivacySettingFragment extends Fragment {

    private View rootView;
    /**
     * Starts false and stays false at setup when the host activity is not a MsgSettingActivity.
     */
    private boolean pushEnabled;

    private void initPushSwitch() {
        SwitchCompat sb_push = rootView.findViewById(R.id.sb_push);
        UserBean user = UserCache.getUser();
        // With no cached user the key has no id suffix, so one stored value serves whenever no
        // user is cached.
        String switchKey = "push_switch_";
        if (user != null)
            switchKey = "push_switch_" + user.getId();
        Activity activity = getActivity();
        if (activity instanceof MsgSettingActivity) {
            int pushOpenStatus = ((MsgSettingActivity) activity).pushOpenStatus;
            // A pushOpenStatus of -1 falls back to the stored value, defaulting to true; any other
            // value counts as on only when it equals 1, and it is written back so later reads
            // agree, for example 0 stores false.
            if (pushOpenStatus == -1) {
                pushEnabled = SharedPrefsManager.getInstance().getBooleanOrDefault(switchKey, true);
            } else {
                pushEnabled = pushOpenStatus == 1;
                SharedPrefsManager.getInstance().putBoolean(switchKey, pushEnabled);
            }
        }


        sb_push.setChecked(pushEnabled);
        // A tap changes the field, the stored state and the server's push switch.
        final String storedKey = switchKey;
        sb_push.setOnClickListener((v) -> {
            // The switch has already toggled when its click listener runs, so isChecked returns
            // the new state.
            pushEnabled = sb_push.isChecked();
            SharedPrefsManager.getInstance().putBoolean(storedKey, pushEnabled);
            Map<String, Object> params = new HashMap<>();
            // The server gets the switch as 1 or 0 rather than as a boolean.
            params.put("pushOpen", pushEnabled ? 1 : 0);
            RetrofitClient.getApiService().reportPushSwitch(params)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiDisposableObserver<BaseResponse>() {
                        @Override
                        public void onResult(BaseResponse response) {
                        }
                    });
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting_push, container, false);
        initPushSwitch();
        return rootView;
    }
    public void onSettingEvent(UserActionCallback m) {
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
