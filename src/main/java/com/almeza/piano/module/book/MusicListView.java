/*
 * Contract for a music list screen: loading state, the MusicResp info and the list of MusicBean
 * items.
 */
package com.almeza.piano.module.book;

import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.bean.MusicResp;

import java.util.List;

public interface MusicListView {
    void onLoading(boolean isLoading);

    void onMusicInfo(MusicResp response);

    void onMusicList(List<MusicBean> musicBeans);
}
