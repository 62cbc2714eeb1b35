/*
 * Single-method callback that is handed a SwitchMusicBean.
 */
package com.almeza.piano.module.practice.callback;

import com.almeza.piano.bean.SwitchMusicBean;

/**
 * 切换音乐回调接口
 */
public interface SwitchMusicCallback {
    void onMusicSwitched(SwitchMusicBean data);
}
