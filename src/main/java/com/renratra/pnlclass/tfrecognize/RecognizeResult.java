/*
 * Mutable event carrying a type fixed at construction plus optional level, title, message, text,
 * code and JS-call arguments. ModelLoadCallback posts one of type 5 with the model path as text
 * and the model type as code.
 */
package com.renratra.pnlclass.tfrecognize;

import com.renratra.pnlclass.bean.CallJsResultArgs;

public class RecognizeResult {
    private CallJsResultArgs args;
    private final int type;
    /**
     * level stays 0 unless the (type, level) constructor is used.
     */
    private int level;
    public String title;
    public String message;
    /**
     * text and code are public fields as well as having accessors, so they can be changed either
     * way.
     */
    public String text;
    public int code;

    public RecognizeResult(int type) {
        this.type = type;
    }

    public RecognizeResult(int type, String title, String message) {
        this.title = title;
        this.message = message;
        this.type = type;
    }

    public RecognizeResult(int type, int level) {
        this.type = type;
        this.level = level;
    }

    public CallJsResultArgs getArgs() {
        return args;
    }

    public void setArgs(CallJsResultArgs args) {
        this.args = args;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getLevel() {
        return level;
    }

    public int getType() {
        return type;
    }
}
