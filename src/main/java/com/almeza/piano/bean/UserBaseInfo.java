package com.almeza.piano.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * The user's base profile, read from and sent back to the server as is, so its field names are
 * the JSON keys of both.
 */
@Getter
@Setter
public class UserBaseInfo {

    private String nickname;
    private String birth;
    private int sex;
    private int personType;
    private int learnYear;
}
