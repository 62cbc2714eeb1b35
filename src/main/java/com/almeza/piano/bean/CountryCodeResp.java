/*
 * Wraps a list of CountryCodeBean entries and a firstName String, each a plain get/set pair.
 */
package com.almeza.piano.bean;

import java.util.List;

public class CountryCodeResp {
    /**
     * Held by reference and null until set, so a missing list differs from an empty one.
     */
    private List<CountryCodeBean> comboList;
    private String                firstName;

    public List<CountryCodeBean> getComboList() {
        return comboList;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setComboList(List<CountryCodeBean> comboList) {
        this.comboList = comboList;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
}
