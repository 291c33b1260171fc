package com.zenteria.voltasvcare.ResendSms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One resend record. The keys are space-separated names such as "SA Phone". Only the key strings
 * reach the JSON, so Java field names can change freely.
 */
public class UPBGResendSMSToCustomer {

    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("SA Phone")
    @Expose
    private String sAPhone;
    /**
     * The text is passed through as given, and Gson escapes quotes and control characters when
     * writing.
     */
    @SerializedName("SMS Message")
    @Expose
    private String sMSMessage;
    @SerializedName("Service Request Id")
    @Expose
    private String serviceRequestId;
    @SerializedName("Cust Phone")
    @Expose
    private String custPhone;

    /**
     * No args constructor for use in serialization
     * 
     */
    public UPBGResendSMSToCustomer() {
    }

    /**
     * Five Strings in the order id, SA phone, message, service request id, customer phone. The
     * compiler cannot catch two swapped phone arguments.
     */
    public UPBGResendSMSToCustomer(String id, String sAPhone, String sMSMessage, String serviceRequestId, String custPhone) {
        super();
        this.id = id;
        this.sAPhone = sAPhone;
        this.sMSMessage = sMSMessage;
        this.serviceRequestId = serviceRequestId;
        this.custPhone = custPhone;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The Id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The sAPhone
     */
    public String getSAPhone() {
        return sAPhone;
    }

    /**
     * 
     * @param sAPhone
     *     The SA Phone
     */
    public void setSAPhone(String sAPhone) {
        this.sAPhone = sAPhone;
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
     * 
     * @return
     *     The serviceRequestId
     */
    public String getServiceRequestId() {
        return serviceRequestId;
    }

    /**
     * 
     * @param serviceRequestId
     *     The Service Request Id
     */
    public void setServiceRequestId(String serviceRequestId) {
        this.serviceRequestId = serviceRequestId;
    }

    /**
     * 
     * @return
     *     The custPhone
     */
    public String getCustPhone() {
        return custPhone;
    }

    /**
     * 
     * @param custPhone
     *     The Cust Phone
     */
    public void setCustPhone(String custPhone) {
        this.custPhone = custPhone;
    }

}
