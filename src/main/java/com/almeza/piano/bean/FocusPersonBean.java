/*
 * Holds the two lists of children shown for selection: the user's own children in myself and the
 * followed children in concernedList. Each entry carries an id, a name, the latest growth record
 * and two selection flags. Lombok's @Data generates the accessors, equals, hashCode and toString.
 * Everything is Serializable, and ConcernedListBean can also travel through an Android Parcel
 * through CREATOR and writeToParcel.
 */
package com.almeza.piano.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class FocusPersonBean implements Serializable {
    private List<MyselfBean> myself;
    private ArrayList<ConcernedListBean> concernedList;

    @Data
    public static class MyselfBean implements Serializable{
        private int studentId;
        private String studentName; /* 孩子姓名 */
        private HomeGrowRecordBean latestAlbum; /* 最新成长记录 */
        /**
         * Lombok names the accessors for these is-prefixed booleans isCurrent() and setCurrent(),
         * and isSelect() and setSelect().
         */
        private boolean isCurrent; /* 是否被选中 */
        private boolean isSelect;
    }

    @Data
    public static class ConcernedListBean implements Serializable, Parcelable {
        private int studentId;
        private String studentName;
        private HomeGrowRecordBean latestAlbum;
        private boolean isCurrent; /* 是否被选中 */
        private boolean isSelect;

        /**
         * Reads must follow writeToParcel's order: studentId, studentName, latestAlbum, then both flags. Any
         * nonzero byte reads as true.
         */
        protected ConcernedListBean(Parcel in) {
            studentId = in.readInt();
            studentName = in.readString();
            latestAlbum = (HomeGrowRecordBean) in.readValue(HomeGrowRecordBean.class.getClassLoader());
            isCurrent = in.readByte() != 0;
            isSelect = in.readByte() != 0;
        }

        /**
         * Android looks up this public static field by the name CREATOR to unmarshal the bean;
         * newArray backs typed-array reads.
         */
        public static final Creator<ConcernedListBean> CREATOR = new Creator<ConcernedListBean>() {
            @Override
            public ConcernedListBean createFromParcel(Parcel in) {
                return new ConcernedListBean(in);
            }

            @Override
            public ConcernedListBean[] newArray(int size) {
                return new ConcernedListBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Zero means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(studentId);
            dest.writeString(studentName);
            // writeValue writes a type tag before the value, so a null latestAlbum reads back as
            // null.
            dest.writeValue(latestAlbum);
            dest.writeByte((byte) (isCurrent ? 1 : 0));
            dest.writeByte((byte) (isSelect ? 1 : 0));
        }
    }

}
