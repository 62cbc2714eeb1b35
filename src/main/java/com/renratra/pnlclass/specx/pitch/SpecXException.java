/*
 * Checked exception whose message ends with the task's type and label, as in "type: 0, label: 4".
 */
package com.renratra.pnlclass.specx.pitch;

public class SpecXException extends Exception {

    public SpecXException(Throwable t, int type, int label) {
        super("type: " + type + ", label: " + label, t);
    }

    public SpecXException(String message, int type, int label) {
        super(message + "##" + "type: " + type + ", label: " + label);
    }
}
