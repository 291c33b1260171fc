package com.zenteria.voltasvcare.modules.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One tracked position, sent in VisitTrack as {"lng":..,"lat":..} (JSON numbers, in degrees).
 */
public class LngLat {

    @SerializedName("lng")
    @Expose
    private double lng;
    @SerializedName("lat")
    @Expose
    private double lat;

    /**
     * Longitude first, then latitude.
     */
    public LngLat(double lng, double lat) {
        this.lng = lng;
        this.lat = lat;
    }
}
