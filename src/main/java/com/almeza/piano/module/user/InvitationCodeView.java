/*
 * Callback receiving the invitation code string that InvitationCodePresenter loads.
 */
package com.almeza.piano.module.user;

public interface InvitationCodeView {

    void showInvitationCode(String code);
}
