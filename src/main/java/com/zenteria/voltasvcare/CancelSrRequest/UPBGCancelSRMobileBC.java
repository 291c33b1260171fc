/*
 * One element of the "UPBG Cancel SR Mobile BC" array, carrying the "Id", "SA Phone" and "SMS
 * Message" strings, with keys containing spaces mapped through @SerializedName.
 */
package com.zenteria.voltasvcare.CancelSrRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPBGCancelSRMobileBC {

    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("SA Phone")
    @Expose
    private String sAPhone;
    @SerializedName("SMS Message")
    @Expose
    private String sMSMessage;

    /**
     * No args constructor for use in serialization
     * 
     */
    public UPBGCancelSRMobileBC() {
    }

    /**
     * Arguments are the id, then the "SA Phone" value, then the "SMS Message" text, in the same
     * order as the fields.
     */
    public UPBGCancelSRMobileBC(String id, String sAPhone, String sMSMessage) {
        this.id = id;
        this.sAPhone = sAPhone;
        this.sMSMessage = sMSMessage;
    }

    /**
     * 
     * @return
     *     The sMSMessage
     */
    public String getSMSMessage() {
        return sMSMessage;
    }

    /**
     * 
     * @param sMSMessage
     *     The SMS Message
     */
    public void setSMSMessage(String sMSMessage) {
        this.sMSMessage = sMSMessage;
    }

    /**
     * A plain accessor like the SMS pair above, with no trimming or validation; it returns null
     * when the parsed JSON had no "Id" key.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSAPhone() {
        return sAPhone;
    }

    public void setSAPhone(String sAPhone) {
        this.sAPhone = sAPhone;
    }
}
