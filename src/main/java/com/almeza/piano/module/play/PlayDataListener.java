/*
 * Callbacks for a tab choice with its label, and for a new PlayBean.
 */
package com.almeza.piano.module.play;

import com.almeza.piano.bean.PlayBean;

public interface PlayDataListener {

  void onTabSelected(int tabType, String content);

  void onPlayBeanChanged(PlayBean playBean);
}
