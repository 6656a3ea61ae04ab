/*
 * Loads calendar data off the main thread and then builds the calendar view and the to-do list on
 * the UI thread. onPreExecute shows a translucent full-screen progress dialog. doInBackground runs
 * loadData, which may refresh the calendar, then creates the database tables and loads the D-days.
 * onPostExecute attaches a new CalendarGLView to the activity and wires the to-do list into
 * CalendarGlobals. Last, it shows the pressed cell's schedules and closes the dialog.
 */
package com.privelio.main;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Calendar;

/**
 * <pre>
 *     LoadDataTask Class
 *         -   설   명 : 캘린더에 필요한 Data로드 및 구성
 * </pre>
 */
final class LoadDataTask extends AsyncTask<Object, Integer, Object> {
	/**
	 * Created in onPreExecute and dismissed in onPostExecute, so the task must run through
	 * execute() for this field to be set before it is dismissed.
	 */
	private Dialog progressDialog;

	final PriveLio_Main_Activity activity;

	/**
	 * 생성자
	 * 
	 */
	public LoadDataTask(PriveLio_Main_Activity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * loadData 메소드 (데이터를 로드한다.)
	 * 
	 * @return Object : loadData의 결과
	 */
	private static Void loadData() {
		long time = Calendar.getInstance().getTimeInMillis();
		CalendarGlobals.logInfo("Property load : " + (Calendar.getInstance().getTimeInMillis() - time));

		// The refresh runs only when both automatic sync and sync-on-load are on, and it finishes
		// before the tables are created.
		if (CalendarGlobals.autoSync && CalendarGlobals.syncOnLoad) // 음력
			CalendarRefresher.refresh();

		time = Calendar.getInstance().getTimeInMillis();
		// Tables are created before loadDdays so that the D-day load has tables to read from.
		CalendarDatabase.createTables();
		CalendarGlobals.logInfo("File & Build Table load : " + (Calendar.getInstance().getTimeInMillis() - time));

		time = Calendar.getInstance().getTimeInMillis();
		CalendarDatabase.loadDdays();
		CalendarGlobals.logInfo("Load data : " + (Calendar.getInstance().getTimeInMillis() - time));

		return null;
	}
	
	/**
	 * doInBackground 메소드
	 * 
	 * @return Object : doInBackground의 결과
	 * @param params : Object 배열
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Object doInBackground(Object... params) {
		// loadData always returns null; onPostExecute does not use the result.
		return loadData();
	}
	
	/**
	 * onPostExecute 메소드
	 * 
	 * @param result : doInBackground의 결과
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	public void onPostExecute(Object result) {
		long time = Calendar.getInstance().getTimeInMillis();

		// The new view is stored on the activity, which owns it, and is then added to the
		// gl_container layout.
		activity.helper = new CalendarGLView(CalendarGlobals.mainActivity);
		CalendarGlobals.logInfo("SView initialize : " + (Calendar.getInstance().getTimeInMillis() - time));

		time = Calendar.getInstance().getTimeInMillis();

		((LinearLayout) activity.findViewById(R.id.gl_container)).addView(activity.helper);

		// compute global values
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// Reads the current display's metrics, of which only densityDpi is used.
		activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		CalendarGlobals.selectedIndex = displayMetrics.densityDpi;
		CalendarGlobals.flipAnimation = AnimationUtils.loadAnimation(CalendarGlobals.appContext, R.anim.animtest);
		// The adapter wraps CalendarGlobals.dayCellList, the same list that
		// ScheduleOverlay.showSchedules clears and refills.
		CalendarGlobals.mainView = new TodoListAdapter(CalendarGlobals.appContext, CalendarGlobals.dayCellList);
		CalendarGlobals.listView = (ListView) activity.findViewById(R.id.todolist);
		CalendarGlobals.listView.setAdapter(CalendarGlobals.mainView);
		CalendarGlobals.listView.setAnimation(CalendarGlobals.flipAnimation);
		// The click listener gets this task, not the activity, as its owner.
		CalendarGlobals.listView.setOnItemClickListener(new TodayInfoItemClickListener(this));

		CalendarGlobals.logInfo("Todolist initialize : " + (Calendar.getInstance().getTimeInMillis() - time));
		CalendarGlobals.alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

		// Runs only after the list view and adapter are set up, because showSchedules fills
		// dayCellList for that adapter.
		ScheduleOverlay.showSchedules(CalendarGlobals.pressedCell);
		progressDialog.dismiss();
	}
	
	/**
	 * onPreExecute 메소드
	 * 
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	public void onPreExecute() {
		// Built on CalendarGlobals.mainActivity rather than on the activity field.
		progressDialog = new Dialog(CalendarGlobals.mainActivity, android.R.style.Theme_Translucent_NoTitleBar);
		progressDialog.setContentView(R.layout.progress_bar);
		progressDialog.show();
	}	
}
