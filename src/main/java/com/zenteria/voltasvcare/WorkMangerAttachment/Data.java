/*
 * Gson-mapped holder for an entity ID, a request ID and a list of Dtl entries; @SerializedName
 * fixes each JSON key, and @Expose keeps the field when Gson is built to require that annotation.
 */
package com.zenteria.voltasvcare.WorkMangerAttachment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("entity_id")
    @Expose
    private String entity_id;
    @SerializedName("request_id")
    @Expose
    private String request_id;
    @SerializedName("dtl")
    @Expose
    private List<Dtl> dtl = null;




    public Data(String entityValue,String requestValue,List<Dtl> listDetail) {
        this.entity_id = entityValue;
        this.request_id = requestValue;
        this.dtl = listDetail;

    }


    public String getEntity_id() {
        return entity_id;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public List<Dtl> getDtl() {
        return dtl;
    }

    public void setDtl(List<Dtl> dtl) {
        this.dtl = dtl;
    }

}
