/*
 * Carries a single invitation code string; Lombok @Data generates its getters and setters, equals,
 * hashCode and toString.
 */
package com.almeza.piano.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class InvitationCodeBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String invitationCode;
}
