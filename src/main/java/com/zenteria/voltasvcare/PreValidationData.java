/*
 * Holds one prevalidation string, set through the constructor and read or replaced through its
 * getter and setter.
 */
package com.zenteria.voltasvcare;

import java.util.List;

public class PreValidationData {

    private List<String> prevalidationList;
    private String prevaliststr;

    public PreValidationData(String prevaliststr) {
        this.prevaliststr = prevaliststr;
    }

    public String getPrevaliststr() {
        return prevaliststr;
    }

    public void setPrevaliststr(String prevaliststr) {
        this.prevaliststr = prevaliststr;
    }
}
