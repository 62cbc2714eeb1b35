/*
 * Callbacks delivering a user's base info and grade info, a load failure, and the end of loading.
 */
package com.almeza.piano.module.user;

import com.almeza.piano.bean.UserBaseInfo;
import com.almeza.piano.bean.UserGradeInfo;

public interface UserInfoView {

    void showBaseInfo(UserBaseInfo userBaseInfo);

    void showGradeInfo(UserGradeInfo userGradeInfo);

    void onLoadFailed();

    void hideLoading();
}
