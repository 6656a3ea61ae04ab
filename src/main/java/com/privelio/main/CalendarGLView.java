/*
 * Builds a year of month pages with week overlays on a GL surface. It fills the day cells with
 * notes from the PriveLio_birthday table and with holidays, then turns touches into month paging,
 * day selection and duty dialogs. All state lives in static CalendarGlobals fields that are shared
 * with CalendarRenderer, ScheduleOverlay and the dialog listeners. loadYear must fill monthPages
 * before resizeViews runs, because resizeViews indexes all twelve pages. In a gesture, ACTION_DOWN
 * records the down point and arms a long-press message, ACTION_MOVE sets the snap target offsetX,
 * and ACTION_UP opens schedules or dialogs.
 */
package com.privelio.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.util.Calendar;

/**
 * Full-screen GL calendar view. Touches follow CalendarGlobals.pendingIndex: 0 or 2 pages through months,
 * and any other value works the week time grid.
 */
public final class CalendarGLView extends GLSurfaceView implements Refreshable{
	CalendarGLView self;
	
	public CalendarGLView(Context context)
	{
		super(context);
		self = this;
		CalendarRenderer.captureToday();
		// Loads the current year so that monthPages exists before the renderer is attached.
		loadYear(Calendar.getInstance().get(Calendar.YEAR));
		
		// The holiday reload runs on a background thread once per request: the flag is cleared and
		// persisted right after the thread starts, so later views skip it.
		if(CalendarGlobals.reloadHoliday) {
			new Thread(new HolidayLoader()).start();
			CalendarGlobals.reloadHoliday = false;
			SettingsStore.save(CalendarGlobals.mainActivity);
		}
		
		// The renderer is kept in CalendarGlobals.themeManager before setRenderer, so other code
		// reaches the same instance.
		CalendarGlobals.themeManager = new CalendarRenderer();
		this.setRenderer(CalendarGlobals.themeManager);
	}
	
	
	/**
	 * Rebuilds all twelve months for year y and replaces monthPages and weekRows with fresh
	 * objects, so notes from an earlier year are dropped. It then attaches birthday rows and
	 * holidays month by month. An exception ends the load part way, which can leave later months
	 * without notes.
	 */
	public static void loadYear(int y) {
		try {
			// Year y is stored in CalendarGlobals.selectedMonth, which setYearMonth reads below.
			CalendarGlobals.selectedMonth = y;
			CalendarGlobals.loadState = 100;
			CalendarGlobals.monthPages = new Month[12];
			CalendarGlobals.weekRows = new ScheduleOverlay[12];
			long nowt = Calendar.getInstance().getTimeInMillis();
	        for(int i=0;i<12;i++)
	        {
	        	CalendarGlobals.monthPages[i] = new Month();
	        	// Months are 1-based here, so i = 0 gives January.
	        	CalendarGlobals.monthPages[i].setYearMonth(CalendarGlobals.selectedMonth, i+1);
	        	CalendarGlobals.monthPages[i].layoutCells();
	        	CalendarGlobals.weekRows[i] = new ScheduleOverlay();
				CalendarGlobals.weekRows[i].month = CalendarGlobals.monthPages[i];
	        }
	        CalendarGlobals.logInfo("test1");
			for(int i=0;i<12;i++)
			{
				CalendarGlobals.logInfo("test2");
				// One query runs per month, matching month = i+1. Columns are read by position: 0
				// is the row id, 1 the month, 2 the day and 3 the name.
				final Cursor mAlarmsCursor = CalendarGlobals.database
					.rawQuery("SELECT * FROM PriveLio_birthday WHERE month ="+(i+1)+";",null);			
				
				// On an empty result moveToFirst leaves the cursor after the last row, so the loop
				// body never runs.
				mAlarmsCursor.moveToFirst();
				while (mAlarmsCursor.isAfterLast() == false) {
					final int rowId = mAlarmsCursor.getInt(0);

					final int month = mAlarmsCursor.getInt(1);
					final int day = mAlarmsCursor.getInt(2);
					
					final String name = mAlarmsCursor.getString(3);
					// February 29 has no cell in a common year, so that row is passed over there.
					if (day > CalendarGlobals.monthPages[month-1].days.size()) {
						mAlarmsCursor.moveToNext();
						continue;
					}
					// Day numbers are 1-based, so day 15 reads list entry 14.
					ScheduleManager se = (ScheduleManager) CalendarGlobals.monthPages[month-1].days.get(day-1);
					DutyNote note = new DutyNote(se,name);
					note.index = rowId;
					
					// skip notes already attached to this day
					boolean alreadyExist=false;
					// A note counts as present when a note on the day has the same row id, so
					// reloading the same year adds nothing twice.
					for(int k=0;k<se.observers.size();k++)
					{
						if(((DutyNote) se.observers.get(k)).index==note.index)
						{
							alreadyExist=true;
							break;
						}
					}
					if(!alreadyExist)
					{
						se.addObserver(note);
					}
					mAlarmsCursor.moveToNext();
				}
				mAlarmsCursor.close();
				// These flags are set again after every month, not once at the end.
				CalendarGlobals.loadState = 0;
				CalendarGlobals.isDragging = true;
				
				CalendarDatabase.loadHolidays(i+1);
				
			}
			CalendarGlobals.logInfo("test3");
			
			// The lock is released only when the loaded year equals today's year (CalendarGlobals.cellWidth).
			if(CalendarGlobals.cellWidth==y)
				CalendarGlobals.isLocked=false;
			
			CalendarGlobals.logInfo("Set Calendar data : "+(Calendar.getInstance().getTimeInMillis()-nowt));
	        
	        // density and fontScale, which onTouchEvent divides by pageYear to find the current
	        // page, return to 0, and displayMonth returns to 1.
	        CalendarGlobals.density = 0;
	        CalendarGlobals.fontScale = 0;
	        CalendarGlobals.displayMonth = 1;
		}
		catch(Exception e)
		{
			// Logging is the only handling, so callers get no signal that the load stopped.
			CalendarGlobals.logInfo(e);
		} 
	}
	
