/*
 * Callback receiving a loaded profile, or told when loading it fails.
 */
package com.almeza.piano.module.user;

import com.almeza.piano.bean.ProfileBean;

public interface ProfileView {

    void showProfile(ProfileBean profile);

    void showProfileError();
}
