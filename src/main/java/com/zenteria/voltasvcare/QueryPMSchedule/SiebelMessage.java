/*
 * Message for the PM schedule query; beside the header strings and the line-items payload it also
 * has a MessageId, written under the key "MessageId".
 */
package com.zenteria.voltasvcare.QueryPMSchedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SiebelMessage {
    @SerializedName("MessageId")
    @Expose
    public String messageId;
    @SerializedName("MessageType")
    @Expose
    public String messageType;
    @SerializedName("IntObjectName")
    @Expose
    public String intObjectName;
    @SerializedName("IntObjectFormat")
    @Expose
    public String intObjectFormat;
    @SerializedName("ListOfUPBGPMScheduleLineItemsRestAPIIO")
    @Expose
    public ListOfUPBGPMScheduleLineItemsRestAPIIO listOfUPBGPMScheduleLineItemsRestAPIIO;

    public SiebelMessage() {
    }

    /**
     * Takes messageId first, then the three header strings and the payload, assigning each
     * unchanged; the no-argument constructor leaves all five null.
     */
    public SiebelMessage(String messageId, String messageType, String intObjectName, String intObjectFormat, ListOfUPBGPMScheduleLineItemsRestAPIIO listOfUPBGPMScheduleLineItemsRestAPIIO) {
        this.messageId = messageId;
        this.messageType = messageType;
        this.intObjectName = intObjectName;
        this.intObjectFormat = intObjectFormat;
        this.listOfUPBGPMScheduleLineItemsRestAPIIO = listOfUPBGPMScheduleLineItemsRestAPIIO;
    }
}
