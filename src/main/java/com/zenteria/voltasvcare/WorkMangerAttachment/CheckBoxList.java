/*
 * Immutable pairing of an integer key with a boolean value; both are set once in the constructor
 * and exposed only through getters.
 */
package com.zenteria.voltasvcare.WorkMangerAttachment;

public class  CheckBoxList{

    private int checkBoxyKey;
    private boolean checkBoxValue;

    public int getCheckBoxyKey() {
        return checkBoxyKey;
    }

    public boolean getCheckBoxValue() {
        return checkBoxValue;
    }

    public CheckBoxList(int checkBoxyKey, boolean checkBoxValue) {
        this.checkBoxyKey = checkBoxyKey;
        this.checkBoxValue = checkBoxValue;

    }

}
