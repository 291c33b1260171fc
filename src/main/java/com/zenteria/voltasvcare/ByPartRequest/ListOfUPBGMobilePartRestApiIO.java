/*
 * Wraps the Header under the key "Header", so this entry in the SiebelMessage takes the shape
 * {"Header":{"PartNum":...,"TechnicianId":...}}.
 */
package com.zenteria.voltasvcare.ByPartRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

    public class ListOfUPBGMobilePartRestApiIO {

        @SerializedName("Header")
        @Expose
        public Header header;

        /**
         * No args constructor for use in serialization
         *
         */
        public ListOfUPBGMobilePartRestApiIO() {
        }

        public ListOfUPBGMobilePartRestApiIO(Header header) {
            this.header = header;
        }

    }
