/*
 * Callbacks for an updated user, a logout, and removal of user info.
 */
package com.almeza.piano.module.user;

import com.almeza.piano.bean.UserBean;

public interface UserInfoUpdateView {

    void showUpdatedUser(UserBean newUser);

    void onLogout();

    void delUserInfo();
}
