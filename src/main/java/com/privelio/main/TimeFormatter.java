/*
 * Pads clock numbers for display. Values of 100 or more pass through unchanged, and negative
 * values are also below 10, so they get the zero prefix too.
 */
package com.privelio.main;

public final class TimeFormatter {
    /**
     * Values below 10 get a leading zero, so 7 gives "07" and 12 stays "12".
     */
    public static String formatTwoDigits(int time) {
        if (time < 10) {
            return "0" + time;
        }
        return "" + time;
    }
}
