/*
 * View contract for the practice screen: a raw response, an error message, the recent practice
 * course and a list of books.
 */
package com.almeza.piano.module.practice;

import com.almeza.piano.bean.BookBean;
import com.almeza.piano.bean.RecentPracticeCourseBean;
import com.almeza.piano.http.BaseResponse;

import java.util.List;

public interface PracticeView {
    void showResult(BaseResponse result);
    void showError(String msg);
    void showRecent(RecentPracticeCourseBean data);
    void showBooks2(List<BookBean> book);
}
