/*
 * Callback through which FeedBackPresenter hands loaded feedback question configuration back.
 */
package com.almeza.piano.module.feedback;

import com.almeza.piano.bean.FeedBackQTBean;

import java.util.List;

public interface FeedBackConfigListener {
    void onConfigLoaded(List<FeedBackQTBean> feedBackQTBeanList);
}
