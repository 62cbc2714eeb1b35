/*
 * Same accessor names as ClassRoomBean, but the fields are params and an int type: getKey returns
 * type and getArgs returns params.
 */
package com.renratra.pnlclass.bean;

/**
 * desc   :上课房间的数据bean
 */
public class ClassRoomBeanV2<T> {
    private T params;
    private int type;

    /**
     * A mapper that reads fields sees the names params and type, not args and key.
     */
    public T getArgs() {
        return params;
    }

    public int getKey() {
        return type;
    }

    public void setArgs(T params) {
        this.params = params;
    }

    public void setKey(int type) {
        this.type = type;
    }
}
