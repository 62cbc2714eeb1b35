package com.almeza.piano.bean;

/**
 * Answer to switching the instrument: the user's data for the new instrument, which is cached as
 * the current user.
 */
public class SwitchMusicBean extends UserBean {
}
