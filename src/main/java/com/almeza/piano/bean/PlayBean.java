/*
 * Groups several lists and sub-objects: category and recent-training music lists, an integer type
 * list, label info, favorites and a today's-homework card. Each field is set and read through a
 * plain accessor pair with no checks, so nulls and empty lists pass straight through.
 * TodayHomework is a static nested class and can be built on its own without a PlayBean.
 */
package com.almeza.piano.bean;

import java.util.ArrayList;

public class PlayBean
{
    /**
     * Declared as ArrayList rather than List, so the setters accept only ArrayList instances and
     * the getters return the stored list itself.
     */
    private ArrayList<CategoryBean> categoryList;
    private ArrayList<MusicBean> lastTrainMusicList;
    /**
     * Boxed Integer elements can be null, and unboxing such an element into an int throws
     * NullPointerException.
     */
    private ArrayList<Integer> typeList;
    private MusicLabelInfo musicLabelInfo;
    private HomeFavoriteResp myFavorite;
    private TodayHomework todayHomework;

    public ArrayList<CategoryBean> getCategoryList()
    {
        return categoryList;
    }

    public ArrayList<MusicBean> getLastTrainMusicList()
    {
        return lastTrainMusicList;
    }

    public MusicLabelInfo getMusicLabelInfo()
    {
        return musicLabelInfo;
    }

    public HomeFavoriteResp getMyFavorite()
    {
        return myFavorite;
    }

    public ArrayList<Integer> getTypeList()
    {
        return typeList;
    }

    public void setCategoryList(ArrayList<CategoryBean> categoryList)
    {
        this.categoryList = categoryList;
    }

    public void setLastTrainMusicList(ArrayList<MusicBean> lastTrainMusicList)
    {
        this.lastTrainMusicList = lastTrainMusicList;
    }

    public void setMusicLabelInfo(MusicLabelInfo musicLabelInfo)
    {
        this.musicLabelInfo = musicLabelInfo;
    }

    public void setMyFavorite(HomeFavoriteResp myFavorite)
    {
        this.myFavorite = myFavorite;
    }

    public void setTypeList(ArrayList<Integer> typeList)
    {
        this.typeList = typeList;
    }

    public TodayHomework getTodayHomework()
    {
        return todayHomework;
    }

    public void setTodayHomework(TodayHomework todayHomework)
    {
        this.todayHomework = todayHomework;
    }

    /**
     * Static nested class, so it holds no reference to an enclosing PlayBean and can be created
     * with new PlayBean.TodayHomework().
     */
    public static class TodayHomework
    {
        private String panelTitle;//作业卡片标题
        private int panelType;//作业卡片类型
        /**
         * finishedHomeworkNum, homeworkNum and totalHomeworkNum are stored independently, and
         * nothing here derives one from the others or keeps them consistent.
         */
        private int finishedHomeworkNum;//完成作业数量
        private int homeworkNum;//待完成作业
        private int totalHomeworkNum;//作业总数
        /**
         * An int flag rather than a boolean, and the setter does not restrict its values.
         */
        private int workEvaluationRead;//是否已读点评
        private int xhhPoints;//点数

        public int getFinishedHomeworkNum()
        {
            return finishedHomeworkNum;
        }

        public int getHomeworkNum()
        {
            return homeworkNum;
        }

        public String getPanelTitle()
        {
            return panelTitle;
        }

        public int getPanelType()
        {
            return panelType;
        }

        public int getTotalHomeworkNum()
        {
            return totalHomeworkNum;
        }

        public int getWorkEvaluationRead()
        {
            return workEvaluationRead;
        }

        public int getXhhPoints()
        {
            return xhhPoints;
        }

        public void setFinishedHomeworkNum(int finishedHomeworkNum)
        {
            this.finishedHomeworkNum = finishedHomeworkNum;
        }

        public void setHomeworkNum(int homeworkNum)
        {
            this.homeworkNum = homeworkNum;
        }

        public void setPanelTitle(String panelTitle)
        {
            this.panelTitle = panelTitle;
        }

        public void setPanelType(int panelType)
        {
            this.panelType = panelType;
        }

        public void setTotalHomeworkNum(int totalHomeworkNum)
        {
            this.totalHomeworkNum = totalHomeworkNum;
        }

        public void setWorkEvaluationRead(int workEvaluationRead)
        {
            this.workEvaluationRead = workEvaluationRead;
        }

        public void setXhhPoints(int xhhPoints)
        {
            this.xhhPoints = xhhPoints;
        }
    }
}
