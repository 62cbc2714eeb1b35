/*
 * Marker interface in the user module; it declares no methods.
 */
package com.almeza.piano.module.user;

public interface UserActionCallback {
}
