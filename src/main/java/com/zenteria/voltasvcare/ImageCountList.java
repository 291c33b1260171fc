/*
 * Holds one row count, set in the constructor and read through getCount.
 */
package com.zenteria.voltasvcare;

public class ImageCountList {
    int count;
    public int getCount(){
        return count;
    }

    public ImageCountList(int rowCount){
        count=rowCount;
    }
}
