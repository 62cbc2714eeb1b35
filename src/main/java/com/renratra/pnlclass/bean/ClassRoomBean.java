/*
 * Generic pair of a string key and an args value whose type T is fixed by subclasses such as
 * CallJsResultArgsBean. Both fields stay null until set.
 */
package com.renratra.pnlclass.bean;

/**
 * desc   :上课房间的数据bean
 */
public class ClassRoomBean<T> {
    private String key;
    private T args;

    public T getArgs() {
        return args;
    }

    public String getKey() {
        return key;
    }

    public void setArgs(T args) {
        this.args = args;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
