/*
 * Holds the coordinate trail for one visit and technician in the shape Gson serializes, with the
 * point list written under the JSON key lnglat rather than the field name.
 */
package com.zenteria.voltasvcare.modules.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VisitTrack {
    @SerializedName("lnglat")
    private List<LngLat> list;
    @SerializedName("visitId")
    private String visitId;
    @SerializedName("techId")
    private String techId;

    /**
     * The list is stored by reference, so later changes to the caller's list also show up in this
     * object.
     */
    public VisitTrack(List<LngLat> list, String visitId, String techId) {
        this.list = list;
        this.visitId = visitId;
        this.techId = techId;
    }

    public List<LngLat> getList() {
        return list;
    }

    public void setList(List<LngLat> list) {
        this.list = list;
    }

    public String getVisitId() {
        return visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public String getTechId() {
        return techId;
    }

    public void setTechId(String techId) {
        this.techId = techId;
    }

    @Override
    public String toString() {
        // Prints only the two ids and leaves out the point list.
        return "VisitTrack{" +
                "visitId='" + visitId + '\'' +
                ", techId='" + techId + '\'' +
                '}';
    }
}
