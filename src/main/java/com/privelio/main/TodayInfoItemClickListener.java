/*
 * On any list item click, opens PriveLio_TodayInfoActivity from the task's activity. Position and
 * id are ignored, so every row opens the same screen.
 */
package com.privelio.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class TodayInfoItemClickListener implements AdapterView.OnItemClickListener 
{
	private LoadDataTask loadDataTask;
	
	TodayInfoItemClickListener(LoadDataTask task)
	{
		loadDataTask = task;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) 
	{
		loadDataTask.activity.startActivity(new Intent(CalendarGlobals.appContext, PriveLio_TodayInfoActivity.class));
    }
}
