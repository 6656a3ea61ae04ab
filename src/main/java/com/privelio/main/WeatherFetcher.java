/*
 * Fetches weather XML over HTTP from the host in the privelio.weather.host system property, or a
 * built-in default, and walks it with a pull parser. showLocationDialog shows a location entry
 * dialog and keeps its text view and validate button in static fields. isValidLocation checks a
 * location by looking for a problem_cause element. run reads the forecast for
 * CalendarGlobals.cityName and writes a weather index onto calendar days.
 */
package com.privelio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class WeatherFetcher implements Runnable {
    /**
     * Package-visible, and replaced by each showLocationDialog call with the view from the newest
     * dialog.
     */
    static TextView weatherLocationText;
    private static Button validateButton;
    /**
     * Day the next icon element writes to; set by forecast_date and moved on after each icon.
     */
    private ScheduleManager currentDay;

    public static void showLocationDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("PriveLio \r\nweather location");
        builder.setIcon(R.drawable.icon_privelio_bold);
        View view = activity.getLayoutInflater().inflate(R.layout.weather_location, null);
        weatherLocationText = (TextView)view.findViewById(R.id.weather_location_test);
        WeatherFetcher.validateButton = (Button)view.findViewById(R.id.weather_validation);
        WeatherFetcher.validateButton.setOnClickListener(new LocationValidateListener());
        builder.setPositiveButton("Ok", new LocationSaveListener());
        builder.setNegativeButton("Cancel", new EmptyClickListener()).setView(view).show();
    }

    /**
     * Returns false as soon as a problem_cause start tag appears, and on any exception such as a
     * network or parse failure. It returns true only when the document ends without one.
     */
    public static boolean isValidLocation(String location) {
        String address = System.getProperty("privelio.weather.host", "http://www.google.co.kr") + "/ig/api?weather=" + location;
        InputStream stream = null;

        try {
            URL url = new URL(address);
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserFactory.newPullParser();
            stream = url.openStream();
            parser.setInput(stream, null);
            int type = parser.getEventType();
            // Only start tags are checked; every other event just advances the parser.
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if(tag.compareTo("problem_cause") == 0) {
                            return false;
                        }
                        break;
                }
                type = parser.next();
            }
            return true;
        } catch (Exception exception) {
        } finally {
            // Runs on every path, including the early return false, so the stream is always closed
            // once opened.
            try {
                if (stream != null)
                    stream.close();
            } catch (Exception e) {}
        }
        return false;
    }

    /**
     * Any exception ends the walk silently: days already updated keep their new index and
     * loadState is left as it was.
     */
    public final void run() {
        InputStream stream = null;
        try {
            URL url = new URL(System.getProperty("privelio.weather.host", "http://www.google.co.kr") + "/ig/api?weather=" + CalendarGlobals.cityName);
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserFactory.newPullParser();
            stream = url.openStream();
            // Decodes the stream as KSC5601, while isValidLocation passes null instead.
            parser.setInput(stream, "KSC5601");
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                String tag;
                switch (type) {
                    case XmlPullParser.START_TAG:
                        tag = parser.getName();
                        if(tag.compareTo("day_of_week") == 0) {
                            parser.getAttributeValue(0);
                        } else {
                            String[] ymd;
                            int month;
                            int day;
                            if(tag.compareTo("forecast_date") == 0) {
                                // The value is split on '-' into three parts; month 3 and day 7
                                // select monthPages[2].days index 6.
                                ymd = parser.getAttributeValue(0).split("-");
                                Integer.parseInt(ymd[0]);
                                month = Integer.parseInt(ymd[1]);
                                day = Integer.parseInt(ymd[2]);
                                this.currentDay = (ScheduleManager) CalendarGlobals.monthPages[month - 1].days.get(day - 1);
                            } else if(tag.compareTo("icon") == 0) {
                                String icon = parser.getAttributeValue(0);
                                // The order of tests settles overlaps: a name holding both rain
                                // and snow maps to 2, and a name matching none maps to 1, like
                                // cloudy or fog.
                                if(icon.contains("sunny")) {
                                    this.currentDay.selectedIndex = 0;
                                } else if(icon.contains("cloudy") || icon.contains("fog")) {
                                    this.currentDay.selectedIndex = 1;
                                } else if(icon.contains("rain")) {
                                    this.currentDay.selectedIndex = 2;
                                } else if(icon.contains("storm")) {
                                    this.currentDay.selectedIndex = 4;
                                } else if(icon.contains("snow")) {
                                    this.currentDay.selectedIndex = 3;
                                } else {
                                    this.currentDay.selectedIndex = 1;
                                }

                                // Moves to currentDay.getNext(), so each further icon lands on the
                                // day getNext returns.
                                this.currentDay = this.currentDay.getNext();
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if(parser.getName().compareTo("title") == 0) {
                        }
                        break;
                    case XmlPullParser.TEXT:
                        parser.getName();
                        break;
                }

                type = parser.next();
            }

            // Reached only after the whole document was read; an exception skips it.
            CalendarGlobals.loadState = 0;
        } catch (Exception exception) {
            ;
        } finally {
            try {
                if (stream != null)
                    stream.close();
            } catch (Exception e) {}
        }

    }
}
