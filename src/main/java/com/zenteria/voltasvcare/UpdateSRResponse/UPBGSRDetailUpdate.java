/*
 * Detail record returned by an update: the SR number and lot number with the TCR number and date.
 * Each field is read from its annotated key, and any key absent from the response leaves its field
 * null.
 */
package com.zenteria.voltasvcare.UpdateSRResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPBGSRDetailUpdate {

    @Expose
    @SerializedName("TCRDate")
    public String tCRDate;
    @Expose
    @SerializedName("SRNumber")
    public String sRNumber;
    @Expose
    @SerializedName("LotNumber")
    public String lotNumber;
    @Expose
    @SerializedName("TCRNumber")
    public String tCRNumber;

    public UPBGSRDetailUpdate(){}

    public UPBGSRDetailUpdate(String tCRDate, String sRNumber, String lotNumber, String tCRNumber) {
        super();
        this.tCRDate = tCRDate;
        this.sRNumber = sRNumber;
        this.lotNumber = lotNumber;
        this.tCRNumber = tCRNumber;
    }

}
