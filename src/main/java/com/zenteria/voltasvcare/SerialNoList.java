/*
 * Holds a fixed pair of strings, a serial key and its value, set once in the constructor and read
 * through getters.
 */
package com.zenteria.voltasvcare;

public class SerialNoList {
    String serialKey;
    String serialValue;

    public String getSerialKey() {
        return serialKey;
    }

    public String getSerialValue() {
        return serialValue;
    }

    public SerialNoList(String serialKey, String serialValue) {
        this.serialKey = serialKey;
        this.serialValue = serialValue;
    }
}
