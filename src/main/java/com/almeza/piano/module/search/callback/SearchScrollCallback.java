/*
 * One-method callback: onFinished takes no arguments and returns nothing.
 */
package com.almeza.piano.module.search.callback;

public interface SearchScrollCallback {

    void onFinished();

}
