/*
 * Holds a scheme type with a list of action strings and a show flag, each readable and replaceable
 * through getters and setters, and both constructors start the flag as false.
 */
package com.zenteria.voltasvcare;

import java.util.ArrayList;
import java.util.List;

public class ActionableItems {

    String schemeType;
    List<String> actionableItems;
    Boolean isShowing;

    public ActionableItems(String schemeType) {
        this.schemeType = schemeType;
        // Starts with an empty list rather than null, so callers can add to getActionableItems()
        // right away.
        this.actionableItems = new ArrayList<>();
        isShowing = false;
    }

    /**
     * Keeps the caller's list reference itself, so later changes made through that list show up
     * here too.
     */
    public ActionableItems(String schemeType, List<String> actionableItems) {
        this.schemeType = schemeType;
        this.actionableItems = actionableItems;
        isShowing = false;
    }

    public String getSchemeType() {
        return schemeType;
    }

    public void setSchemeType(String schemeType) {
        this.schemeType = schemeType;
    }

    public List<String> getActionableItems() {
        return actionableItems;
    }

    public void setActionableItems(List<String> actionableItems) {
        this.actionableItems = actionableItems;
    }

    public Boolean getShowing() {
        return isShowing;
    }

    public void setShowing(Boolean showing) {
        isShowing = showing;
    }

    @Override
    public String toString() {
        // The show flag is left out of this text.
        return "ActionableItems{" +
                "schemeType='" + schemeType + '\'' +
                ", actionableItems=" + actionableItems +
                '}';
    }
}
