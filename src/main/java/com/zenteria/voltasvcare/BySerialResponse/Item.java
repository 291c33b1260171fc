package com.zenteria.voltasvcare.BySerialResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One part of the reply. The Avl* values are stock counts sent as integer strings: AvlF at the
 * technician, AvlB at the branch and AvlH at the head office.
 */
public class Item {

    @SerializedName("Part")
    @Expose
    private String part;
    @SerializedName("Price")
    @Expose
    private String price;
    @SerializedName("PartName")
    @Expose
    private String partName;
    @SerializedName("AvlH")
    @Expose
    private String avlH;
    @SerializedName("AvlB")
    @Expose
    private String avlB;
    @SerializedName("AvlF")
    @Expose
    private String avlF;

    public Item() {
    }

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getAvlH() {
        return avlH;
    }

    public void setAvlH(String avlH) {
        this.avlH = avlH;
    }

    public String getAvlB() {
        return avlB;
    }

    public void setAvlB(String avlB) {
        this.avlB = avlB;
    }

    public String getAvlF() {
        return avlF;
    }

    public void setAvlF(String avlF) {
        this.avlF = avlF;
    }

}
