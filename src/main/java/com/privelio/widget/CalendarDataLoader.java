/*
 * Builds the lists a calendar widget shows for one month: weather forecasts from an XML feed,
 * calendar events from the Android calendar content provider, and birthdays and holidays from a
 * local SQLite database. Each load method is static and returns a new raw Vector. The methods do
 * not call one another, except that loadWeather reuses the class-level Calendar across calls.
 * loadEvents turns repeating events (daily, weekly, monthly, yearly rules) into one Schedule per
 * day of the viewed month and lists single events by day. It then fills each entry's stored fields
 * from the same cursor. Birthday and holiday rows are read by column position.
 */
package com.privelio.widget;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.privelio.main.CalendarGlobals;

public final class CalendarDataLoader {
	/**
	 * Carries the running forecast date for loadWeather. Each forecast_date tag sets it, and each
	 * icon tag takes its date and then moves it one day on. Because it is static, it keeps its
	 * value from one call to the next.
	 */
	private static Calendar calendar = Calendar.getInstance();

	/**
	 * Returns one WeatherForecast per icon tag. Any exception ends parsing, and the forecasts
	 * collected so far are returned, possibly none.
	 */
	public static Vector loadWeather() {
		Vector weatherList = new Vector();
		java.io.InputStream in = null;

		try {
			// The host comes from a system property, with a built-in default, and
			// CalendarGlobals.cityName is appended to the query as it stands.
			URL url = new URL(System.getProperty("privelio.weather.host", "http://www.google.co.kr") + "/ig/api?weather="
					+ CalendarGlobals.cityName);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();

			// The stream is kept in in so the finally block can close it. The feed is decoded with
			// the KSC5601 character set.
			parser.setInput(in = url.openStream(), "KSC5601");

			int parserEvent = parser.getEventType();

			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();

					if (tag.compareTo("day_of_week") == 0) {
						parser.getAttributeValue(0);
					} else if (tag.compareTo("forecast_date") == 0) {
						// The first attribute is read as year-month-day split on hyphens, and
						// month - 1 converts to Calendar's zero-based month. A malformed value
						// throws, which ends parsing with whatever has been collected so far.
						String date[] = parser.getAttributeValue(0).split("-");
						int year = Integer.parseInt(date[0]);
						int month = Integer.parseInt(date[1]);
						int day = Integer.parseInt(date[2]);
						calendar.set(year, month - 1, day);

					} else if (tag.compareTo("icon") == 0) {
						String weather = parser.getAttributeValue(0);

						// The forecast takes the running date, and then the date moves one day on,
						// so consecutive icon tags after one forecast_date get consecutive days.
						WeatherForecast data = new WeatherForecast(
								calendar.get(Calendar.YEAR),
								calendar.get(Calendar.MONTH) + 1,
								calendar.get(Calendar.DAY_OF_MONTH));

						calendar.add(Calendar.DATE, 1);

						// 0: sunny, 1: cloudy, 2: rain, 3: snow, 4: storm
						if (weather.contains("sunny")) {
							data.weather = 0;
						} else if (weather.contains("cloudy")
								|| weather.contains("fog")) {
							data.weather = 1;
						} else if (weather.contains("rain")) {
							data.weather = 2;
						} else if (weather.contains("storm")) {
							data.weather = 4;
						} else if (weather.contains("snow")) {
							data.weather = 3;
						} else {
							// Any icon name not matched above counts as cloudy (1). The tests run
							// in order, so a name holding both rain and snow gives 2.
							data.weather = 1;
						}

						weatherList.add(data);
					}

					break;
				case XmlPullParser.TEXT:
					parser.getName();
					break;
				case XmlPullParser.END_TAG:
					String name = parser.getName();
					if (name.compareTo("title") == 0) {
					}
					break;
				}

				// next() moves to the following parser event, and reaching END_DOCUMENT ends the
				// loop.
				parserEvent = parser.next();
			}

		} catch (Exception e) {

		} finally {
			// Errors while closing are swallowed, so the collected list is still returned.
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}

		return weatherList;
	}

	/**
	 * Returns Schedule entries for month monthInView (1-12) of the current year.
	 */
	public static Vector loadEvents(Context context, int monthInView) {
		// Delegates using the current year, read from a fresh Calendar.
		return loadEvents(context, Calendar.getInstance().get(Calendar.YEAR), monthInView);
	}

	/**
	 * The same for month monthInView of the given year; the main calendar passes the year it shows
	 * (CalendarGlobals.selectedMonth).
	 */
	public static Vector loadEvents(Context context, int year, int monthInView) {

		Vector vec = new Vector();

		// Rows come from the provider's events table. The projection's positions 0 to 11 are the
		// indexes the cursor reads below.
		Uri baseUri = Uri.parse("content://com.android.calendar/events");

		String[] projection = new String[] { "calendar_id", "title",
				"eventLocation", "description", "dtstart",
				"dtend", "allDay", "deleted", "_id",
				"duration", "rrule", "rdate" };

		Vector calIdList = new Vector();
		// syncCalendarIds holds "/"-separated numeric calendar ids; empty segments are skipped, and
		// parseInt throws on any other non-number.
		String calIds[] = CalendarGlobals.syncCalendarIds.split("/");
		String cals = "";
		for (int i = 0; i < calIds.length; i++) {
			if (calIds[i] == null || calIds[i].equals(""))
				continue;
			calIdList.add(Integer.parseInt(calIds[i]));
			// Each id adds a clause ending in " OR ". For ids 1 and 3 the selection becomes
			// calendar_id = 1 OR calendar_id = 3 once the trailing four characters are cut below.
			cals += "calendar_id = " + calIds[i] + " OR ";
		}
		// With no usable id the method returns an empty vector before any query is made.
		if (calIdList.size() == 0)
			return vec;
		cals = cals.substring(0, cals.length() - 4);

		Cursor cur = context.getContentResolver().query(baseUri, projection,
				cals, null, null);

		// When the cursor has no rows, the whole listing is skipped and only close runs.
		if (cur.moveToFirst()) {
			int eventId = 0;
			String title = null;
			String location = null;
			String desc = null;
			long startTimeLong = 0;
			long endTimeLong = 0;
			int allDay = 0;
			int deleted = 0;

			String rrule = null;
			String rdate = null;

			int calendarId = 0;
			String dur = null;
			// One calendar is reused for every row, and its time zone is reset for each row before
			// the start and end are read.
			Calendar d = new GregorianCalendar();

			int eventStartYear = 0;
			int eventStartMonth = 0;
			int eventStartDate = 0;
			int eventStartHour = 0;
			int eventStartMinute = 0;

			int eventEndYear = 0;
			int eventEndMonth = 0;
			int eventEndDate = 0;
			int eventEndHour = 0;
			int eventEndMinute = 0;

			// The loop counts rows but reads the cursor at its current position, so every path
			// through the body must end in moveToNext. Each continue below is preceded by one.
			for (int i = 0; i < cur.getCount(); i++) {

				calendarId = cur.getInt(0);
				title = cur.getString(1);
				location = cur.getString(2);
				desc = cur.getString(3);
				startTimeLong = cur.getLong(4);
				endTimeLong = cur.getLong(5);
				allDay = cur.getInt(6);
				deleted = cur.getInt(7);
				eventId = cur.getInt(8);
				dur = cur.getString(9);
				rrule = cur.getString(10);
				rdate = cur.getString(11);

				// All-day events are kept from UTC midnight to the next, so their day is read in UTC.
				d.setTimeZone(allDay == 1 ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
				// The start and end fields are split out once per row and are shared by every
				// branch below.
				d.setTimeInMillis(startTimeLong);
				eventStartYear = d.get(Calendar.YEAR);
				eventStartMonth = d.get(Calendar.MONTH) + 1;
				eventStartDate = d.get(Calendar.DAY_OF_MONTH);
				eventStartHour = d.get(Calendar.HOUR_OF_DAY);
				eventStartMinute = d.get(Calendar.MINUTE);

				// The end is read in the same zone as the start. For an all-day event that ends at
				// the next UTC midnight, the end date is the day after its last day.
				d.setTimeInMillis(endTimeLong);
				eventEndYear = (d.get(Calendar.YEAR));
				eventEndMonth = d.get(Calendar.MONTH) + 1;
				eventEndDate = d.get(Calendar.DAY_OF_MONTH);
				eventEndHour = d.get(Calendar.HOUR_OF_DAY);
				eventEndMinute = d.get(Calendar.MINUTE);

				// A non-empty rrule makes the row a repeating series. Its branch lists the
				// occurrences and then moves on, so the row never reaches the single-event code.
				if (rrule != null && !rrule.equals("")) { // 반복형 일정
					String rrules[] = rrule.split(";");
					// FREQ starts empty rather than null, so the contains checks below never see
					// null.
					String FREQ = "", BYDAY = null, BYMONTHDAY = null, COUNT = null, INTERVAL = null, UNTIL = null;
					// Each part is sorted by substring. If several parts hold the same key, the
					// last one is kept. A rule without FREQ matches no branch below and lists nothing.
					for (int j = 0; j < rrules.length; j++) {
						String r = rrules[j];
						if (r.contains("FREQ")) {
							FREQ = r;
						} else if (r.contains("COUNT")) {
							COUNT = r;
						} else if (r.contains("UNTIL")) {
							UNTIL = r;
						} else if (r.contains("BYDAY")) {
							BYDAY = r;
						} else if (r.contains("BYMONTHDAY")) {
							BYMONTHDAY = r;
						} else if (r.contains("INTERVAL")) {
							INTERVAL = r;
						}
					}

					// until keeps the first eight characters of the UNTIL value as digits
					// YYYYMMDD. Below, until / 10000 is the year, (until % 10000) / 100 the month
					// and until % 100 the day.
					int until = 0;
					// Without INTERVAL every period counts (1). Without COUNT, count stays 0, and
					// the COUNT branches are only taken when COUNT is present.
					int interval = 1;
					int count = 0;

					if (UNTIL != null) {
						until = Integer.parseInt(UNTIL.split("=")[1]
								.substring(0, 8));
					}

					if (INTERVAL != null) {
						interval = Integer.parseInt(INTERVAL.split("=")[1]);
					}

					if (COUNT != null) {
						count = Integer.parseInt(COUNT.split("=")[1]);
					}

					if (FREQ.contains("DAILY")) {
						// A deleted daily series lists nothing.
						if (deleted == 0) {
							Calendar e = Calendar.getInstance();

							// Recurrence : COUNT
							if (COUNT != null) {
								// The walk starts at the series start and moves interval days per
								// occurrence. It counts every occurrence, including those outside
								// the viewed month, until count is reached. For COUNT=3 and
								// INTERVAL=2 the days are start, start+2 and start+4.
								e.clear();
								e.set(eventStartYear, eventStartMonth - 1,
										eventStartDate);
								e.getTimeInMillis();
								int occur = 0;

								while (true) {
									if (e.get(Calendar.YEAR) == year
											&& e.get(Calendar.MONTH) + 1 == monthInView) {
										// A null or empty title is replaced once, and the
										// replacement stays for the rest of this row.
										if (title == null || title.equals(""))
											title = new String("(No title)");
										vec.add(new Schedule(
												eventId, e.get(Calendar.YEAR),
												e.get(Calendar.MONTH) + 1, e
														.get(Calendar.DATE),
												eventStartHour,
												eventStartMinute, eventEndHour,
												eventEndMinute,
												(allDay == 1) ? true : false,
												title, "", ""));
									}

									occur++;
									if (occur == count)
										break;

									e.add(Calendar.DAY_OF_MONTH, interval);
								}

								int eventFinalYear = e.get(Calendar.YEAR);
								int eventFinalMonth = e.get(Calendar.MONTH);
								int eventFinalDate = e.get(Calendar.DAY_OF_MONTH);
							} else if (UNTIL != null) {
								// The end date is built from until in a cleared calendar, so its
								// fields come back normalized.
								e.clear();
								e.set(until / 10000,
										(until % 10000) / 100 - 1, until % 100);
								int eventFinalYear = e.get(Calendar.YEAR);
								int eventFinalMonth = e.get(Calendar.MONTH) + 1;
								int eventFinalDate = e.get(Calendar.DAY_OF_MONTH);

								e.clear();
								e.set(eventStartYear, eventStartMonth - 1,
										eventStartDate);
								// msTime is the series start. Each day's distance from it is
								// rounded to whole days, so a 23- or 25-hour day across a
								// daylight-saving change still counts as one day.
								long msTime = e.getTimeInMillis();

								while (true) {

									// A day is listed when its distance from the start is a
									// multiple of interval and it lies in the viewed month and
									// year. For INTERVAL=3 that means days 0, 3 and 6.
									if (Math.round((e.getTimeInMillis() - msTime) / 86400000.0)
											% interval == 0
											&& e.get(Calendar.YEAR) == year
											&& e.get(Calendar.MONTH) + 1 == monthInView) {
										if (title == null || title.equals(""))
											title = new String("(No title)");
										vec.add(new Schedule(
												eventId, e.get(Calendar.YEAR),
												e.get(Calendar.MONTH) + 1, e
														.get(Calendar.DATE),
												eventStartHour,
												eventStartMinute, eventEndHour,
												eventEndMinute,
												(allDay == 1) ? true : false,
												title, "", ""));
									}

									// The walk ends only on the day equal to the end date, after
									// that day has been considered for listing.
									if (e.get(Calendar.YEAR) == eventFinalYear
											&& e.get(Calendar.MONTH) + 1 == eventFinalMonth
											&& e.get(Calendar.DAY_OF_MONTH) == eventFinalDate) {
										break;
									}
									// Days advance one at a time; the interval is applied by the
									// modulo test above, not by the step.
									e.add(Calendar.DAY_OF_MONTH, 1);
								}
							} else {
								// With neither COUNT nor UNTIL, the walk runs to 31 December of
								// the viewed year.
								int eventFinalYear = year;
								int eventFinalMonth = 12;
								int eventFinalDate = 31;

								e.clear();
								e.set(eventStartYear, eventStartMonth - 1,
										eventStartDate);
								long msTime = e.getTimeInMillis();

								while (true) {
									// Past the final date (a later start, or a skipped week) the walk ends.
									if (e.get(Calendar.YEAR) * 10000 + (e.get(Calendar.MONTH) + 1) * 100 + e.get(Calendar.DAY_OF_MONTH) > eventFinalYear * 10000 + eventFinalMonth * 100 + eventFinalDate)
										break;

									if (Math.round((e.getTimeInMillis() - msTime) / 86400000.0)
											% interval == 0
											&& e.get(Calendar.YEAR) == year
											&& e.get(Calendar.MONTH) + 1 == monthInView) {
										if (title == null || title.equals(""))
											title = new String("(No title)");
										vec.add(new Schedule(
												eventId, e.get(Calendar.YEAR),
												e.get(Calendar.MONTH) + 1, e
														.get(Calendar.DATE),
												eventStartHour,
												eventStartMinute, eventEndHour,
												eventEndMinute,
												(allDay == 1) ? true : false,
												title, "", ""));
									}

									if (e.get(Calendar.YEAR) == eventFinalYear
											&& e.get(Calendar.MONTH) + 1 == eventFinalMonth
											&& e.get(Calendar.DAY_OF_MONTH) == eventFinalDate) {
										break;
									}

									e.add(Calendar.DAY_OF_MONTH, 1);
								}
							}
						}

					} else if (FREQ.contains("WEEKLY")) {
						// weekdays is indexed by DAY_OF_WEEK - 1, so 0 is Sunday and 6 is
						// Saturday, matching the order of the checks below.
						boolean weekdays[] = new boolean[7];
						// Without BYDAY the series repeats on its start's weekday.
						if (BYDAY == null)
							BYDAY = new String[] { "SU", "MO", "TU", "WE", "TH", "FR", "SA" }[new GregorianCalendar(eventStartYear, eventStartMonth - 1, eventStartDate).get(Calendar.DAY_OF_WEEK) - 1];
						// BYDAY is matched by substring, so a value such as BYDAY=MO,WE sets
						// indexes 1 and 3.
						if (BYDAY.contains("SU"))
							weekdays[0] = true; // 일
						if (BYDAY.contains("MO"))
							weekdays[1] = true; // 월
						if (BYDAY.contains("TU"))
							weekdays[2] = true; // 화
						if (BYDAY.contains("WE"))
							weekdays[3] = true; // 수
						if (BYDAY.contains("TH"))
							weekdays[4] = true; // 목
						if (BYDAY.contains("FR"))
							weekdays[5] = true; // 금
						if (BYDAY.contains("SA"))
							weekdays[6] = true; // 토

						// A deleted weekly series lists nothing, though its weekdays are still
						// parsed.
						if (deleted == 0) {
							Calendar e = Calendar.getInstance();

							// Recurrence : COUNT
							if (COUNT != null) {
								e.clear();
								e.set(eventStartYear, eventStartMonth - 1,
										eventStartDate);
								// occur counts only days on a listed weekday, from the series
								// start, whether or not they fall in the viewed month.
								int occur = 0;

								while (true) {
									if (weekdays[e.get(Calendar.DAY_OF_WEEK) - 1]) {
										if (e.get(Calendar.YEAR) == year
												&& e.get(Calendar.MONTH) + 1 == monthInView) {
											if (title == null || title.equals(""))
												title = new String("(No title)");
											vec.add(new Schedule(
													eventId, e.get(Calendar.YEAR),
													e.get(Calendar.MONTH) + 1, e
															.get(Calendar.DATE),
													eventStartHour,
													eventStartMinute, eventEndHour,
													eventEndMinute,
													(allDay == 1) ? true : false,
													title, "", ""));
										}
										occur++;
									}

									if (occur == count)
										break;

									// Weeks run from Sunday to Saturday here. After a Saturday the
									// walk jumps (interval - 1) * 7 + 1 days, skipping the weeks
									// between periods, so with INTERVAL=2 a Saturday is followed
									// by the Sunday eight days later.
									if (e.get(Calendar.DAY_OF_WEEK) == 7) {
										e.add(Calendar.DAY_OF_MONTH,
												(interval - 1) * 7 + 1);
									} else
										e.add(Calendar.DAY_OF_MONTH, 1);
								}

							} else if (UNTIL != null) {
								e.clear();
								e.set(until / 10000,
										(until % 10000) / 100 - 1, until % 100);

								int eventFinalYear = e.get(Calendar.YEAR);
								int eventFinalMonth = e.get(Calendar.MONTH) + 1;
								int eventFinalDate = e.get(Calendar.DAY_OF_MONTH);

								e.clear();
								e.set(eventStartYear, eventStartMonth - 1,
										eventStartDate);

								while (true) {
									// The walk stops once it is past the end date, because a jump
									// after Saturday can step over that date.
									if (e.get(Calendar.YEAR) * 10000 + (e.get(Calendar.MONTH) + 1) * 100 + e.get(Calendar.DAY_OF_MONTH) > eventFinalYear * 10000 + eventFinalMonth * 100 + eventFinalDate)
										break;
									if (weekdays[e.get(Calendar.DAY_OF_WEEK) - 1]
											&& e.get(Calendar.YEAR) == year
											&& e.get(Calendar.MONTH) + 1 == monthInView) {
										if (title == null || title.equals(""))
											title = new String("(No title)");
										vec.add(new Schedule(
												eventId, e.get(Calendar.YEAR),
												e.get(Calendar.MONTH) + 1, e
														.get(Calendar.DATE),
												eventStartHour,
												eventStartMinute, eventEndHour,
												eventEndMinute,
												(allDay == 1) ? true : false,
												title, "", ""));
									}

									if (e.get(Calendar.YEAR) == eventFinalYear
											&& e.get(Calendar.MONTH) + 1 == eventFinalMonth
											&& e.get(Calendar.DAY_OF_MONTH) == eventFinalDate) {
										break;
									}

									if (e.get(Calendar.DAY_OF_WEEK) == 7) {
										e.add(Calendar.DAY_OF_MONTH,
												(interval - 1) * 7 + 1);
									} else
										e.add(Calendar.DAY_OF_MONTH, 1);
								}
							} else {

								// Without COUNT or UNTIL the weekly walk runs to 31 December of
								// the viewed year, as in the daily case.
								int eventFinalYear = year;
								int eventFinalMonth = 12;
								int eventFinalDate = 31;

								e.clear();
								e.set(eventStartYear, eventStartMonth - 1,
										eventStartDate);

								while (true) {
									if (e.get(Calendar.YEAR) * 10000 + (e.get(Calendar.MONTH) + 1) * 100 + e.get(Calendar.DAY_OF_MONTH) > eventFinalYear * 10000 + eventFinalMonth * 100 + eventFinalDate)
										break;
									if (weekdays[e.get(Calendar.DAY_OF_WEEK) - 1]
											&& e.get(Calendar.YEAR) == year
											&& e.get(Calendar.MONTH) + 1 == monthInView) {
										if (title == null || title.equals(""))
											title = new String("(No title)");
										vec.add(new Schedule(
												eventId, e.get(Calendar.YEAR),
												e.get(Calendar.MONTH) + 1, e
														.get(Calendar.DATE),
												eventStartHour,
												eventStartMinute, eventEndHour,
												eventEndMinute,
												(allDay == 1) ? true : false,
												title, "", ""));
									}

									if (e.get(Calendar.YEAR) == eventFinalYear
											&& e.get(Calendar.MONTH) + 1 == eventFinalMonth
											&& e.get(Calendar.DAY_OF_MONTH) == eventFinalDate) {
										break;
									}

									if (e.get(Calendar.DAY_OF_WEEK) == 7) {
										e.add(Calendar.DAY_OF_MONTH,
												(interval - 1) * 7 + 1);
									} else
										e.add(Calendar.DAY_OF_MONTH, 1);
								}
							}
						}

					} else if (FREQ.contains("MONTHLY") && deleted == 0) {
						// skip events whose last occurrence lies before the viewed month
						if (COUNT != null) {
							Calendar e = Calendar.getInstance();

							e.clear();
							e.set(eventStartYear, eventStartMonth - 1,
									eventStartDate);
							// The series start is moved on interval * count - 1 months and
							// compared with the 1st of the viewed month, and the row is skipped if
							// it is earlier. For INTERVAL=1 and COUNT=3 starting in month 1, month
							// 3 is the bound, so viewing month 4 skips the row.
							e.add(Calendar.MONTH, interval * count - 1);

							long eventFarom = e.getTimeInMillis();
							e.clear();
							e.set(year, monthInView - 1,
									1);

							if (eventFarom < e.getTimeInMillis()) {
								// Moving on before continue keeps the cursor in step with the row
								// counter.
								cur.moveToNext();
								continue;
							}
						} else if (UNTIL != null) {
							Calendar e = Calendar.getInstance();

							e.clear();
							e.set(until / 10000, (until % 10000) / 100 - 1,
									until % 100);

							// With UNTIL, the until date itself is compared with the 1st of the
							// viewed month.
							long eventFarom = e.getTimeInMillis();
							e.clear();
							e.set(year, monthInView - 1,
									1);

							if (eventFarom < e.getTimeInMillis()) {
								cur.moveToNext();
								continue;
							}

						}

						Calendar f = Calendar.getInstance();
						f.clear();
						f.set(eventStartYear, eventStartMonth - 1,
								eventStartDate);
						// originMillis, the start date at midnight, is used to drop computed days
						// that are earlier than the series start.
						long originMillis = f.getTimeInMillis();

						if (BYMONTHDAY != null) {
							// The part after = is parsed as a single number.
							int bymonthday = Integer.parseInt(BYMONTHDAY
									.split("=")[1]);

							// Months are counted across years. For example, start month 2, viewed
							// month 8 of the same year and interval 3 give 6 % 3 == 0, so the month
							// matches.
							if (Math.abs((year - eventStartYear) * 12 + monthInView - eventStartMonth)
									% interval == 0) {
								// Math.abs lets months before the start pass the interval test;
								// the originMillis check below then drops them.
								f.clear();
								f.set(year,
										monthInView - 1, bymonthday);
								long eventMillis = f.getTimeInMillis();

								// Calendar is lenient, so a day past the month's end rolls into
								// the next month. Day 31 in a 30-day month becomes the 1st of the
								// next month and is skipped by the month test, as is any day
								// before the series start.
								if (eventMillis < originMillis || f.get(Calendar.MONTH) != monthInView - 1) {
									cur.moveToNext();
									continue;
								}

								if (title == null || title.equals(""))
									title = new String("(No title)");
								vec.add(new Schedule(eventId,
										year, monthInView,
										bymonthday, eventStartHour,
										eventStartMinute, eventEndHour,
										eventEndMinute, (allDay == 1) ? true
												: false, title, "", ""));
							}
						} else if (BYDAY != null) {
							// A value such as BYDAY=2TU splits into the ordinal 2 and the weekday
							// TU. The last two characters name the day, and everything before them
							// must parse as a number.
							String split = BYDAY.split("=")[1];
							int day = Integer.parseInt(split.substring(0,
									split.length() - 2));
							String week = split.subSequence(
									split.length() - 2, split.length())
									.toString();
							// Week takes Calendar's DAY_OF_WEEK value, from 1 for Sunday to 7 for
							// Saturday.
							int Week = 0;

							if (week.contains("SU"))
								Week = 1;
							if (week.contains("MO"))
								Week = 2;
							if (week.contains("TU"))
								Week = 3;
							if (week.contains("WE"))
								Week = 4;
							if (week.contains("TH"))
								Week = 5;
							if (week.contains("FR"))
								Week = 6;
							if (week.contains("SA"))
								Week = 7;

							Calendar weeks = Calendar.getInstance();
							weeks.clear();
							weeks.set(year,
									monthInView - 1, 1);

							// firstWeekOfMonth is the weekday of the 1st of the viewed month.
							int firstWeekOfMonth = weeks
									.get(Calendar.DAY_OF_WEEK);
							int firstWeekOfWeek;

							// The date of the first target weekday comes from the gap to it, and
							// then (day - 1) weeks are added. For a month starting on Thursday (5)
							// with 2TU (Week 3): 8 - (5 - 3) + 7 = 13. For a month starting on
							// Sunday (1) with 1TU: 3 - 1 + 1 = 3.
							if (firstWeekOfMonth > Week)
								firstWeekOfWeek = 8 - (firstWeekOfMonth - Week)
										+ (day - 1) * 7;
							else
								firstWeekOfWeek = Week
										- firstWeekOfMonth
										+ 1
										+ (day - 1) * 7;
							// A negative ordinal counts from the month's end: -1 is the last such
							// weekday.
							if (day < 0) {
								// For a negative ordinal, the calendar itself resolves the weekday
								// and position into a date of the viewed month.
								weeks.set(Calendar.DAY_OF_WEEK, Week);
								weeks.set(Calendar.DAY_OF_WEEK_IN_MONTH, day);
								firstWeekOfWeek = weeks.get(Calendar.DAY_OF_MONTH);
							}

							if (Math.abs((year - eventStartYear) * 12 + monthInView - eventStartMonth)
									% interval == 0) {
								f.clear();
								f.set(year,
										monthInView - 1, firstWeekOfWeek);
								long eventMillis = f.getTimeInMillis();

								// A fifth weekday that the month lacks rolls into the next month
								// and is dropped here, as in the BYMONTHDAY case.
								if (eventMillis < originMillis || f.get(Calendar.MONTH) != monthInView - 1) {
									cur.moveToNext();
									continue;
								}

								if (title == null || title.equals(""))
									title = new String("(No title)");
								vec.add(new Schedule(eventId,
										year, monthInView,
										firstWeekOfWeek, eventStartHour,
										eventStartMinute, eventEndHour,
										eventEndMinute, (allDay == 1) ? true
												: false, title, "", ""));
							}
						}

					} else if (FREQ.contains("YEARLY") && deleted == 0) {
						// skip events whose last occurrence lies before the viewed month
						if (COUNT != null) {
							Calendar e = Calendar.getInstance();
							e.clear();
							e.set(eventStartYear, eventStartMonth - 1,
									eventStartDate);
							// As in the monthly case, the start moved on interval * count - 1
							// years bounds the series.
							e.add(Calendar.YEAR, interval * count - 1);
							long eventFarom = e.getTimeInMillis();

							e.clear();
							e.set(year, monthInView - 1,
									1);

							if (eventFarom < e.getTimeInMillis()) {
								cur.moveToNext();
								continue;
							}

						} else if (UNTIL != null) {
							Calendar e = Calendar.getInstance();
							e.clear();

							CalendarGlobals.logInfo("untilDate : " + until);

							e.set(until / 10000, (until % 10000) / 100 - 1,
									until % 100);

							long eventFarom = e.getTimeInMillis();

							e.clear();
							e.set(year, monthInView - 1,
									1);

							if (eventFarom < e.getTimeInMillis()) {
								cur.moveToNext();
								continue;
							}

						}
						// Listed only in its own month, from its start year, every interval years.
						if (eventStartMonth == monthInView && year >= eventStartYear && (year - eventStartYear) % interval == 0)
						vec.add(new Schedule(eventId,
								year, monthInView,
								eventStartDate, eventStartHour, eventStartMinute,
								eventEndHour, eventEndMinute,
								(allDay == 1) ? true : false, title, "", ""));
					}

					// Every repeating row, whether listed or not, moves the cursor on here.
					cur.moveToNext();
					continue;
				}

				// A single event is kept if it starts, or (timed) ends, in the viewed month and year.
				if (!(eventStartYear == year && eventStartMonth == monthInView || allDay != 1 && eventEndYear == year && eventEndMonth == monthInView)) {
					cur.moveToNext();
					continue;
				}

				// Deleted single events list nothing but still move the cursor on below.
				if (deleted == 0) {

					// An exception while listing one event is swallowed: entries already added for
					// it stay, and the loop goes on.
					try {
						// A timed event whose start and end month-and-day differ is listed on each
						// day it spans. All-day events and same-day events are listed once, on
						// their start date.
						if (!(eventStartMonth == eventEndMonth
								&& eventStartDate == eventEndDate)
								&& allDay != 1) {
							// The days are walked on a calendar, so a span over a month end ends; only
							// the days of the viewed month are listed.
							Calendar day = new GregorianCalendar(eventStartYear, eventStartMonth - 1, eventStartDate);
							// For a timed event from the 30th of the previous month to the 2nd of
							// the viewed month, the walk covers three days and lists only the 1st
							// and the 2nd.
							do {
								if (day.get(Calendar.YEAR) == year && day.get(Calendar.MONTH) + 1 == monthInView)
								vec.add(new Schedule(eventId,
										day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
										day.get(Calendar.DATE), eventStartHour,
										eventStartMinute, eventEndHour,
										eventEndMinute,
										(allDay == 1) ? true : false, title,
										"", ""));
								if (day.get(Calendar.MONTH) + 1 == eventEndMonth && day.get(Calendar.DATE) == eventEndDate)
									break;
								day.add(Calendar.DATE, 1);
							} while (true);
						} else
							vec.add(new Schedule(eventId,
									eventStartYear, eventStartMonth,
									eventStartDate, eventStartHour,
									eventStartMinute, eventEndHour,
									eventEndMinute, (allDay == 1) ? true
											: false, title, "", ""));

					} catch (Exception e) {

					}

				}
				cur.moveToNext();
			}

			// Each entry also carries its event's row as stored (calendar, place, description,
			// duration and repeat rule), which the main calendar builds its Duty from.
			for (int i = 0; i < vec.size(); i++) {
				// Each entry's row is found by scanning from the first row until _id (column 8)
				// equals its eventId, so entries from the same event get the same values.
				Schedule entry = (Schedule) vec.get(i);
				cur.moveToFirst();
				while (cur.getInt(8) != entry.eventId)
					cur.moveToNext();
				entry.calendarId = cur.getInt(0);
				entry.location = cur.getString(2);
				entry.description = cur.getString(3);
				entry.duration = cur.getString(9);
				entry.rrule = cur.getString(10);
			}
		}

		// The cursor is closed on both the empty and non-empty paths, once the fill loop no longer
		// needs it.
		cur.close();

		return vec;
	}

	public static Vector loadBirthdays(SQLiteDatabase db, int month) {
		Vector vec = new Vector();

		// month is concatenated into the SQL, and the matching rows are read by column positions 0
		// to 3, so the table's column order matters.
		Cursor cursor = db
				.rawQuery(
						"SELECT * FROM PriveLio_birthday WHERE month ="
								+ (month) + ";", null);
		// On an empty result isAfterLast is true at once, so the loop does not run and an empty
		// vector is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			int day = cursor.getInt(0);
			int realY = cursor.getInt(1);
			int disM = cursor.getInt(2);
			String name = cursor.getString(3);

			vec.add(new Birthday(day, realY, disM, name));

			cursor.moveToNext();
		}

		cursor.close();

		return vec;
	}

	public static Vector loadHolidays(SQLiteDatabase db, int month) {
		Vector vec = new Vector();
		Cursor cursor = db
				.rawQuery(
						"SELECT * FROM PriveLio_holiday WHERE month ="
								+ month + ";", null);
		// As with birthdays, an empty result skips the loop, and columns are read by position 0 to
		// 4.
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			int realY = cursor.getInt(0);
			int disM = cursor.getInt(1);
			int day = cursor.getInt(2);
			int type = cursor.getInt(3);
			String name = cursor.getString(4);

			// The rows hold (id, year, month, date, name); the widgets show the current year only.
			if (disM == Calendar.getInstance().get(Calendar.YEAR))
			vec.add(new Holiday(realY, disM, day, type, name));
			cursor.moveToNext();
		}

		cursor.close();

		return vec;
	}
}
