package com.almeza.piano.bean;

/**
 * An answer option of the exam screen: select marks it as revealed in practice and review,
 * mockSelect as the user's pick in a mock exam.
 */
public class TopicAnswerBean extends PaperBean.Answer {

    private boolean select;
    private boolean mockSelect;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isMockSelect() {
        return mockSelect;
    }

    public void setMockSelect(boolean mockSelect) {
        this.mockSelect = mockSelect;
    }
}
