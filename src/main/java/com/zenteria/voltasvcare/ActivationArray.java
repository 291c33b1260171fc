package com.zenteria.voltasvcare;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The product-activation codes a technician may send to the customer by SMS. Visit_Complete
 * offers them as suggestions and accepts only a code that is exactly one of these (case
 * sensitive).
 */
public class ActivationArray {

    private static final List<String> CODES = Collections.unmodifiableList(Arrays.asList(
            "ACT101",
            "ACT102",
            "ACT103",
            "ACT201",
            "ACT202",
            "ACT301",
            "ACT302",
            "ACT401"
    ));

    /**
     * Returns a new list on every call, so a caller that changes its copy does not change the
     * codes other screens see.
     */
    public static ArrayList<String> getArray() {
        return new ArrayList<>(CODES);
    }
}
