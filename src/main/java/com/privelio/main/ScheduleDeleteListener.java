package com.privelio.main;

import android.content.DialogInterface;

final class ScheduleDeleteListener implements DialogInterface.OnClickListener
{
	private DeleteButtonListener deleteButtonListener;
	
	ScheduleDeleteListener(DeleteButtonListener deleteBtnListener)
	{
		deleteButtonListener = deleteBtnListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// The Duty comes from the row view's tag. It leaves the visible list first, then the
		// duty's own day and the database.
		Duty sde = (Duty)deleteButtonListener.owner.itemView.getTag();
		PriveLio_TodayInfoActivity.scheduleItems.remove(sde);
		PriveLio_TodayInfoActivity.scheduleAdapter.notifyDataSetChanged();
		sde.getDay().removeSchedule(CalendarGlobals.todayInfoActivity, CalendarGlobals.database, sde, true);
	}
}
