/*
 * Root of the attendance response; Gson fills its SiebelMessage from the "SiebelMessage" key at
 * the top level of the JSON.
 */
package com.zenteria.voltasvcare.AttendanceResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InsertAttendanceResponse {

    @SerializedName("SiebelMessage")
    @Expose
    public SiebelMessage siebelMessage;
}
