/*
 * Describes animation course videos grouped by tag as a three-level tree that can travel through
 * an Android Parcel. The outer bean holds a list of tag groups; each group holds a tag id, a tag
 * name and a list of course entries; each entry holds one video's id and text fields. Each level
 * writes its fields in writeToParcel and reads them back in its Parcel constructor in the same
 * order, and it hands nested lists to the child type's CREATOR.
 */
package com.almeza.piano.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AnimationCourseBean implements Parcelable {

    /**
     * Tag groups in their parcelled order; a null list is written as null and read back as null.
     */
    private List<VideoInfo> data;

    /**
     * The only constructor reads from a Parcel, so it must consume exactly what writeToParcel
     * wrote; each element is rebuilt through VideoInfo.CREATOR.
     */
    protected AnimationCourseBean(Parcel in) {
        data = in.createTypedArrayList(VideoInfo.CREATOR);
    }

    public List<VideoInfo> getData() {
        return data;
    }

    public void setData(List<VideoInfo> data) {
        this.data = data;
    }

    /**
     * Android reads this static field to unparcel the class; createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<AnimationCourseBean> CREATOR = new Creator<AnimationCourseBean>() {
        @Override
        public AnimationCourseBean createFromParcel(Parcel in) {
            return new AnimationCourseBean(in);
        }

        @Override
        public AnimationCourseBean[] newArray(int size) {
            return new AnimationCourseBean[size];
        }
    };

    /**
     * Returns 0 because no parcelled field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the list length, then each VideoInfo through its own writeToParcel, which matches
        // the createTypedArrayList read.
        dest.writeTypedList(data);
    }

    public static class VideoInfo implements Parcelable {
        private int tagId;
        private String tagName;
        private ArrayList<CourseInfo> classVideoVOList;

        /**
         * The read order (int, string, typed list) must match the write order in writeToParcel;
         * swapping two steps shifts every later value into the wrong field.
         */
        protected VideoInfo(Parcel in) {
            tagId = in.readInt();
            tagName = in.readString();
            classVideoVOList = in.createTypedArrayList(CourseInfo.CREATOR);
        }

        public ArrayList<CourseInfo> getClassVideoVOList() {
            return classVideoVOList;
        }

        public int getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setClassVideoVOList(ArrayList<CourseInfo> classVideoVOList) {
            this.classVideoVOList = classVideoVOList;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
            @Override
            public VideoInfo createFromParcel(Parcel in) {
                return new VideoInfo(in);
            }

            @Override
            public VideoInfo[] newArray(int size) {
                return new VideoInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(tagId);
            dest.writeString(tagName);
            dest.writeTypedList(classVideoVOList);
        }

    }

    /**
     * One video entry; the int id is parcelled first, then five strings in declaration order.
     */
    public static class CourseInfo implements Parcelable {
        private int videoId;
        private String videoName;
        private String reference;
        private String pictureUrl;
        private String videoUrl;
        private String videoIntroduction;

        /**
         * Reads in the order videoId, videoName, reference, pictureUrl, videoUrl,
         * videoIntroduction. Because five of these are strings, a reordering would not fail; it
         * would silently put, for example, the picture URL into reference.
         */
        protected CourseInfo(Parcel in) {
            videoId = in.readInt();
            videoName = in.readString();
            reference = in.readString();
            pictureUrl = in.readString();
            videoUrl = in.readString();
            videoIntroduction = in.readString();
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getReference() {
            return reference;
        }

        public int getVideoId() {
            return videoId;
        }

        public String getVideoIntroduction() {
            return videoIntroduction;
        }

        public String getVideoName() {
            return videoName;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }

        public void setVideoIntroduction(String videoIntroduction) {
            this.videoIntroduction = videoIntroduction;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public static final Creator<CourseInfo> CREATOR = new Creator<CourseInfo>() {
            @Override
            public CourseInfo createFromParcel(Parcel in) {
                return new CourseInfo(in);
            }

            @Override
            public CourseInfo[] newArray(int size) {
                return new CourseInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same six-step order as the Parcel constructor above.
            dest.writeInt(videoId);
            dest.writeString(videoName);
            dest.writeString(reference);
            dest.writeString(pictureUrl);
            dest.writeString(videoUrl);
            dest.writeString(videoIntroduction);
        }
    }
}
