/*
 * Pairs an image URL with a video URL, both set once by the constructor and read only through
 * getters; Lombok derives equals, hashCode and toString from the two fields.
 */
package com.almeza.piano.module.homework.adpter;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class HomeworkListNineBean implements Serializable {

    private String imgUrl;
    private String videoUrl;

    public HomeworkListNineBean(String imgUrl, String videoUrl) {
        this.imgUrl = imgUrl;
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
