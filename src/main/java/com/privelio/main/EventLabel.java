package com.privelio.main;

/**
 * Text label owned by a ScheduleManager; index starts at -1.
 */
public final class EventLabel
{
	String text = "";
	private int state = 0;
	int index = -1;
	ScheduleManager owner = null;
	public int count = 0;

	EventLabel(ScheduleManager parent, String text)
	{
		this.text = text;
		this.owner = parent;
	}
}
