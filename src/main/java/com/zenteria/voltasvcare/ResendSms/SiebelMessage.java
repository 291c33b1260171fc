/*
 * Models the "SiebelMessage" node of the resend-SMS JSON: three header strings plus the nested
 * ListOfUPBGResendSMSToCustomerIO that carries the customer record. Body holds one instance, and
 * Gson maps each field through its @SerializedName key. An instance is either built empty and
 * filled by setters, or built in one step by the four-argument constructor.
 */
package com.zenteria.voltasvcare.ResendSms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SiebelMessage {

    /**
     * Each key keeps its exact JSON spelling and case. Renaming a Java field is harmless, but
     * changing a key string changes the JSON that is read or written.
     */
    @SerializedName("MessageType")
    @Expose
    private String messageType;
    @SerializedName("IntObjectName")
    @Expose
    private String intObjectName;
    @SerializedName("IntObjectFormat")
    @Expose
    private String intObjectFormat;
    /**
     * Unlike the three strings, this holds an object node. If it is left null, Gson omits it under
     * default settings, and the message then carries no customer record.
     */
    @SerializedName("ListOfUPBGResendSMSToCustomerIO")
    @Expose
    private ListOfUPBGResendSMSToCustomerIO listOfUPBGResendSMSToCustomerIO;

    /**
     * No args constructor for use in serialization
     * 
     */
    public SiebelMessage() {
    }

    /**
     * Arguments follow the field order. The first three are all Strings, so swapping two of them
     * still compiles and only shows up in the JSON output.
     */
    public SiebelMessage(String messageType, String intObjectName, String intObjectFormat, ListOfUPBGResendSMSToCustomerIO listOfUPBGResendSMSToCustomerIO) {
        super();
        this.messageType = messageType;
        this.intObjectName = intObjectName;
        this.intObjectFormat = intObjectFormat;
        this.listOfUPBGResendSMSToCustomerIO = listOfUPBGResendSMSToCustomerIO;
    }

    /**
     * 
     * @return
     *     The messageType
     */
    public String getMessageType() {
        return messageType;
    }

    /**
     * 
     * @param messageType
     *     The MessageType
     */
    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * 
     * @return
     *     The intObjectName
     */
    public String getIntObjectName() {
        return intObjectName;
    }

    /**
     * 
     * @param intObjectName
     *     The IntObjectName
     */
    public void setIntObjectName(String intObjectName) {
        this.intObjectName = intObjectName;
    }

    /**
     * 
     * @return
     *     The intObjectFormat
     */
    public String getIntObjectFormat() {
        return intObjectFormat;
    }

    /**
     * 
     * @param intObjectFormat
     *     The IntObjectFormat
     */
    public void setIntObjectFormat(String intObjectFormat) {
        this.intObjectFormat = intObjectFormat;
    }

    /**
     * 
     * @return
     *     The listOfUPBGResendSMSToCustomerIO
     */
    public ListOfUPBGResendSMSToCustomerIO getListOfUPBGResendSMSToCustomerIO() {
        return listOfUPBGResendSMSToCustomerIO;
    }

    /**
     * 
     * @param listOfUPBGResendSMSToCustomerIO
     *     The ListOfUPBGResendSMSToCustomerIO
     */
    public void setListOfUPBGResendSMSToCustomerIO(ListOfUPBGResendSMSToCustomerIO listOfUPBGResendSMSToCustomerIO) {
        this.listOfUPBGResendSMSToCustomerIO = listOfUPBGResendSMSToCustomerIO;
    }

}
