/*
 * Root of the attendance request: Gson writes its Body under the key "body", giving
 * {"body":{"SiebelMessage":{...}}}.
 */
package com.zenteria.voltasvcare.AttendanceRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InsertAttendance {

    @SerializedName("body")
    @Expose
    public Body body;


    public InsertAttendance(Body body) {
        this.body = body;
    }

}
