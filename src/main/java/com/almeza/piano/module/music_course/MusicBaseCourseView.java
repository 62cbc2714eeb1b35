/*
 * Declares the callbacks through which MusicBaseCourseModel hands each request's result to the
 * screen; the model invokes them on the Android main thread.
 */
package com.almeza.piano.module.music_course;

import com.almeza.piano.bean.CourseProgressInfoBean;
import com.almeza.piano.bean.MusicBaseCourseCategoryBean;
import com.almeza.piano.bean.MusicBaseCourseInfoBean;

import java.util.ArrayList;
import java.util.List;

public interface MusicBaseCourseView {
   void onCategoriesLoaded(List<MusicBaseCourseCategoryBean> categories);

   void onCourseInfoLoaded(ArrayList<MusicBaseCourseInfoBean> courses);

   void onProgressSaved();

   void onCourseProgressLoaded(CourseProgressInfoBean progressInfo);
}
