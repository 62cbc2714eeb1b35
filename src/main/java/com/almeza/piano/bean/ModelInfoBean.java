/*
 * Holds model information as strings (bizVersion, modelJson, modelVersion, modelUrl) plus two int
 * values, musicLabel and h5IsNetwork, read and written through plain accessors.
 */
package com.almeza.piano.bean;

import java.io.Serializable;

public class ModelInfoBean implements Serializable {
    /**
     * Fixed so that serialized instances stay readable while the field set stays compatible;
     * changing fields without care can break reading data serialized earlier.
     */
    private static final long serialVersionUID = 1887704881921303228L;

    /**
     * bizVersion : string
     * modelJson : string
     * modelVersion : string
     * modelUrl : string
     * musicLabel : 0
     * h5IsNetwork : 0
     */

    private String bizVersion;
    private String modelJson;
    private String modelVersion;
    private String modelUrl;
    /**
     * Both int fields default to 0 when never set; the sample above also shows 0 for each.
     */
    private int musicLabel;
    private int h5IsNetwork;

    public String getBizVersion() {
        return bizVersion;
    }

    public void setBizVersion(String bizVersion) {
        this.bizVersion = bizVersion;
    }

    public String getModelJson() {
        return modelJson;
    }

    public void setModelJson(String modelJson) {
        this.modelJson = modelJson;
    }

    public String getModelVersion() {
        return modelVersion;
    }

    public void setModelVersion(String modelVersion) {
        this.modelVersion = modelVersion;
    }

    public String getModelUrl() {
        return modelUrl;
    }

    public void setModelUrl(String modelUrl) {
        this.modelUrl = modelUrl;
    }

    public int getMusicLabel() {
        return musicLabel;
    }

    public void setMusicLabel(int musicLabel) {
        this.musicLabel = musicLabel;
    }

    public int getH5IsNetwork() {
        return h5IsNetwork;
    }

    public void setH5IsNetwork(int h5IsNetwork) {
        this.h5IsNetwork = h5IsNetwork;
    }
}
