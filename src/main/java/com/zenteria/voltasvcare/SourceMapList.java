package com.zenteria.voltasvcare;

import java.io.Serializable;

/**
 * Source of one attached image: the image kind ("Serial No.", "Bill" or "Part") and where it came
 * from ("Camera" or "Gallery"). Lists of these are stored with Gson, so the field names are the
 * JSON keys of saved data and must not be renamed.
 */
public class SourceMapList implements Serializable {
    private static final long serialVersionUID = 1L;

    String partKey;
    String partValue;

    public String getPartValue() {
        return partValue;
    }

    public SourceMapList(String partKey, String partValue) {
        this.partKey = partKey;
        this.partValue = partValue;
    }
}
