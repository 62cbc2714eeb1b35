/*
 * Pairs a student id and name with a QR code string, with Lombok @Data supplying the getters,
 * setters, equals, hashCode and toString.
 */
package com.almeza.piano.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class InvitedQrCodeBean implements Serializable {
    private int studentId;
    private String studentName;
    private String qrCode;
}
