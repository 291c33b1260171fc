/*
 * Wraps one UPBGResendSMSToCustomer record and sits between SiebelMessage and that record in the
 * resend-SMS JSON tree.
 */
package com.zenteria.voltasvcare.ResendSms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListOfUPBGResendSMSToCustomerIO {

    /**
     * The key contains spaces, which no Java identifier can, so this annotation is what binds it.
     * The field is a single object, so the JSON value must be an object and not an array.
     */
    @SerializedName("UPBG Resend SMS To Customer")
    @Expose
    private UPBGResendSMSToCustomer uPBGResendSMSToCustomer;

    /**
     * No args constructor for use in serialization
     * 
     */
    public ListOfUPBGResendSMSToCustomerIO() {
    }

    public ListOfUPBGResendSMSToCustomerIO(UPBGResendSMSToCustomer uPBGResendSMSToCustomer) {
        super();
        this.uPBGResendSMSToCustomer = uPBGResendSMSToCustomer;
    }

    /**
     * 
     * @return
     *     The uPBGResendSMSToCustomer
     */
    public UPBGResendSMSToCustomer getUPBGResendSMSToCustomer() {
        return uPBGResendSMSToCustomer;
    }

    /**
     * 
     * @param uPBGResendSMSToCustomer
     *     The UPBG Resend SMS To Customer
     */
    public void setUPBGResendSMSToCustomer(UPBGResendSMSToCustomer uPBGResendSMSToCustomer) {
        this.uPBGResendSMSToCustomer = uPBGResendSMSToCustomer;
    }

}
