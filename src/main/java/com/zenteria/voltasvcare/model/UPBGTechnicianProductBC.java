/*
 * Holds the innermost product details of the request: brand, category, group and symptom strings,
 * each written by Gson under its annotated key.
 */
package com.zenteria.voltasvcare.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPBGTechnicianProductBC {
    @SerializedName("Brand")
    @Expose
    private String brand;
    /**
     * The Java names category and group are shorter than the keys "Product Category" and "Product
     * Group", which name the same values.
     */
    @SerializedName("Product Category")
    @Expose
    private String category;
    @SerializedName("Product Group")
    @Expose
    private String group;
    @SerializedName("Symptom")
    @Expose
    private String symptom;


    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Brand comes first, following field order; since all four are Strings, position alone decides
     * which key receives each value.
     */
    public UPBGTechnicianProductBC(String brand, String category, String group, String symptom) {
        this.brand = brand;
        this.category = category;
        this.group = group;
        this.symptom = symptom;
    }
}
