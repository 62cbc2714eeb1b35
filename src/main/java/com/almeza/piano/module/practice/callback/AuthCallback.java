/*
 * Three no-argument hooks that an implementer supplies for login, refresh and logout.
 */
package com.almeza.piano.module.practice.callback;

public interface AuthCallback {
    void login();

    void refresh();

    void logout();
}
