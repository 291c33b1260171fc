package com.zenteria.voltasvcare.modules.utils;

import java.util.ArrayList;

/**
 * Fixed item lists for spinners.
 */
public class STRINGS {

    /**
     * Items of the rate list spinner: the hint, then the product, list and part rates, in the
     * order of the rate images in ListRateFragment. A new list is returned on each call, so the
     * caller may change it.
     */
    public static ArrayList<String> RATE_LIST() {
        ArrayList<String> rateList = new ArrayList<>();
        rateList.add("Select Rate List");
        rateList.add("Product Rate");
        rateList.add("List Rate");
        rateList.add("Part Rate");
        return rateList;
    }
}
