/*
 * Holds a city name together with five resource URL strings, one each for score model, midi,
 * mmusic, mmusic config and shape resources. All six are exposed through plain getters and
 * setters, with no validation and no defaults.
 */
package com.almeza.piano.bean;

public class InternetCheckResourceBean {

    /**
     * All six fields start as null and stay so until their setter is called; nothing here checks
     * that a URL is well formed or non-empty.
     */
    private String city;
    private String scoreModelResourceUrl;
    private String midiResourceUrl;
    private String mmusicResourceUrl;
    private String mmusicConfigResourceUrl;
    private String shapeResourceUrl;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getScoreModelResourceUrl() {
        return scoreModelResourceUrl;
    }

    public void setScoreModelResourceUrl(String scoreModelResourceUrl) {
        this.scoreModelResourceUrl = scoreModelResourceUrl;
    }

    public String getMidiResourceUrl() {
        return midiResourceUrl;
    }

    public void setMidiResourceUrl(String midiResourceUrl) {
        this.midiResourceUrl = midiResourceUrl;
    }

    public String getMmusicResourceUrl() {
        return mmusicResourceUrl;
    }

    public void setMmusicResourceUrl(String mmusicResourceUrl) {
        this.mmusicResourceUrl = mmusicResourceUrl;
    }

    public String getMmusicConfigResourceUrl() {
        return mmusicConfigResourceUrl;
    }

    public void setMmusicConfigResourceUrl(String mmusicConfigResourceUrl) {
        this.mmusicConfigResourceUrl = mmusicConfigResourceUrl;
    }

    public String getShapeResourceUrl() {
        return shapeResourceUrl;
    }

    public void setShapeResourceUrl(String shapeResourceUrl) {
        this.shapeResourceUrl = shapeResourceUrl;
    }
}
