/*
 * Holds one day's forecast slot: a date, plus a weather code that stays -1 until code in this
 * package assigns it.
 */
package com.privelio.widget;

public final class WeatherForecast{
    private int year;
    private int month;
    int day;
    int weather;

    public WeatherForecast(int yearArg, int monthArg, int dayArg){
	year = yearArg;
	month = monthArg;
	day = dayArg;
	// weather starts at -1. Year and month are fixed at construction.
	weather = -1;
    }

}
