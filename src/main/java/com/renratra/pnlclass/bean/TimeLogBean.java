/*
 * Three strings with accessors only; each is null until set, and there is no logic or validation.
 */
package com.renratra.pnlclass.bean;

public class TimeLogBean {

    private String inputModule;
    private String output;
    private String outputModule;

    public String getInputModule() {
        return inputModule;
    }

    public String getOutput() {
        return output;
    }

    public String getOutputModule() {
        return outputModule;
    }

    public void setInputModule(String inputModule) {
        this.inputModule = inputModule;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public void setOutputModule(String outputModule) {
        this.outputModule = outputModule;
    }


}
