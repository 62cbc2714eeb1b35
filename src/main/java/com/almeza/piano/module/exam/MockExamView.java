/*
 * Receives MockExamPresenter's results on the main thread: the series' mock exams and their rules.
 */
package com.almeza.piano.module.exam;

import com.almeza.piano.bean.ExamRulesBean;
import com.almeza.piano.bean.MockBean;

import java.util.List;

public interface MockExamView {
    void showMockList(List<MockBean> beans);

    void showExamRules(ExamRulesBean examRulesBean);
}
