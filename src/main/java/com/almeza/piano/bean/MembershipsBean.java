/*
 * Describes a membership offer with name, description, id, price, h5Url, a needLogin flag and a
 * background URL; Lombok @Data generates the accessors.
 */
package com.almeza.piano.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class MembershipsBean implements Serializable {

    private String description;
    private String name;
    private int id;
    private int price;
    private String h5Url; //购买url
    private int needLogin; //是否需要登录
    private String backgroundUrl;

}
