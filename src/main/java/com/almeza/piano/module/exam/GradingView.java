package com.almeza.piano.module.exam;

import com.almeza.piano.bean.ExamResultBean;
import com.almeza.piano.bean.TopicResp;

/**
 * Callbacks of GradingPresenter: the loaded exam and the graded result of a submit.
 */
public interface GradingView {
    void showExam(TopicResp dataBean);

    void showExamResult(ExamResultBean bean);
}
