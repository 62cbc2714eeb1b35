/*
 * Groups one student's homework items in a Lombok @Data bean with generated accessors, equals and
 * hashCode; HomeworksBean is itself Serializable.
 */
package com.almeza.piano.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class HomeworkListBean implements Serializable {
    /**
     * canAnswer : true
     * studentName : 1108
     * uploadDate : 1584356464000
     */

    private boolean canAnswer;
    private int studentId;
    private String studentName;
    private long uploadDate;
    private List<HomeworksBean> homeworks;
}
