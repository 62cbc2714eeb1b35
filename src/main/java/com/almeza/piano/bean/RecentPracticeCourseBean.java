/*
 * Holds a status int and a list of BookBean entries, and declares CourseInfoBean for per-book
 * values such as name, cover, score and flags. Every member is a plain accessor without checks.
 */
package com.almeza.piano.bean;

import java.util.List;

public class RecentPracticeCourseBean
{
    private int status;
    /**
     * Has no access modifier, so other classes in this package can read and replace bookList
     * directly, not only through the setter.
     */
    List<BookBean> bookList;

    public List<BookBean> getBookList()
    {
        return bookList;
    }

    public int getStatus()
    {
        return status;
    }

    public void setBookList(List<BookBean> bookList)
    {
        this.bookList = bookList;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    /**
     * An inner, non-static class: each instance needs an enclosing RecentPracticeCourseBean, is
     * created as outer.new CourseInfoBean(), and keeps a reference to that outer object.
     */
    public class CourseInfoBean
    {
        private String bookName;
        private String coverUrl;
        private int hasFree;
        private int id;
        private int isFavorite;
        private int isRecentlyUse;
        /**
         * A float, so it can hold fractional values, unlike the int flags beside it.
         */
        private float score;


        public String getBookName()
        {
            return bookName;
        }

        public String getCoverUrl()
        {
            return coverUrl;
        }

        public int getHasFree()
        {
            return hasFree;
        }

        public int getId()
        {
            return id;
        }

        public int getIsFavorite()
        {
            return isFavorite;
        }

        public int getIsRecentlyUse()
        {
            return isRecentlyUse;
        }

        public float getScore()
        {
            return score;
        }

        public void setBookName(String bookName)
        {
            this.bookName = bookName;
        }

        public void setCoverUrl(String coverUrl)
        {
            this.coverUrl = coverUrl;
        }

        public void setHasFree(int hasFree)
        {
            this.hasFree = hasFree;
        }

        public void setId(int id)
        {
            this.id = id;
        }

        public void setIsFavorite(int isFavorite)
        {
            this.isFavorite = isFavorite;
        }

        public void setIsRecentlyUse(int isRecentlyUse)
        {
            this.isRecentlyUse = isRecentlyUse;
        }

        public void setScore(float score)
        {
            this.score = score;
        }
    }
}
