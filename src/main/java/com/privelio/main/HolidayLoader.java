/*
 * Rebuilds the holiday table from an online calendar feed. It empties every day's events, drops
 * and recreates the table, downloads the feed for the chosen language and country, and stores one
 * row for each new summary entry. It then reloads the holidays for all twelve months and posts a
 * message to CalendarGlobals.uiHandler: the loaded text on success, or the error text after any
 * exception.
 */
package com.privelio.main;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;

import java.io.InputStream;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class HolidayLoader implements Runnable {
	/**
	 * Text of the latest title tag whose first attribute is html; each later summary is stored
	 * under this name, so a title must come before its summaries.
	 */
	private String holidayTitle = "";
	/**
	 * Same order as countryCodes, so a display name and its feed code share an index.
	 */
	static String[] countryNames = new String[] {
			"Korea, Republic of", "Greece", "South Africa", "Netherland",
			"Norway", "New Zealand", "Taiwan", "Denmark", "Germany", "Russia",
			"Malaysia", "Mexico", "United States", "Vietnam", "Brazil",
			"Sweden", "Spain", "Singapore", "Ireland", "England", "Austria",
			"Italy", "India", "Indonesia", "Japan", "China", "Canada",
			"Thailand", "Portugal", "Poland", "France", "Finland", "Philippine",
			"Australia", "HongKong" };
	/**
	 * Indexed by CalendarGlobals.holidayNation. An index out of range throws inside the try below, so the
	 * run ends with the error message.
	 */
	private static String[] countryCodes = new String[] {
			"south_korea", "greek", "sa", "dutch", "norwegian", "new_zealand",
			"taiwan", "danish", "german", "russian", "malaysia", "mexican",
			"usa", "vietnamese", "brazilian", "swedish", "spain", "singapore",
			"irish", "uk", "austrian", "italian", "indian", "indonesian",
			"japanese", "china", "canadian", "thai", "portuguese", "polish",
			"french", "finnish", "philippines", "australian", "hong_kong_c" };

	@Override
	public final void run() {
		// Days lose their events and have changed set to false before the table is dropped, so
		// none keeps entries from the old table.
		for (int m = 0; m < 12; m++) {
			for (int d = 0; d < CalendarGlobals.monthPages[m].days.size(); d++) {
				ScheduleManager day = (ScheduleManager) CalendarGlobals.monthPages[m].days
						.get(d);
				day.events.clear();
				day.changed = false;
			}
		}

		// A failure while dropping is ignored; createTables runs either way.
		try {
			String query = new StringBuilder("DROP TABLE IF EXISTS ").append(
					"PriveLio_holiday").toString();
			CalendarGlobals.database.execSQL(query);
		} catch (Exception e) {
		}
		CalendarDatabase.createTables();
		InputStream feedStream = null;
		try {
			// viewOffset 1 selects the Korean feed; any other value uses English.
			if (CalendarGlobals.viewOffset == 1) {
				CalendarGlobals.languageCode = "ko";
			} else {
				CalendarGlobals.languageCode = "en";
			}
			// The privelio.holiday.host system property can replace the host; %23 and %40 are the
			// URL-encoded # and @ of the calendar id.
			String url = System.getProperty("privelio.holiday.host", "https://www.google.com") + "/calendar/feeds/"
					+ CalendarGlobals.languageCode + "."
					+ countryCodes[CalendarGlobals.holidayNation] + "%23holiday%40group.v.calendar.google.com/public/basic";
			URL feedUrl = new URL(url);
			XmlPullParserFactory parserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser xpp = parserFactory.newPullParser();
			feedStream = feedUrl.openStream();
			xpp.setInput(feedStream, null);
			// Type 1 is END_DOCUMENT, so every event is read; 2 is START_TAG.
			for (int eventType = xpp.getEventType(); eventType != 1; eventType = xpp
					.next()) {
				switch (eventType) {
				default:
					break;
				case 2:
					String match = xpp.getName();
					if (match.compareTo("title") == 0) {
						if (xpp.getAttributeValue(0).equals("html")) {
							this.holidayTitle = xpp.nextText();
						}
						break;
					}
					if ((match.compareTo("summary") != 0)
							|| (!xpp.getAttributeValue(0).equals("html")))
						break;
					// The text after the first ": " holds day, month and year in that order. split
					// takes a regex, so the dot in ". " matches any character before a space.
					// Malformed text throws and ends the run with the error message.
					String content = xpp.nextText().split(": ")[1];
					String[] fullDate = content.split(". ");
					int date = Integer.parseInt(fullDate[0]);
					int month = Integer.parseInt(fullDate[1]);
					int year = Integer.parseInt(fullDate[2]);
					ScheduleManager day = new ScheduleManager();
					day.setDate(year, month, date);
					EventLabel event = new EventLabel(day, this.holidayTitle);
					// The duplicate check reads each column from the same getter that the insert
					// below writes into it, so an identical entry is skipped; the name is bound as
					// a parameter.
					Cursor dupCursor = CalendarGlobals.database.rawQuery(
							new StringBuilder("SELECT * FROM ")
									.append("PriveLio_holiday")
									.append(" WHERE ").append("name")
									.append(" = ?")
									.append(" AND ").append("date")
									.append(" = ").append(event.owner.getYear())
									.append(" AND ").append("month")
									.append(" = ").append(event.owner.getMonth())
									.append(" AND ").append("year")
									.append(" = ").append(event.owner.getDay())
									.append(";").toString(),
							new String[] { event.text });
					boolean flgDuplicated = dupCursor.getCount() > 0;
					dupCursor.close();
					if (flgDuplicated)
						break;
					String query = new StringBuilder(
							"INSERT INTO  PriveLio_holiday (").append("year")
							.append(",").append("month").append(",")
							.append("date").append(",").append("name")
							.append(") VALUES ('").append(event.owner.getDay())
							.append("','").append(event.owner.getMonth())
							.append("','").append(event.owner.getYear())
							.append("',?);")
							.toString();
					try {
						CalendarGlobals.database.execSQL(query, new Object[] { event.text });
						// MAX(id) is read right after the insert and kept as the new row's index;
						// a failed insert or lookup is only logged, and parsing goes on.
						Cursor maxCursor = CalendarGlobals.database.rawQuery(
								new StringBuilder("SELECT MAX(").append("id")
										.append(") FROM ")
										.append("PriveLio_holiday").append(";")
										.toString(), null);
						maxCursor.moveToFirst();
						event.index = maxCursor.getInt(0);
						maxCursor.close();
					} catch (Exception e) {
						CalendarGlobals.logInfo((Object) e.getMessage());
					}
					break;
				case 3:
					if (xpp.getName().compareTo("title") == 0)
						;
					break;
				case 4:
					xpp.getName();
				}
			}
			// Holidays are reloaded only after the whole feed is stored, with one call per month
			// using 1-based numbers.
			for (int month = 0; month < 12; month++) {
				CalendarDatabase.loadHolidays(month + 1);
			}
			CalendarGlobals.loadState = 0;
			Message msg = CalendarGlobals.uiHandler.obtainMessage();
			Bundle b = new Bundle();
			b.putString("message",
					CalendarGlobals.mainActivity.getString(R.string.holiday_loaded));
			msg.setData(b);
			CalendarGlobals.uiHandler.sendMessage(msg);
		} catch (Exception e) {
			// A bad country index, a network failure or a parse failure all land here, and
			// loadState is left unchanged.
			Message msg = CalendarGlobals.uiHandler.obtainMessage();
			Bundle b = new Bundle();
			b.putString("message", CalendarGlobals.mainActivity.getString(R.string.error));
			msg.setData(b);
			CalendarGlobals.uiHandler.sendMessage(msg);
		} finally {
			// The stream is closed on both paths, and errors from closing are ignored.
			try {
				if (feedStream != null)
					feedStream.close();
			} catch (Exception e) {}
		}
	}
}
