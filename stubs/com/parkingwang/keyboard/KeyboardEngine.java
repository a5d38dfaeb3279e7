// Stand-in for the parkingwang plate keyboard's KeyboardEngine (not served): which keys a plate
// cell takes, and whether the OK key shows.
package com.parkingwang.keyboard;

public class KeyboardEngine {
    public static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    public static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ";
    public static final String DIGITS = "0123456789";

    public boolean hideOKKey = false;

    public void setHideOKKey(boolean hide) {
        this.hideOKKey = hide;
    }

    /** A province for the first cell, a letter for the second, letters and digits after. */
    public String keysFor(int index) {
        if (index == 0) {
            return PROVINCES;
        }
        // Only these sets are offered, whereas the parkingwang engine also offers special-plate
        // characters.
        return index == 1 ? LETTERS : DIGITS + LETTERS;
    }
}
