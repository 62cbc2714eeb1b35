/*
 * Holds the H5 domain value behind a plain getter and setter.
 */
package com.almeza.piano.bean;

public class H5ResBean {

    private String h5Domain;

    public String getH5Domain() {
        return h5Domain;
    }

    public void setH5Domain(String h5Domain) {
        this.h5Domain = h5Domain;
    }
}
