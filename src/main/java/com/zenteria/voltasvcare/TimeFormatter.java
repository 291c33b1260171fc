package com.zenteria.voltasvcare;

public class TimeFormatter {

    /**
     * Hours 0 to 11 give "AM", 12 to 23 "PM". Non-numeric input throws NumberFormatException.
     */
    public String formatTime(String nextHour) {
        int stringNextHour=0;

        stringNextHour = Integer.valueOf(nextHour);

        String mmNext=null;
        if(stringNextHour < 12){
            mmNext = "AM";
        }else{
            mmNext = "PM";
        }
        return mmNext;
    }
}
