/*
 * Pairs a question code string with one option object of the OptionsBean type nested in
 * UserGradeInfo, exposing both through unchecked getters and setters.
 */
package com.almeza.piano.bean;

public class AdditionalProp {
    private UserGradeInfo.AdditionalPropBean.OptionsBean option;
    private String questionCode;

    public UserGradeInfo.AdditionalPropBean.OptionsBean getOption() {
        return option;
    }

    public String getQuestionCode() {
        return questionCode;
    }

    public void setOption(UserGradeInfo.AdditionalPropBean.OptionsBean option) {
        this.option = option;
    }

    public void setQuestionCode(String questionCode) {
        this.questionCode = questionCode;
    }
}
