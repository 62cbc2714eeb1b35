/*
 * Records a light detection entry: the user id, the hardware serial number, the detection time as
 * a string and the entry's own id.
 */
package com.almeza.piano.bean;

public class LightDetectionBean {

    private long userId;
    private String hardwareSerialNum;
    /**
     * Held as text, so ordering or comparing detection times needs parsing first.
     */
    private String detectTime;
    private long id;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getHardwareSerialNum() {
        return hardwareSerialNum;
    }

    public void setHardwareSerialNum(String hardwareSerialNum) {
        this.hardwareSerialNum = hardwareSerialNum;
    }

    public String getDetectTime() {
        return detectTime;
    }

    public void setDetectTime(String detectTime) {
        this.detectTime = detectTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
