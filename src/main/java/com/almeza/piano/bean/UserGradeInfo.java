package com.almeza.piano.bean;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * The grading questions to ask, by the user's learning situation (the map key).
 */
@Getter
@Setter
public class UserGradeInfo {

    private Map<Integer, List<AdditionalPropBean>> gradeQuestionsMap;

    @Getter
    @Setter
    public static class AdditionalPropBean {

        private String questionCode;
        private String questionName;
        private String questionLabel;
        private List<OptionsBean> options;

        /**
         * isSelected is 1 on the option currently chosen.
         */
        @Getter
        @Setter
        public static class OptionsBean {

            private String optionName;
            private int isSelected;
        }
    }
}
