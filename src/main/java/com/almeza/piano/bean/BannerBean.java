/*
 * Serializable banner entry with string and int fields for picture, link, button and layout data;
 * Lombok's @Data supplies accessors, equals, hashCode and toString.
 */
package com.almeza.piano.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class BannerBean implements Serializable {

        private String jumpUrl;
        private int pictureType;
        private String pictureUrl;
        private String name;
        private String bannerUrl;
        private String pictUrl;
        private String imageType;
        private int needLogin;
        private int pageType;
        private int id;
        private int callback;
        private String button;
        private int buttonImageType;
        private int position;

}
