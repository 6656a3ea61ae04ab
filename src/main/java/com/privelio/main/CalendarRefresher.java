/*
 * Moves data both ways between Duty objects and rows of the provider's events table. refreshMonth
 * reads rows through CalendarDataLoader and updates each ScheduleManager day. onScheduleAdded
 * inserts a row, and onScheduleRemoved deletes one by its raw id. The three sync methods differ
 * only in the extras they pass to requestSync. All shared state lives in CalendarGlobals:
 * selectedMonth holds the year, monthPages holds the pages and userMessage holds the account name.
 */
package com.privelio.main;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.privelio.widget.CalendarDataLoader;
import com.privelio.widget.Schedule;

import java.util.Calendar;
import java.util.HashSet;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Keeps the schedules in the Android calendar provider (content://com.android.calendar): loads a
 * month's events into the month pages, writes and deletes events, and asks for syncs. A Duty's
 * reminder is its event id plus 2615.
 */
public final class CalendarRefresher {
	/**
	 * Inserts go to this URI. A single event is addressed by appending its id.
	 */
	private static final Uri EVENTS = Uri.parse("content://com.android.calendar/events");

	/**
	 * Loads the events of month (1-12) of the shown year into its page, one Duty per occurrence,
	 * through the widget's loader. Callers pass displayMonth - 1 and + 1 unchecked, so 0 and 13
	 * are skipped. The shown month also asks the renderer to rebuild its event atlas.
	 */
	public static void refreshMonth(int month, boolean shown) {
		if (month < 1 || month > 12)
			return;
		// CalendarGlobals.selectedMonth is passed as the year. The result is a raw Vector, so each
		// element is cast to Schedule.
		Vector events = CalendarDataLoader.loadEvents(CalendarGlobals.appContext, CalendarGlobals.selectedMonth, month);
		// Pages are indexed from 0, so month 3 uses monthPages[2].
		Month page = CalendarGlobals.monthPages[month - 1];
		// A Duty whose event no longer falls on its day (edited, deleted or removed by a sync)
		// leaves the page; the others stay as they are, with their alarms.
		HashSet<String> loaded = new HashSet<String>();
		// Each key is day/reminder. For example, event 40 on the 7th gives "7/2655", the same form
		// the check below builds from a day index and getReminder.
		for (int i = 0; i < events.size(); i++)
			loaded.add(((Schedule) events.get(i)).day + "/" + (((Schedule) events.get(i)).eventId + 2615));
		// Index d holds day d + 1. Removal walks each list backwards so that removing index j does
		// not shift entries still to be checked.
		for (int d = 0; d < page.days.size(); d++) {
			Vector<Duty> schedules = page.days.get(d).schedules;
			for (int j = schedules.size() - 1; j >= 0; j--)
				if (!loaded.contains((d + 1) + "/" + schedules.get(j).getReminder()))
					schedules.remove(j);
		}
		for (int i = 0; i < events.size(); i++) {
			Schedule event = (Schedule) events.get(i);
			// Only occurrences on a day of this page of the shown year are placed.
			if (event.year != CalendarGlobals.selectedMonth || event.month != month
					|| event.day < 1 || event.day > page.days.size())
				continue;
			// event.day is 1-based, and the check above makes event.day - 1 a valid index.
			ScheduleManager day = page.days.get(event.day - 1);
			Duty duty = new Duty();
			duty.setDay(day);
			duty.setTitle(event.title == null ? "" : event.title);
			// Memo holds the event description and the Duty's description holds the location.
			// onScheduleAdded maps them back the same way.
			duty.setMemo(event.description);
			duty.setDescription(event.location);
			// An all-day event gets -1 in every time slot, which onScheduleAdded and DayGridCell
			// detect as a start hour below 0.
			if (event.allDay)
				duty.setTimeRange(-1, -1, -1, -1);
			else
				duty.setTimeRange(event.startHour, event.startMinute, event.endHour, event.endMinute);
			duty.setDateTime(-1, -1, -1, -1, -1);
			duty.setReminder(event.eventId + 2615);
			// Other provider fields are kept in Duty slots: priority holds the calendar id, label
			// the rrule and location the duration. onScheduleAdded reads them back through the
			// same getters.
			duty.setPriority(event.calendarId);
			duty.setLabel(event.rrule);
			duty.setLocation(event.duration);
			day.insertScheduleView(duty);
		}
		// The shown day's summary and to-do list follow the page.
		if (page.days.contains(ScheduleOverlay.pendingSchedules))
			CalendarGlobals.mainActivity.runOnUiThread(() -> ScheduleOverlay.showSchedules(ScheduleOverlay.pendingSchedules));
		// Setting CalendarGlobals.isDragging triggers that rebuild. A month that is not shown
		// leaves the flag as it is.
		if (shown)
			CalendarGlobals.isDragging = true;
	}

	/**
	 * Passes its arguments straight to refreshMonth.
	 */
	public static void refresh(int month, boolean shown) {
		refreshMonth(month, shown);
	}

	/**
	 * Writes the Duty as an event of calendar getPriority() and gives it its reminder id. An
	 * all-day Duty (start hour below 0) is stored from UTC midnight to the next, as the provider
	 * keeps all-day events.
	 */
	public static void onScheduleAdded(Context context, Duty duty) {
		ScheduleManager day = duty.getDay();
		int[] time = duty.getTimeRange();
		// A start hour below 0 is the all-day marker that refreshMonth writes.
		boolean allDay = time[0] < 0;
		// All-day times are built in UTC and timed ones in the device zone. eventTimezone below
		// records whichever zone was used.
		Calendar start = Calendar.getInstance(allDay ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
		// clear resets every field, so seconds and milliseconds stay zero after the set calls.
		start.clear();
		// end is cloned after the clear, so it shares the zone and the zeroed fields.
		Calendar end = (Calendar) start.clone();
		if (allDay) {
			start.set(day.getYear(), day.getMonth() - 1, day.getDay());
			// Calendar is lenient by default, so day + 1 past the month's end rolls over. For
			// example, 31 January plus one gives 1 February.
			end.set(day.getYear(), day.getMonth() - 1, day.getDay() + 1);
		} else {
			start.set(day.getYear(), day.getMonth() - 1, day.getDay(), time[0], time[1]);
			end.set(day.getYear(), day.getMonth() - 1, day.getDay(), time[2], time[3]);
		}

		ContentValues values = new ContentValues();
		values.put("calendar_id", duty.getPriority());
		values.put("title", duty.getTitle());
		values.put("description", duty.getMemo());
		values.put("eventLocation", duty.getDescription());
		values.put("dtstart", start.getTimeInMillis());
		values.put("dtend", end.getTimeInMillis());
		values.put("allDay", allDay ? 1 : 0);
		values.put("rrule", duty.getLabel());
		values.put("duration", duty.getLocation());
		values.put("eventTimezone", start.getTimeZone().getID());
		// The insert returns the new event's URI, whose last segment is its id.
		Uri event = context.getContentResolver().insert(EVENTS, values);
		// The long id is narrowed to int before the offset is added. For example, id 40 gives
		// reminder 2655.
		duty.setReminder((int) ContentUris.parseId(event) + 2615);
	}

	/**
	 * A Duty on a day of a year that is not loaded (the lunar add screen's other years): stored as
	 * ScheduleManager.addSchedule stores any Duty, with its event, colour and, when set, its alarm.
	 */
	public static void addDuty(Context context, Duty duty) {
		// Uses the shared CalendarGlobals.database.
		duty.getDay().addSchedule(context, CalendarGlobals.database, duty, false);
	}

	public static void onScheduleRemoved(Context context, int eventId, boolean toast) {
		// withAppendedId needs the raw provider id. A Duty's reminder is 2615 above it.
		context.getContentResolver().delete(ContentUris.withAppendedId(EVENTS, eventId), null, null);
		if (toast)
			CalendarGlobals.showShortToast(context.getString(R.string.schedule_deleted));
	}

	/**
	 * Passes its arguments straight to onScheduleRemoved.
	 */
	public static void refresh(Context context, int eventId, boolean toast) {
		onScheduleRemoved(context, eventId, toast);
	}

	/** Sync on load. Runs before the month pages exist and touches none. */
	public static void refresh() {
		// An empty Bundle asks for an ordinary sync with no flags.
		requestSync(new Bundle());
	}

	/** Sync after a schedule was added, so it is sent at once. */
	public static void refreshAll() {
		Bundle extras = new Bundle();
		// SYNC_EXTRAS_UPLOAD marks the request as sending local changes.
		extras.putBoolean(ContentResolver.SYNC_EXTRAS_UPLOAD, true);
		requestSync(extras);
	}

	/** "Sync now" of the settings. */
	public static void syncNow() {
		Bundle extras = new Bundle();
		// MANUAL makes the sync ignore the automatic-sync settings, and EXPEDITED puts it ahead of
		// queued syncs.
		extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
		extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
		requestSync(extras);
	}

	/**
	 * Asks for a calendar sync of the account named in userMessage; with none named yet, the first
	 * account is taken, as the setup and settings screens do. A process the alarm started has only
	 * the receiver's context.
	 */
	private static void requestSync(Bundle extras) {
		// getAccounts lists every account on the device, of any type.
		Account[] accounts = AccountManager.get(CalendarGlobals.appContext != null ? CalendarGlobals.appContext : CalendarGlobals.serviceContext).getAccounts();
		// An empty userMessage is filled with the first account's name and kept for later calls.
		// With no accounts it stays empty and no sync is requested.
		if (CalendarGlobals.userMessage.equals("") && accounts.length > 0)
			CalendarGlobals.userMessage = accounts[0].name;
		// Every account whose name matches gets a request, so accounts of different types with the
		// same name all sync.
		for (int i = 0; i < accounts.length; i++) {
			if (accounts[i].name.equals(CalendarGlobals.userMessage))
				ContentResolver.requestSync(accounts[i], "com.android.calendar", extras);
		}
	}

	/**
	 * The sync options: sync on load (syncOnLoad), week numbers (showWeekNumbers) and sync after an
	 * add (syncAfterAdd). OK copies the boxes through SettingsSaveListener; Cancel keeps them.
	 */
	public static void showSyncTypeDialog(ConfigActivity configActivity) {
		// The boxes go into SyncOptionsDialog's static fields so that SettingsSaveListener, which
		// is built with no arguments, can read them.
		View view = configActivity.getLayoutInflater().inflate(R.layout.sync_type_dialog, null);
		SyncOptionsDialog.syncOnLoadCheckBox = (CheckBox) view.findViewById(R.id.sync_on_load_check);
		SyncOptionsDialog.weekNumberCheckBox = (CheckBox) view.findViewById(R.id.week_numbers_check);
		SyncOptionsDialog.syncAfterAddCheckBox = (CheckBox) view.findViewById(R.id.sync_after_add_check);
		// Each box starts from the current global value.
		SyncOptionsDialog.syncOnLoadCheckBox.setChecked(CalendarGlobals.syncOnLoad);
		SyncOptionsDialog.weekNumberCheckBox.setChecked(CalendarGlobals.showWeekNumbers);
		SyncOptionsDialog.syncAfterAddCheckBox.setChecked(CalendarGlobals.syncAfterAdd);
		AlertDialog.Builder builder = new AlertDialog.Builder(configActivity);
		builder.setTitle(configActivity.getString(R.string.sync_options));
		builder.setView(view);
		builder.setPositiveButton(configActivity.getString(R.string.confirm), new SettingsSaveListener());
		builder.setNegativeButton(configActivity.getString(R.string.cancel), new SyncOptionsCancelListener());
		builder.show();
	}
}
