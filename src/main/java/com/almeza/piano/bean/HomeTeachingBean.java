/*
 * Carries two lists of BookBean entries through hand-written getters and setters, with no logic
 * beyond storing and returning the references.
 */
package com.almeza.piano.bean;

import java.util.List;

public class HomeTeachingBean {

    /**
     * books : [{"bookDonePercentage":80,"donePercentage":33,"musicBookId":65,"musicBookName":"海豚课程"}]
     * gradeBooks : [{"bookDonePercentage":80,"donePercentage":33,"musicBookId":65,"musicBookName":"海豚课程"}]
     */

    private List<BookBean> books;
    private List<BookBean> gradeBooks;

    public List<BookBean> getBooks() {
        return books;
    }

    public List<BookBean> getGradeBooks() {
        return gradeBooks;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getBooks.
     */
    public void setBooks(List<BookBean> books) {
        this.books = books;
    }

    public void setGradeBooks(List<BookBean> gradeBooks) {
        this.gradeBooks = gradeBooks;
    }

}