	/**
	 * Rebuilds the size-dependent buffers and lays the months side by side, then posts
	 * AdjacentMonthLoader to the UI thread.
	 */
	public static void resizeViews(int width,int height)
	{
		long nowt = Calendar.getInstance().getTimeInMillis();
		CalendarGlobals.logInfo("texture loading : "+(Calendar.getInstance().getTimeInMillis()-nowt));
		Month.setCellSize(height);
		ScheduleOverlay.buildBuffers(width,height);
		TimelineRenderer.initBuffers((float)width,(float)height);
		for(int i=0;i<12;i++)
		{
			// Month i starts i widths to the right: with width 480, March (i = 2) sits at 960.
			CalendarGlobals.monthPages[i].setOffset((float)i*width);
		}
		CalendarGlobals.displayMonth = CalendarRenderer.getCurrentPage();
		CalendarGlobals.mainActivity.runOnUiThread(new AdjacentMonthLoader());
	}
	
	/**
	 * Pads values below 10 with one zero: 7 becomes "07", and 12 stays "12".
	 */
	private static String padTwoDigits(int value) {
		return (value < 10 ? "0" + value : "" + value);
	}

	/**
	 * Rebuilds each week view's event list from the schedules of its day cells. Clearing the list
	 * first keeps cells from being added twice. It ends by setting the same loadState and
	 * isDragging flags as loadYear.
	 */
	@Override
	public final void refreshData() {
		for(int i=0;i<CalendarGlobals.holidayList.size();i++)
		{
			((CalendarWeekView) CalendarGlobals.holidayList.get(i)).events.clear();
			for(int j=0;j<((CalendarWeekView) CalendarGlobals.holidayList.get(i)).days.size();j++)
			{
				TimelineRenderer dayCell = (TimelineRenderer) ((CalendarWeekView) CalendarGlobals.holidayList.get(i)).days.get(j);
				for(int k=0;k<dayCell.getData().schedules.size();k++)
				{
					Duty entry = (Duty) dayCell.getData().schedules.get(k);
					DayGridCell cell = new DayGridCell(entry);
			    	cell.setLayout((CalendarWeekView) CalendarGlobals.holidayList.get(i));
			    	((CalendarWeekView) CalendarGlobals.holidayList.get(i)).events.add(cell);
				}
			}
		}
		
		CalendarGlobals.loadState = 0;
		CalendarGlobals.isDragging = true;
	}
	/**
	 * downX and downY hold the down point's x and y. lastTouchX holds the previous event's
	 * x.
	 */
	@Override
    public final boolean onTouchEvent(MotionEvent event)
    {
	    // The branches below compare these coordinates with downX, downY and lastTouchX from
	    // earlier events.
	    float x = event.getX(), y = event.getY();

	    
	    if(event.getAction()==MotionEvent.ACTION_MOVE)
	    {
	    	CalendarGlobals.loadState = 0;
	    	
	    	// Moves under 20 pixels of combined distance from the down point are ignored and not
	    	// consumed. For example, dx 8 plus dy 10 totals 18, so the long press stays armed.
	    	if(Math.abs(x-CalendarGlobals.downX)+Math.abs(y-CalendarGlobals.downY)<20)
	    		return false;
	    	
	    	// Once the move is past the dead zone, the pending long-press message is dropped.
	    	CalendarGlobals.touchHandler.removeMessages(CalendarGlobals.longPressMessageId);
	    
			if(CalendarGlobals.pendingIndex == 0 || CalendarGlobals.pendingIndex == 2)
			{	
			    // While isLoading is set, month paging leaves offsetX unchanged.
			    if(!CalendarGlobals.isLoading)
			    {
			    	// The snap target is the current position rounded to a whole page. With
			    	// pageYear 480 and density -1000: round(-2.08) = -2, giving -960.
			    	CalendarGlobals.offsetX=((float)Math.round(CalendarGlobals.density/CalendarGlobals.pageYear))*(float)CalendarGlobals.pageYear;
			    	CalendarGlobals.dragDeltaX = x-CalendarGlobals.lastTouchX;
		    		// rowHeight is dragDeltaX times about 1.82, so only its sign decides the step:
		    		// a rightward move steps one page toward 0, and a leftward move steps one page
		    		// away.
		    		CalendarGlobals.rowHeight = CalendarGlobals.dragDeltaX/0.033f*0.003f*10f*2f;
		    		if(CalendarGlobals.rowHeight>0)
		    		{
		    			CalendarGlobals.offsetX+=CalendarGlobals.pageYear;
		    			if(CalendarGlobals.offsetX>0)
		    				CalendarGlobals.offsetX = 0;
		    		}
		    		else if(CalendarGlobals.rowHeight<0)
		    		{
		    			CalendarGlobals.offsetX-=CalendarGlobals.pageYear;
		    			// The left bound is eleven pages, which is the twelfth month: with
		    			// pageYear 480, offsetX stops at -5280.
		    			if(CalendarGlobals.offsetX<-CalendarGlobals.pageYear*11)
		    				CalendarGlobals.offsetX=-CalendarGlobals.pageYear*11;
		    		}
			    }
			}
			else 
			{
				// a vertical drag inside the time grid starts a new duty selection
				if(y>=CalendarGlobals.pageIndex-CalendarWeekView.gridBottomY && CalendarGlobals.touchStartY>=CalendarGlobals.pageIndex-CalendarWeekView.gridBottomY)
				{
					// The drag starts a selection only when it is more vertical than horizontal.
					// The current point is kept as the selection end in touchDeltaX and
					// touchDeltaY.
					if(Math.abs(x-CalendarGlobals.downX)<Math.abs(y-CalendarGlobals.downY)) {
						CalendarGlobals.isShowingDialog = true;
						CalendarGlobals.touchDeltaX=x;
						CalendarGlobals.touchDeltaY=y;
					}
					else {
						CalendarGlobals.isShowingDialog = false;
					}
				}
				else
				{
					CalendarGlobals.isShowingDialog = false;
				}
				
				CalendarGlobals.logInfo("curmaxweek "+CalendarGlobals.viewMode);
				// In the week grid the snap uses fontScale instead of density, and the left bound
				// is viewMode-1 pages, so with viewMode 5 offsetX stops four pages left.
				CalendarGlobals.offsetX=-(float)Math.round(-CalendarGlobals.fontScale/CalendarGlobals.pageYear)*CalendarGlobals.pageYear;

				CalendarGlobals.dragDeltaX = x-CalendarGlobals.lastTouchX;
				CalendarGlobals.rowHeight = CalendarGlobals.dragDeltaX/0.033f*0.003f*10f*2f;
				if(CalendarGlobals.rowHeight>0)
	    		{
					CalendarGlobals.offsetX+=CalendarGlobals.pageYear;
	    			if(CalendarGlobals.offsetX>0)
	    				CalendarGlobals.offsetX = 0;
	    		}
	    		else if(CalendarGlobals.rowHeight<0)
	    		{
	    			CalendarGlobals.offsetX-=CalendarGlobals.pageYear;
	    			if(CalendarGlobals.offsetX<-CalendarGlobals.pageYear*(CalendarGlobals.viewMode-1))
	    				CalendarGlobals.offsetX=-CalendarGlobals.pageYear*(CalendarGlobals.viewMode-1);
	    		}
				CalendarGlobals.logInfo("targetpos " + (CalendarGlobals.offsetX));
			}	
			// Any drag past the dead zone hides the day popup and clears the selected cell.
			CalendarGlobals.dayPopup.visible = false;

			CalendarGlobals.selectedCell=null;
	    	
    	}
      	else if(event.getAction()==MotionEvent.ACTION_DOWN)
	    {
	    	CalendarGlobals.loadState = 0;
	    	// handleTap runs on every down, before either branch.
	    	ViewModeSwitch.handleTap(x, y);
	    	
			if(CalendarGlobals.pendingIndex == 0 || CalendarGlobals.pendingIndex == 2)
			{
				CalendarGlobals.touchHandler.removeMessages(CalendarGlobals.longPressMessageId);
				
				// the long-press message id encodes the touch position
				CalendarGlobals.longPressMessageId = Math.round(x)*10+1+Math.round(y)*10000;
				CalendarGlobals.touchHandler.sendEmptyMessageAtTime(CalendarGlobals.longPressMessageId, event.getDownTime()+CalendarGlobals.tapTimeout+CalendarGlobals.longPressTimeout/8);
			
		    	// While the popup is visible, a result of 1 opens PriveLio_TodayInfoActivity and 2
		    	// calls Duty.startAddDuty. Each of these cancels the long press and returns false.
		    	// Any other value just hides the popup.
		    	int present = CalendarGlobals.dayPopup.hitTestSide(x,y);
				
		    	if(CalendarGlobals.dayPopup.visible==true)
		    	{
		    		if(present == 1)
		    		{
		    			CalendarGlobals.dayPopup.visible = false;
		    			
		    			try {
							Thread.sleep(50);
						} catch (Exception e) {}
						CalendarGlobals.appContext.startActivity(new Intent(CalendarGlobals.appContext,PriveLio_TodayInfoActivity.class));
						
						CalendarGlobals.touchHandler.removeMessages(CalendarGlobals.longPressMessageId);
						return false;
		    			
		    		}
		    		else if(present == 2)
		    		{
		    			CalendarGlobals.dayPopup.visible = false;
		    			
						try {
							Thread.sleep(50);
						} catch (Exception e) {}
						
						Duty.startAddDuty();
						
		    			CalendarGlobals.touchHandler.removeMessages(CalendarGlobals.longPressMessageId);
		    			return false;
		    		}
		    		CalendarGlobals.dayPopup.visible = false;
		    	}
		    	
		    	CalendarGlobals.dayPopup.visible = false;
		    	
		    	// The day under the finger becomes selectedCell and is marked together with
		    	// pendingAlarmId.
		    	CalendarGlobals.selectedCell = CalendarRenderer.getDayAt(x, y);
		
		    	CalendarRenderer.setDaySelected(CalendarGlobals.selectedCell,CalendarGlobals.pendingAlarmId); 	
	    	}
			else
			{
				// In the week grid the start point is stored as both start and end, so a selection
				// begins with zero length.
				CalendarGlobals.touchStartX = x;
				CalendarGlobals.touchStartY = y;
				
				CalendarGlobals.touchDeltaX = x;
				CalendarGlobals.touchDeltaY = y;
				
				Duty tempse = CalendarRenderer.getItemAt(x, y);
				// Only a hit replaces selectedSchedule. A press on empty space keeps the previous
				// one, which the ACTION_UP check compares against.
				if(tempse!=null)
				{
					CalendarGlobals.selectedSchedule = tempse;
				}
			}
	    	
	    	CalendarGlobals.isTouching = true;
	    	
	    	// downX and downY are written after the branches, so the MOVE dead zone measures from
	    	// this press.
	    	CalendarGlobals.downX = x;
	        CalendarGlobals.downY = y;
	    }
	    else if(event.getAction()==MotionEvent.ACTION_UP)
	    {	
	    	CalendarGlobals.loadState = 0;
	    	
			// swipe ver.
	    	if(CalendarGlobals.pendingIndex == 0 || CalendarGlobals.pendingIndex == 2)
	    	{
	    		CalendarGlobals.touchHandler.removeMessages(CalendarGlobals.longPressMessageId);
	    		
	    		// Schedules for the day under the lift point are shown only when pendingSchedules
	    		// is not empty and pendingAlarmId is 0.
	    		ScheduleManager tempse = CalendarRenderer.getDayAt(x, y);
	    		
	    		if(tempse!=null)
	    		
	    			if(CalendarGlobals.pendingSchedules.size()>0)
			    	{
			    		if(CalendarGlobals.pendingAlarmId==0)
						{
							ScheduleOverlay.showSchedules(tempse);
						}
			    	}
	    	}
			else
			{
				if(CalendarGlobals.isShowingDialog)
				{
					CalendarGlobals.isShowingDialog = false;
					
					Intent intent = new Intent(CalendarGlobals.mainActivity, AddDutyActivity.class);

					// Index 0 of the result is the day slot, and indices 1 to 4 go to
					// AddDutyActivity as the start hour, start minute, end hour and end minute
					// extras.
					int[] times = CalendarWeekView.getCellIndices(CalendarGlobals.touchStartX, CalendarGlobals.touchStartY, CalendarGlobals.touchDeltaY);
					
					int selectedSlot = times[0];
					
					// The slot picks a day cell in the week view at displayYear-1, and that cell's
					// data becomes selectedCell for the new duty.
					CalendarGlobals.selectedCell = ((TimelineRenderer) ((CalendarWeekView) CalendarGlobals.holidayList.get(CalendarGlobals.displayYear-1)).days.get(selectedSlot)).getData();
					
					intent.putExtra("sthour",times[1]);
					intent.putExtra("stminute",times[2]);
					intent.putExtra("edhour",times[3]);
					intent.putExtra("edminute",times[4]);
					// isPaused stays set while AddDutyActivity is open, and CancelDutyListener
					// clears it.
					CalendarGlobals.isPaused = true;
					
					CalendarGlobals.mainActivity.startActivity(intent);
				}
				CalendarWeekView.highlightAlpha = 0;
				CalendarGlobals.isShowingDialog = false;
				
				Duty tempse = CalendarRenderer.getItemAt(x, y);
			
				if(tempse!=null)
				if(tempse==CalendarGlobals.selectedSchedule)
	    		{
					AlertDialog.Builder ab = new AlertDialog.Builder(CalendarGlobals.mainActivity);
					ab.setTitle(CalendarGlobals.mainActivity.getString(R.string.schedule));
	    			String tempStr = "";
					tempStr += CalendarGlobals.mainActivity.getString(R.string.title)+tempse.getTitle()+"\r\n";
					tempStr += CalendarGlobals.mainActivity.getString(R.string.description)+tempse.getMemo()+"\r\n";
					tempStr += CalendarGlobals.mainActivity.getString(R.string.place)+tempse.getDescription()+"\r\n";
					tempStr += CalendarGlobals.mainActivity.getString(R.string.time);
					// getTimeRange is read as start hour, start minute, end hour and end minute,
					// so 9, 5, 10 and 30 read "09:05 ~ 10:30".
					tempStr += padTwoDigits(tempse.getTimeRange()[0]) + ":";
					tempStr += padTwoDigits(tempse.getTimeRange()[1]) + " ~ ";
					tempStr += padTwoDigits(tempse.getTimeRange()[2]) + ":";
					tempStr += padTwoDigits(tempse.getTimeRange()[3]);
			       
	    			ab.setMessage(tempStr);
			    	
			    	ab.setIcon(R.drawable.icon_privelio_bold);
			    	  ab.setPositiveButton(CalendarGlobals.mainActivity.getString(R.string.modify), new ModifyDutyListener(this));
			    	  ab.setNeutralButton(CalendarGlobals.mainActivity.getString(R.string.delete), new DeleteConfirmListener(this)); 
			    	  ab.setNegativeButton(CalendarGlobals.mainActivity.getString(R.string.cancel), new CancelDutyDialogListener(this));
			    	  
			    	  ab.show();
	    		}
			}		
	    	CalendarGlobals.isTouching = false;
    	}
	    // lastTouchX is updated for every action that reaches here, so the next MOVE measures its
	    // delta from this event.
	    CalendarGlobals.lastTouchX = x;
		  
		// Everything that reaches this point is consumed; only the dead zone and the popup
		// shortcuts return false.
		return true;
    }


}
