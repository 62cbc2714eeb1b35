/*
 * Callbacks through which the user center screen receives status, loading state, banners, user
 * info and logout data.
 */
package com.almeza.piano.module.user;

import com.almeza.piano.bean.LogoutBean;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.bean.UserCenterBannerBean;

public interface UserCenterView {

    void showStatus(int status);

    void showLoading();

    void showBanners(UserCenterBannerBean bannerBean);

    void showUserInfo(UserBean profileBean);

    void showLogout(LogoutBean logoutBean);

}
