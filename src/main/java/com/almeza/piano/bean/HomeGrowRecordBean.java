/*
 * Holds one grow-record entry as a Lombok @Data bean with generated accessors, equals, hashCode
 * and toString, and is Serializable.
 */
package com.almeza.piano.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class HomeGrowRecordBean implements Serializable {

    /**
     * id : 119
     * relationship : 爷爷
     * text : 111
     * type : 1
     * uploadTime : 1577958092000
     * userId : 125251
     * video :
     * videoCover :
     */

    private int id;
    private String relationship;
    private String text;
    private int type;
    private long uploadTime;
    private int userId;
    private String video;
    private String videoCover;
    /**
     * The only list field; it stays null until it is set.
     */
    private List<String> photoList;
    private boolean canEdit;
}
