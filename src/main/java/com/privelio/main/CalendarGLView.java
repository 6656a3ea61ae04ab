package com.privelio.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.util.Calendar;

/**
 * Full-screen GL calendar view. Touches follow AppState.pendingIndex: 0 or 2 pages through months,
 * and any other value works the week time grid.
 */
public final class CalendarGLView extends GLSurfaceView implements Refreshable{
	CalendarGLView self;
	
	/**
	 * Today and the current year's months are set up before the renderer is created and attached.
	 */
	public CalendarGLView(Context context)
	{
		super(context);
		self = this;
		CalendarRenderer.captureToday();
		loadYear(Calendar.getInstance().get(Calendar.YEAR));
		
		// In debug mode holidays load once on a background thread. The flag is cleared and saved
		// so later launches skip this.
		if(AppState.isDebug) {
			new Thread(new HolidayLoader()).start();
			AppState.isDebug = false;
			SettingsStore.save(AppState.mainActivity);
		}
		
		AppState.themeManager = new CalendarRenderer();
		this.setRenderer(AppState.themeManager);
	}
	
	
	/**
	 * Rebuilds twelve Month pages and their overlays for year y, then attaches the stored birthday
	 * notes and the holidays month by month.
	 */
	public static void loadYear(int y) {
		try {
			AppState.selectedMonth = y;
			AppState.loadState = 100;
			AppState.monthPages = new Month[12];
			AppState.weekRows = new ScheduleOverlay[12];
			long nowt = Calendar.getInstance().getTimeInMillis();
	        for(int i=0;i<12;i++)
	        {
	        	AppState.monthPages[i] = new Month();
	        	// Months are 1-based here, while the array index is 0-based.
	        	AppState.monthPages[i].setYearMonth(AppState.selectedMonth, i+1);
	        	AppState.monthPages[i].buildDays();
	        	AppState.weekRows[i] = new ScheduleOverlay();
				AppState.weekRows[i].textRenderer = AppState.monthPages[i];
	        }
	        AppState.logInfo("test1");
			for(int i=0;i<12;i++)
			{
				AppState.logInfo("test2");
				final Cursor mAlarmsCursor = AppState.database
					.rawQuery("SELECT * FROM PriveLio_birthday WHERE month ="+i+";",null);			
				
				mAlarmsCursor.moveToFirst();
				while (mAlarmsCursor.isAfterLast() == false) {
					final int rowId = mAlarmsCursor.getInt(0);

					final int month = mAlarmsCursor.getInt(1);
					final int day = mAlarmsCursor.getInt(2);
					
					final String name = mAlarmsCursor.getString(3);
					// A row's month and day are 1-based: month-1 picks the page and day-1 picks
					// the day in its list.
					ScheduleManager se = (ScheduleManager) AppState.monthPages[month-1].dayList.get(day-1);
					DutyNote note = new DutyNote(se,name);
					note.index = rowId;
					
					// skip notes already attached to this day
					boolean alreadyExist=false;
					// Notes are matched by database row id, so loading the same year again never
					// attaches a row twice.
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
				AppState.loadState = 0;
				AppState.isDragging = true;
				
				// Each month's holidays load after that month's birthday notes.
				CalendarDatabase.loadHolidays(i);
				
			}
			AppState.logInfo("test3");
			
			// The lock is released only when the loaded year equals AppState.pageYear.
			if(AppState.pageYear==y)
				AppState.isLocked=false;
			
			AppState.logInfo("Set Calendar data : "+(Calendar.getInstance().getTimeInMillis()-nowt));
	        
	        // onTouchEvent reads density and fontScale as scroll positions, so zero puts both
	        // views back at the first page.
	        AppState.density = 0;
	        AppState.fontScale = 0;
	        AppState.displayMonth = 1;
		}
		catch(Exception e)
		{
		} 
	}
	
	/**
	 * Lays the pages side by side, with page i at x = i*width. With width 480, March (i=2) sits at
	 * 960.
	 */
	public static void resizeViews(int width,int height)
	{
		long nowt = Calendar.getInstance().getTimeInMillis();
		AppState.logInfo("texture loading : "+(Calendar.getInstance().getTimeInMillis()-nowt));
		Month.setViewHeight(height);
		ScheduleOverlay.buildBuffers(width,height);
		TimelineRenderer.initBuffers((float)width,(float)height);
		for(int i=0;i<12;i++)
		{
			AppState.monthPages[i].setOffsetX((float)i*width);
		}
		// The current page is recorded before AdjacentMonthLoader is posted to the UI thread.
		AppState.displayMonth = CalendarRenderer.getCurrentPage();
		AppState.mainActivity.runOnUiThread(new AdjacentMonthLoader());
	}
	
	/**
	 * Pads to two digits: 7 gives "07" and 12 gives "12". A negative value gets no padding, so -3
	 * gives "-3".
	 */
	private static String padTwoDigits(int value) {
		return (value < 10 ? "0" + value : "" + value);
	}

	/**
	 * Rebuilds each week view's event cells from its days' schedules. Events are cleared first, so
	 * repeated calls never duplicate cells.
	 */
	@Override
	public final void refreshData() {
		for(int i=0;i<AppState.holidayList.size();i++)
		{
			((CalendarWeekView) AppState.holidayList.get(i)).events.clear();
			for(int j=0;j<((CalendarWeekView) AppState.holidayList.get(i)).days.size();j++)
			{
				TimelineRenderer dayCell = (TimelineRenderer) ((CalendarWeekView) AppState.holidayList.get(i)).days.get(j);
				for(int k=0;k<dayCell.getData().schedules.size();k++)
				{
					Duty entry = (Duty) dayCell.getData().schedules.get(k);
					DayGridCell cell = new DayGridCell(entry);
			    	cell.setLayout((CalendarWeekView) AppState.holidayList.get(i));
			    	((CalendarWeekView) AppState.holidayList.get(i)).events.add(cell);
				}
			}
		}
		
		AppState.loadState = 0;
		AppState.isDragging = true;
	}
	/**
	 * offsetY and zoomLevel hold the down point's x and y. cellPadding holds the previous event's
	 * x.
	 */
	@Override
    public final boolean onTouchEvent(MotionEvent event)
    {
	    float x = event.getX(), y = event.getY();

	    
	    if(event.getAction()==MotionEvent.ACTION_MOVE)
	    {
	    	AppState.loadState = 0;
	    	
	    	// Moves under 20 px of summed distance from the down point are ignored as jitter. For
	    	// example dx 12 plus dy 7 is 19, which is ignored.
	    	if(Math.abs(x-AppState.offsetY)+Math.abs(y-AppState.zoomLevel)<20)
	    		return false;
	    	
	    	// A real move cancels the pending long-press message.
	    	AppState.settings.removeMessages(AppState.settingsVersion);
	    
			if(AppState.pendingIndex == 0 || AppState.pendingIndex == 2)
			{	
			    if(!AppState.isLoading)
			    {
			    	// The snap target is the current position rounded to a whole page. With
			    	// cellWidth 480 and density -1000: round(-2.08) = -2, giving -960.
			    	AppState.offsetX=((float)Math.round(AppState.density/AppState.cellWidth))*(float)AppState.cellWidth;
			    	AppState.dragDeltaX = x-AppState.cellPadding;
		    		// Only the sign is used here. The factor is about 1.82 per pixel, so a 10 px
		    		// drag gives about 18.2.
		    		AppState.velocityX = AppState.dragDeltaX/0.033f*0.003f*10f*2f;
		    		if(AppState.velocityX>0)
		    		{
		    			// A rightward drag steps back one page, no further than 0 (the first
		    			// month). A leftward drag steps forward, no further than -11 widths (the
		    			// twelfth month).
		    			AppState.offsetX+=AppState.cellWidth;
		    			if(AppState.offsetX>0)
		    				AppState.offsetX = 0;
		    		}
		    		else if(AppState.velocityX<0)
		    		{
		    			AppState.offsetX-=AppState.cellWidth;
		    			if(AppState.offsetX<-AppState.cellWidth*11)
		    				AppState.offsetX=-AppState.cellWidth*11;
		    		}
			    }
			}
			else 
			{
				// a vertical drag inside the time grid starts a new duty selection
				if(y>=AppState.pageIndex-CalendarWeekView.gridBottomY && AppState.touchStartY>=AppState.pageIndex-CalendarWeekView.gridBottomY)
				{
					if(Math.abs(x-AppState.offsetY)<Math.abs(y-AppState.zoomLevel)) {
						AppState.isShowingDialog = true;
						AppState.touchDeltaX=x;
						AppState.touchDeltaY=y;
					}
					else {
						AppState.isShowingDialog = false;
					}
				}
				else
				{
					AppState.isShowingDialog = false;
				}
				
				AppState.logInfo("curmaxweek "+AppState.viewMode);
				// In the week grid the scroll position is fontScale with its sign flipped, and the
				// limit is viewMode-1 pages.
				AppState.offsetX=-(float)Math.round(-AppState.fontScale/AppState.cellWidth)*AppState.cellWidth;

				AppState.dragDeltaX = x-AppState.cellPadding;
				AppState.velocityX = AppState.dragDeltaX/0.033f*0.003f*10f*2f;
				if(AppState.velocityX>0)
	    		{
					AppState.offsetX+=AppState.cellWidth;
	    			if(AppState.offsetX>0)
	    				AppState.offsetX = 0;
	    		}
	    		else if(AppState.velocityX<0)
	    		{
	    			AppState.offsetX-=AppState.cellWidth;
	    			if(AppState.offsetX<-AppState.cellWidth*(AppState.viewMode-1))
	    				AppState.offsetX=-AppState.cellWidth*(AppState.viewMode-1);
	    		}
				AppState.logInfo("targetpos " + (AppState.offsetX));
			}	
			// Any accepted move hides the popup and clears the selected cell.
			AppState.dataCache.visible = false;

			AppState.selectedCell=null;
	    	
    	}
      	else if(event.getAction()==MotionEvent.ACTION_DOWN)
	    {
	    	AppState.loadState = 0;
	    	ViewModeSwitch.handleTap(x, y);
	    	
			if(AppState.pendingIndex == 0 || AppState.pendingIndex == 2)
			{
				AppState.settings.removeMessages(AppState.settingsVersion);
				
				// the long-press message id encodes the touch position
				AppState.settingsVersion = Math.round(x)*10+1+Math.round(y)*10000;
				// Example: x=120 and y=300 give 1200+1+3000000 = 3001201. The +1 keeps the id
				// nonzero even at (0,0). The message fires tapTimeout plus an eighth of
				// longPressTimeout after the down.
				AppState.settings.sendEmptyMessageAtTime(AppState.settingsVersion, event.getDownTime()+AppState.tapTimeout+AppState.longPressTimeout/8);
			
		    	// Hit 1 opens today's info and hit 2 starts a new duty. Both cancel the long-press
		    	// message and return false.
		    	int present = AppState.dataCache.hitTest(x,y);
				
		    	if(AppState.dataCache.visible==true)
		    	{
		    		if(present == 1)
		    		{
		    			AppState.dataCache.visible = false;
		    			
		    			try {
							Thread.sleep(50);
						} catch (Exception e) {}
						AppState.appContext.startActivity(new Intent(AppState.appContext,PriveLio_TodayInfoActivity.class));
						
						AppState.settings.removeMessages(AppState.settingsVersion);
						return false;
		    			
		    		}
		    		else if(present == 2)
		    		{
		    			AppState.dataCache.visible = false;
		    			
						try {
							Thread.sleep(50);
						} catch (Exception e) {}
						
						Duty.startAddDuty();
						
		    			AppState.settings.removeMessages(AppState.settingsVersion);
		    			return false;
		    		}
		    		AppState.dataCache.visible = false;
		    	}
		    	
		    	AppState.dataCache.visible = false;
		    	
		    	// Any other tap selects the day under the finger.
		    	AppState.selectedCell = CalendarRenderer.getDayAt(x, y);
		
		    	CalendarRenderer.setDaySelected(AppState.selectedCell,AppState.pendingAlarmId); 	
	    	}
			else
			{
				// Start and current point both begin at the down point, so a selection starts with
				// zero height.
				AppState.touchStartX = x;
				AppState.touchStartY = y;
				
				AppState.touchDeltaX = x;
				AppState.touchDeltaY = y;
				
				Duty tempse = CalendarRenderer.getItemAt(x, y);
				if(tempse!=null)
				{
					AppState.selectedSchedule = tempse;
				}
			}
	    	
	    	// This stays true while the finger is down and is cleared on ACTION_UP.
	    	AppState.isFirstRun = true;
	    	
	    	AppState.offsetY = x;
	        AppState.zoomLevel = y;
	    }
	    else if(event.getAction()==MotionEvent.ACTION_UP)
	    {	
	    	AppState.loadState = 0;
	    	
			// swipe ver.
	    	if(AppState.pendingIndex == 0 || AppState.pendingIndex == 2)
	    	{
	    		AppState.settings.removeMessages(AppState.settingsVersion);
	    		
	    		ScheduleManager tempse = CalendarRenderer.getDayAt(x, y);
	    		
	    		if(tempse!=null)
	    		
	    			if(AppState.pendingSchedules.size()>0)
			    	{
			    		// Schedules are shown only when there are pending schedules and
			    		// pendingAlarmId is 0.
			    		if(AppState.pendingAlarmId==0)
						{
							ScheduleOverlay.showSchedules(tempse);
						}
			    	}
	    	}
			else
			{
				// Set during ACTION_MOVE by a vertical drag in the grid. getCellIndices returns
				// the day slot, then start hour, start minute, end hour and end minute.
				if(AppState.isShowingDialog)
				{
					AppState.isShowingDialog = false;
					
					Intent intent = new Intent(AppState.mainActivity, AddDutyActivity.class);

					int[] times = CalendarWeekView.getCellIndices(AppState.touchStartX, AppState.touchStartY, AppState.touchDeltaY);
					
					int selectedSlot = times[0];
					
					AppState.selectedCell = ((TimelineRenderer) ((CalendarWeekView) AppState.holidayList.get(AppState.displayYear-1)).days.get(selectedSlot)).getData();
					
					intent.putExtra("sthour",times[1]);
					intent.putExtra("stminute",times[2]);
					intent.putExtra("edhour",times[3]);
					intent.putExtra("edminute",times[4]);
					// Set before the editor opens. CancelDutyListener clears it.
					AppState.isPaused = true;
					
					AppState.mainActivity.startActivity(intent);
				}
				CalendarWeekView.highlightAlpha = 0;
				AppState.isShowingDialog = false;
				
				Duty tempse = CalendarRenderer.getItemAt(x, y);
			
				// The details dialog opens only when the finger lifts on the same duty it went
				// down on.
				if(tempse!=null)
				if(tempse==AppState.selectedSchedule)
	    		{
					AlertDialog.Builder ab = new AlertDialog.Builder(AppState.mainActivity);
					ab.setTitle(AppState.mainActivity.getString(R.string.schedule));
	    			String tempStr = "";
					tempStr += AppState.mainActivity.getString(R.string.title)+tempse.getTitle()+"\r\n";
					tempStr += AppState.mainActivity.getString(R.string.description)+tempse.getMemo()+"\r\n";
					tempStr += AppState.mainActivity.getString(R.string.place)+tempse.getDescription()+"\r\n";
					tempStr += AppState.mainActivity.getString(R.string.time);
					tempStr += padTwoDigits(tempse.getTimeRange()[0]) + ":";
					tempStr += padTwoDigits(tempse.getTimeRange()[1]) + " ~ ";
					tempStr += padTwoDigits(tempse.getTimeRange()[2]) + ":";
					tempStr += padTwoDigits(tempse.getTimeRange()[3]);
			       
	    			ab.setMessage(tempStr);
			    	
			    	ab.setIcon(R.drawable.icon_privelio_bold);
			    	  ab.setPositiveButton(AppState.mainActivity.getString(R.string.modify), new ModifyDutyListener(this));
			    	  ab.setNeutralButton(AppState.mainActivity.getString(R.string.delete), new DeleteConfirmListener(this)); 
			    	  ab.setNegativeButton(AppState.mainActivity.getString(R.string.cancel), new CancelDutyDialogListener(this));
			    	  
			    	  ab.show();
	    		}
			}		
	    	AppState.isFirstRun = false;
    	}
	    // The last x is kept for the next move's drag delta.
	    AppState.cellPadding = x;
		  
		return true;
    }


}
