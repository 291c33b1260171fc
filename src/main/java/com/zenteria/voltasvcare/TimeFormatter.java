package com.zenteria.voltasvcare;

public class TimeFormatter {

    /**
     * Hour 12 gives "AM". Non-numeric input throws NumberFormatException.
     */
    public String formatTime(String nextHour) {
        int stringNextHour=0;

        stringNextHour = Integer.valueOf(nextHour);

        String mmNext=null;
        if(stringNextHour <= 12){
            mmNext = "AM";
        }else{
            mmNext = "PM";
        }
        return mmNext;
    }
}
