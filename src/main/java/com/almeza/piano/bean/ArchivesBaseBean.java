/*
 * Serializable student profile record; Lombok's @Data generates its accessors, equals, hashCode
 * and toString.
 */
package com.almeza.piano.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class ArchivesBaseBean implements Serializable {

    private String birthday;
    private int learningTime;
    private String relationship;
    private int sex;
    private String studentName;

}
