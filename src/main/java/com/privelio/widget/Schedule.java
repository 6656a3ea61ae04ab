/*
 * Plain data holder for one calendar event as read for the widget: its id, date, start and end
 * time, all-day flag and text fields. The calendar id, recurrence rule and duration are filled in
 * after construction.
 */
package com.privelio.widget;

public final class Schedule{
    public int eventId;
    public String title = "(제목 없음)";
    public String location = "";
    public String description = "";
    public boolean allDay;
    
    public int year;
    public int month;
    public int day;

    public int startHour;
    public int startMinute;

    public int endHour;
    public int endMinute;

    /**
     * The rest of the event's row as stored, set by CalendarDataLoader.loadEvents for the main
     * calendar, which builds a Duty from each entry.
     */
    public int calendarId;
    /**
     * The constructor never assigns rrule or duration, so they stay null until a caller sets them.
     */
    public String rrule;
    public String duration;

    /**
     * Arguments: event id, date, start and end time, all-day flag, then title, location, description. The
     * constructor always overwrites the title default, so a null titleArg leaves title null.
     */
    public Schedule(int eventIdArg, int yearArg, int monthArg, int dayArg, int startHourArg, int startMinuteArg, int endHourArg, int endMinuteArg, boolean allDayArg, String titleArg, String locationArg, String descriptionArg){
	eventId = eventIdArg;

	// The month is stored exactly as given, and no conversion between zero-based and one-based
	// months happens here.
	year = yearArg;
	month = monthArg;
	day = dayArg;
	startHour = startHourArg;
	startMinute = startMinuteArg;
	endHour = endHourArg;
	endMinute = endMinuteArg;

	title = titleArg;
	location = locationArg;
	description = descriptionArg;

	allDay = allDayArg;
    }
}
