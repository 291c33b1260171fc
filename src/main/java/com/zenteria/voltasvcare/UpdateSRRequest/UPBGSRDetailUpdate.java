/*
 * Holds the fields of one service-request update, with constructors for separate uses: a lot
 * change, a split-serial change, a lot-only change and several full status updates. Each
 * constructor sets only its own fields and leaves the rest null. With Gson's default settings null
 * fields are not written, so the constructor chosen decides which keys the JSON carries. Several
 * keys differ from the field names or hold spaces and a "#". A field can therefore be renamed
 * without touching the JSON, while an edited annotation changes the keys that are sent.
 */
package com.zenteria.voltasvcare.UpdateSRRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPBGSRDetailUpdate {
    /**
     * Sent as "FeeAmount"; no constructor sets it, so it is written only when assigned directly.
     */
    @Expose
    @SerializedName("FeeAmount")
    public String feeCollected;
    @Expose
    @SerializedName("SRNumber")
    public String sRNumber;
    @Expose
    @SerializedName("LotNumber")
    public String lotNumber;
    @Expose
    @SerializedName("SerialUpdFrom")
    public String serialUpdateFrom;
    @Expose
    @SerializedName("Split Serial")
    public String split;
    @Expose
    @SerializedName("SplitSerialUpdFrom")
    public String serialSplitUpdateFrom;
    @Expose
    @SerializedName("Purchase Date")
    public String puchaseDate;
    @Expose
    @SerializedName("Status")
    public String status;
    @Expose
    @SerializedName("SubStatus")
    public String subStatus;
    @Expose
    @SerializedName("TCRDate")
    public String tCRDate;
    /**
     * The field and the key differ: amcNumber goes out as "UPBGAgreement#".
     */
    @SerializedName("UPBGAgreement#")
    @Expose
    public String amcNumber;
    @Expose
    @SerializedName("TCRNumber")
    public String tcrNumber;
    /**
     * purchaseFrom is sent under the key "Selected SR Routing Dealer Id".
     */
    @Expose
    @SerializedName("Selected SR Routing Dealer Id")
    public String purchaseFrom;
    @Expose
    @SerializedName("Closed Date")
    public String closedDate;

    public UPBGSRDetailUpdate(){}

    /**
     * Sets the SR number, lot number and SerialUpdFrom only; every other field stays null.
     */
    public UPBGSRDetailUpdate(String sRNumber, String lotNumber, String serialUpdateFrom) {
        super();
        this.sRNumber = sRNumber;
        this.lotNumber = lotNumber;
        this.serialUpdateFrom = serialUpdateFrom;
    }

    /**
     * The last parameter is unused; it only distinguishes this overload.
     */
    public UPBGSRDetailUpdate(String sRNumber, String split,String serialSplitUpdateFrom, String i) {
        super();
        this.sRNumber = sRNumber;
        this.split = split;
        this.serialSplitUpdateFrom = serialSplitUpdateFrom;
    }

    /**
     * Sets just the SR number and lot number, leaving SerialUpdFrom null, unlike the
     * three-argument form.
     */
    public UPBGSRDetailUpdate(String sRNumber, String lotNumber) {
        super();
        this.sRNumber = sRNumber;
        this.lotNumber = lotNumber;
    }

    /**
     * Full status update with the purchase source, so "Selected SR Routing Dealer Id" is written
     * whenever purchaseFrom is non-null.
     */
    public UPBGSRDetailUpdate(String sRNumber, String puchaseDate, String lotNumber,
            String purchaseFrom, String status, String subStatus, String tCRDate,String amcNumber,
            String tcrNumber, String split, String closedDate) {
        super();
        this.sRNumber = sRNumber;
        this.puchaseDate = puchaseDate;
        this.lotNumber = lotNumber;
        this.purchaseFrom = purchaseFrom;
        this.status = status;
        this.subStatus = subStatus;
        this.tCRDate = tCRDate;
        this.amcNumber =amcNumber;
        this.tcrNumber = tcrNumber;
        this.split = split;
        this.closedDate=closedDate;
    }

    /**
     * Like the eleven-argument form but with no purchaseFrom parameter, so purchaseFrom stays null
     * on a new object and "Selected SR Routing Dealer Id" is not written.
     */
    public UPBGSRDetailUpdate(String sRNumber, String puchaseDate, String lotNumber, String status,
            String subStatus, String tCRDate, String amcNumber, String tcrNumber,
            String split, String closedDate) {
        super();
        this.sRNumber = sRNumber;
        this.puchaseDate = puchaseDate;
        this.lotNumber = lotNumber;
        this.purchaseFrom = purchaseFrom;
        this.status = status;
        this.subStatus = subStatus;
        this.tCRDate = tCRDate;
        this.amcNumber = amcNumber;
        this.tcrNumber = tcrNumber;
        this.split = split;
        this.closedDate = closedDate;
    }

    /**
     * Twelve-argument form, where the eleventh argument, s, is stored as closedDate.
     */
    public UPBGSRDetailUpdate(String sRNumber, String puchaseDate, String lotNumber,
            String purchaseFrom, String status, String subStatus, String tCRDate, String amcNumber,
            String tcrNumber, String split, String s, String s1) {
        super();
        this.sRNumber = sRNumber;
        this.puchaseDate = puchaseDate;
        this.lotNumber = lotNumber;
        this.purchaseFrom = purchaseFrom;
        this.status = status;
        this.subStatus = subStatus;
        this.tCRDate = tCRDate;
        this.amcNumber = amcNumber;
        this.tcrNumber = tcrNumber;
        this.split = split;
        this.closedDate = s;
    }

    /**
     * Nine-argument form with no purchaseFrom or closedDate, so with default Gson settings those
     * two keys are left out of the JSON.
     */
    public UPBGSRDetailUpdate(String sRNumber, String puchaseDate, String lotNumber, String status,
            String subStatus, String tCRDate, String amcNumber, String tcrNumber,
            String split) {
        super();
        this.sRNumber = sRNumber;
        this.puchaseDate = puchaseDate;
        this.lotNumber = lotNumber;
        this.status = status;
        this.subStatus = subStatus;
        this.tCRDate = tCRDate;
        this.amcNumber = amcNumber;
        this.tcrNumber = tcrNumber;
        this.split = split;
    }
}
