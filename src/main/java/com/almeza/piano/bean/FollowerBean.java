/*
 * Holds one follower's name, user id, head icon and relationship.
 */
package com.almeza.piano.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class FollowerBean implements Serializable {

    private String headIcon;
    private String relationShip;
    private int userId;
    private String userName;

}
