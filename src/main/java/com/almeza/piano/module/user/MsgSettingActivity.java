package com.almeza.piano.module.user;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.module.user.fragment.PrivacySettingFragment;

/**
 * 消息设置. The push switch lives in PrivacySettingFragment, which reads pushOpenStatus: the
 * server's push state from the extra pushOpen (1 on, 0 off, -1 unknown).
 */
public class MsgSettingActivity extends BaseVActivity {
    public int pushOpenStatus = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_setting;
    }

    @Override
    public void initViews() {
        pushOpenStatus = getIntent().getIntExtra("pushOpen", -1);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        getFragmentManager().beginTransaction()
                .replace(R.id.fl_container, new PrivacySettingFragment())
                .commit();
    }
}
