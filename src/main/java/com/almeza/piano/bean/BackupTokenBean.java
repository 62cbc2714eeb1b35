/*
 * Carries upload credentials for two storage back ends side by side: ossBucket and
 * ossServiceEndPoint, qiniuBucket and qiniuToken, and the three sts access fields. It also holds
 * an int platForm and a long expiration. The class only stores what it is given and does neither
 * provider selection nor expiry checks, so both are left to callers.
 */
package com.almeza.piano.bean;

import java.io.Serializable;

public class BackupTokenBean implements Serializable {

    private String ossBucket;
    private String ossServiceEndPoint;
    /**
     * Stored as a raw int; nothing here maps its values to a back end.
     */
    private int platForm;
    private String qiniuBucket;
    private String qiniuToken;
    private String stsAccessKeyId;
    private String stsAccessKeySecret;
    private String stsSecurityToken;
    /**
     * A plain long with no unit conversion here; getExpiration returns exactly what was set, or 0
     * by default.
     */
    private long expiration;

    public long getExpiration() {
        return expiration;
    }

    public String getOssBucket() {
        return ossBucket;
    }

    public String getOssServiceEndPoint() {
        return ossServiceEndPoint;
    }

    public int getPlatForm() {
        return platForm;
    }

    public String getQiniuBucket() {
        return qiniuBucket;
    }

    public String getQiniuToken() {
        return qiniuToken;
    }

    public String getStsAccessKeyId() {
        return stsAccessKeyId;
    }

    public String getStsAccessKeySecret() {
        return stsAccessKeySecret;
    }

    public String getStsSecurityToken() {
        return stsSecurityToken;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public void setOssBucket(String ossBucket) {
        this.ossBucket = ossBucket;
    }

    public void setOssServiceEndPoint(String ossServiceEndPoint) {
        this.ossServiceEndPoint = ossServiceEndPoint;
    }

    public void setPlatForm(int platForm) {
        this.platForm = platForm;
    }

    public void setQiniuBucket(String qiniuBucket) {
        this.qiniuBucket = qiniuBucket;
    }

    public void setQiniuToken(String qiniuToken) {
        this.qiniuToken = qiniuToken;
    }

    public void setStsAccessKeyId(String stsAccessKeyId) {
        this.stsAccessKeyId = stsAccessKeyId;
    }

    public void setStsAccessKeySecret(String stsAccessKeySecret) {
        this.stsAccessKeySecret = stsAccessKeySecret;
    }

    public void setStsSecurityToken(String stsSecurityToken) {
        this.stsSecurityToken = stsSecurityToken;
    }

    /**
     * Builds one line listing every field. String fields are wrapped in single quotes and numbers
     * are bare, as in platForm=1, expiration=0; a null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "BackupTokenBean{" +
                "ossBucket='" + ossBucket + '\'' +
                ", ossServiceEndPoint='" + ossServiceEndPoint + '\'' +
                ", platForm=" + platForm +
                ", qiniuBucket='" + qiniuBucket + '\'' +
                ", qiniuToken='" + qiniuToken + '\'' +
                ", stsAccessKeyId='" + stsAccessKeyId + '\'' +
                ", stsAccessKeySecret='" + stsAccessKeySecret + '\'' +
                ", stsSecurityToken='" + stsSecurityToken + '\'' +
                ", expiration=" + expiration +
                '}';
    }
}
