package com.zenteria.voltasvcare;

/**
 * Holds one process-wide flag, which goes back to true whenever the process restarts.
 */
public class ConstantsClass {

    /*
     * whether the app is coming from the background state
     * */
    public static Boolean APP_FROM_BACKGROUND_STATE=true;

}
