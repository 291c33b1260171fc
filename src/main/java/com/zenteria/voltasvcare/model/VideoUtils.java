/*
 * Plain mutable holder that pairs a symptom with a video type, a links string and an image id; it
 * is filled through setters after the empty constructor.
 */
package com.zenteria.voltasvcare.model;

public class VideoUtils {
    private String symptom;
    private String videoType;
    private String videoLinks;
    /**
     * imageId stays 0 until setImageId is called, so an entry that was never set reports 0.
     */
    private int imageId;

    public VideoUtils(){

    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoLinks() {
        return videoLinks;
    }

    public void setVideoLinks(String videoLinks) {
        this.videoLinks = videoLinks;
    }

}
