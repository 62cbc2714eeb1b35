/*
 * Keeps a final reference to the ClassRoomActivity it is built with and implements
 * ClassInfoRequester.ClassRoomListener.
 */
package com.almeza.piano.module.book;

public final class ClassRoomHolder implements ClassInfoRequester.ClassRoomListener {

    private final ClassRoomActivity activity;

    public ClassRoomHolder(ClassRoomActivity classRoomActivity) {
        this.activity = classRoomActivity;

    }
}
