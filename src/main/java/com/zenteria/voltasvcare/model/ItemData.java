package com.zenteria.voltasvcare.model;

/**
 * One spinner entry for StatusAdapter. The text is fixed by the constructor.
 */
public class ItemData {

    private final String text;

    public ItemData(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
