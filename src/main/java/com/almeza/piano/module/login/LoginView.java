package com.almeza.piano.module.login;

/**
 * Callbacks of LoginPresenter to the login screens (code, password, splash). The hooks with a
 * default body are those only some screens act on.
 */
public interface LoginView {
    /** Page that opened the login, for tracking; may be null. */
    String getFormPageName();

    /** Logged in and nothing left to fill in. */
    void closeActivity();

    /** Logged in as a new user whose profile still has to be completed. */
    void goToSelectInstruments();

    /** A verification code was sent: start the resend countdown. */
    default void startCountDown() {
    }

    /** Login refused; strId names the reason. */
    default void showTips(int strId) {
    }

    default void showDialog() {
    }

    default void showPrivacyPolicy() {
    }

    /** A login request is going out. */
    default void hideKeyboard() {
    }

    default void onKeyboardHeight(int keyboardHeight) {
    }

    default void doNothing() {
    }
}
