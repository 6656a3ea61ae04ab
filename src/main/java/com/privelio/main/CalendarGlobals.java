/*
 * Holds process-wide state as public statics, read and written directly by activities, listeners,
 * the renderer and CalendarDatabase. Several fields stay empty until other code fills them.
 * createTables sets database and databasePath, and mainActivity must already be set for
 * createTables to work. ddayList is filled by loadDdays and DDayAddListener. The appearance fields
 * start with their own initial values, which resetDefaultSetting overwrites with a different set,
 * and saveSettingToFile passes the current state to SettingsStore. Small helpers show toasts and
 * write info logs.
 */
package com.privelio.main;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.Toast;

import app.facebook.Facebook;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Every member is static, and none is guarded by a lock.
 */
public final class CalendarGlobals {
	/* This class stores all the global variables 
	 * those are used in many parts in the class */

	
	public static Paint textPaint;
	public static Paint holidayPaint;
	public static Paint borderPaint;
	public static Paint highlightPaint;
	public static Paint titlePaint;
	public static Paint dayPaint;
	public static Paint weekendPaint;
	
	public static int cellWidth, cellHeight;
	public static int screenWidth, screenHeight;
	public static int gridLeft, gridTop, gridRight, gridBottom;
	public static int todayIndex;
	public static int animFrame;
	public static float zoomScale;
	public static float boundsLeft, boundsTop, boundsRight, boundsBottom;
	public static long lastTouchTime;
	public static float startX, startY, currentX, currentY;
	public static float lastX, lastY, deltaX, deltaY;
	public static boolean needsRedraw = false;
	/**
	 * Displayed year and month start at 1. selectedMonth starts at 0 and is the value loadHolidays
	 * compares with each holiday row's year column.
	 */
	public static int displayYear = 1;
	public static int displayMonth = 1;
	public static int selectedMonth = 0;
	public static int viewMode = 4;
	public static int viewOffset = 0;
	public static boolean isTouching = false;
	private static int frameCount = 0;
	private static long lastFrameTime = 0L;
	private static int frameIndex = 0;
	public static AlarmManager alarmManager;
	/**
	 * This is a raw Vector, so elements come back as Object and need a cast.
	 */
	public static Vector holidayList = new Vector();
	public static boolean isLoading = false;
	public static ScheduleManager selectedCell = null;
	public static Duty selectedSchedule = null;
	public static ScheduleManager pressedCell = null;
	
	/**
	 * Application directory names
	 */
	private static String appDirName = "/PriveLio";
	/**
	 * These paths are joined from appDirName once, at class initialization. A later change to
	 * appDirName would leave them unchanged.
	 */
	private static String backgroundDir = appDirName + "/Backgrounds/";
	private static String backupDir = appDirName + "/Backup/";
	private static String soundDir = appDirName + "/Sounds/";
	private static String themeDir = appDirName + "/Themes/";
	/**
	 * Empty until CalendarDatabase.createTables stores the database file's absolute path.
	 */
	public static String databasePath = "";
	public static int pendingAlarmId = 0;
	public static Vector<ScheduleManager> pendingSchedules = new Vector<ScheduleManager>();
	
	public static int[] colorSlots = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	
	public static int dragState = 0;
	public static int scrollState = 0;
	public static int spanCount = 2;
	public static int gridPadX = 0;
	public static int gridPadY = 0;
	public static int headerHeight = 0;
	public static int footerHeight = 0;
	public static int scrollSpeed = 0;
	public static int scrollAmount = 0;
	public static boolean isDragging = false;
	public static boolean needsRepaint = false;
	public static boolean isAnimating = false;
	public static float maxTextureSize = 512.0f;

	/**
	 * createTables opens the database through this activity, and saveSettingToFile passes it to
	 * SettingsStore, so both need it set first.
	 */
	public static Activity mainActivity = null;
	
	public static CalendarRenderer themeManager;
	
	public static PriveLio_TodayInfoActivity todayInfoActivity;
	public static DDayConfigActivity ddayConfigActivity;
	public static TodoListAdapter mainView;
	public static AddDutyActivity addDutyActivity = null;
	public static ScheduleOverlay[] weekRows;
	public static boolean isPaused = false;
	
	/**
	 * Indexed by month minus one. loadHolidays reaches a day cell as monthPages[month -
	 * 1].days.get(date - 1).
	 */
	public static Month[] monthPages;
	public static int pageYear, pageIndex;
	
	public static Animation flipAnimation;
	public static ListView listView;


	
	public static ScheduleManager draggedCell = null;  

	public static ArrayList dayCellList = new ArrayList();

	public static Context appContext = null;
	public static Context serviceContext = null;
	public static DayActionPopup dayPopup =  new DayActionPopup();
	public static GL10 glContext = null;
	public static float lastScale = 0.0f;
	public static boolean isVisible = true;
	public static int loadState = 0;
	public static boolean isEnabled = true;
	public static boolean isLocked = false;
	
	public static Context configContext = null;
	public static ConfigActivity configActivity = null;
	/**
	 * Null until createTables opens the file. The insert and load helpers and the D-day listeners
	 * all share this one handle.
	 */
	public static SQLiteDatabase database = null;
	public static TouchMessageHandler touchHandler = new TouchMessageHandler();
	
	public static int longPressMessageId = 0;
	
	/**
	 * Read once from ViewConfiguration when the class loads, in milliseconds.
	 */
	public static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
	public static final int tapTimeout = ViewConfiguration.getTapTimeout();
	
	/**
	 * loadDdays clears and refills this list from the table, DDayAddListener appends to it, and
	 * DDayClearListener empties it.
	 */
	public static ArrayList<DDayCalculator> ddayList = new ArrayList<DDayCalculator>();
	
	public static String languageCode = "en";
	private static String countryCode = "south_korea";

	private static boolean useLunarCalendar = true;
	
	public static Facebook analytics = new Facebook("YOUR_APP_ID");
	public static ViewModeSwitch modeSwitch = new ViewModeSwitch();
	private static boolean isTablet = false;
	
	public static String userMessage = "";
	
	public static boolean backupFirst = false;
	
	private static boolean isSoundOn = false;
	private static boolean isVibrateOn = false;
	public static boolean autoSync = false;
	public static boolean useBackgroundImage = true;
	public static boolean syncOnLoad = false;
	public static boolean showWeekNumbers = false;
	public static boolean syncAfterAdd = false;
	public static int holidayNation = 0;
	
	public static String cityName = "seoul";
	
	public static String backgroundFile = "PriveLio_Original.jpg";
	public static int backgroundColor = Color.rgb(255, 249, 219);
	
	public static int gridColor = 0;
	
	private static int colorIndex = 0;
	public static String alarmTone = "";
	public static int alarmVolume = 0;
	public static int alarmSnooze = 0;
	public static boolean showWeather = true;
	public static boolean showLunar = true;
	
	public static boolean showBirthday = true;
	public static boolean showDday = true;
	
	private static boolean isNightMode = true;
	
	public static String syncCalendarName = "";
	
	public static String syncCalendarIds = "-1/";
	public static int defaultCalendarId = -1;
	
	private static Vector recentFiles = new Vector();
	
	public static String theme = "";
	public static boolean showPassed = true;
	public static boolean alarmVibration = true;
	public static boolean alarmSound = true;
	
	private static float brightness = 0.5f;
	public static boolean backgroundBlur = true;
	public static int alarmBeforeMinutes = 10;
	/**
	 * Several initial values differ from resetDefaultSetting: monthSize 30 against 25, textSize 15
	 * against 17, favoriteSize 17 against 14, highlightAlpha 0.5 against 0.3, smallTodoSize 13
	 * against 15.
	 */
	public static int monthSize = 30;
	/**
	 * As an Android colour int, -1 is 0xFFFFFFFF, opaque white, equal to the Color.WHITE the reset
	 * uses. favoriteColor -256 is 0xFFFFFF00, equal to Color.YELLOW.
	 */
	public static int defaultColor = -1;
	public static boolean monthShadow = true;
	public static int dayColor = -1;
	public static boolean dayShadow = true;
	public static int textSize = 15;
	public static int textColorId = -1;
	public static boolean dateShadow = true;
	public static String birthdayCharacter = "\u2605";
	public static int favoriteColor = -256;
	public static int favoriteSize = 17;
	public static int highlightColor = -1;
	public static boolean showHighlight = true;
	public static float highlightAlpha = 0.5f;
	/**
	 * boxColor starts at -1 (white) but the reset sets Color.BLACK. smallTodoColor likewise starts
	 * at -256 (yellow) and resets to white.
	 */
	public static int boxColor = -1;
	public static int smallTodoSize = 13;
	public static int smallTodoColor = -256;
	public static boolean smallTodoShadow = true;
	private static boolean isUpdating = false;
	public static boolean initialSetupDone = false;
	
	public static Handler uiHandler = new ToastHandler();
	
	/**
	 * Any exception, for example from a null appContext, is caught and dropped, so the call shows
	 * nothing instead of failing.
	 */
	public static void showShortToast(final String message) {
		try {
			Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
		}
		catch (Exception e) {
			
		}
	}
	
	/**
	 * Same as showShortToast but with LENGTH_LONG. DDayAddListener uses it to report unparsable
	 * input.
	 */
	public static void showLongToast(final String message) {
		try {
			Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
		}
		catch (Exception e) {
			
		}
	}
	
	public static AlarmSoundPlayer mediaPlayer = null;
	public static VibrationPlayer vibrator = null;
	
	private static Calendar calendar = Calendar.getInstance();
	
	/**
	 * Logs at info level under the tag "info". obj must be non-null, because toString is called on
	 * it.
	 */
	public static void logInfo(Object obj) {
		Log.i("info", obj.toString());
	}
	
	public static int pendingIndex = 0;
	public static long pendingTime = 0;
    
    public static boolean isShowingDialog = false;
    public static int dialogId = 0;

    /** Month-page scroll (0 at January), week-view scroll, and the target both ease toward. */
    public static float density, fontScale, offsetX;
    /** Touch-down point, previous event x, drag delta and fling velocity. */
    public static float downX, downY, lastTouchX, dragDeltaX, rowHeight;
    /** Fade-in brightness of every frame, 0 to 1. */
    public static float scrollOffset = 0.0f;
    /** Week-grid drag selection. */
    public static float touchStartX, touchStartY, touchDeltaX, touchDeltaY;
    public static int[] textureIds = new int[8];
    /** Reload the holiday table on the next start (HL_reload_holiday). */
    public static boolean reloadHoliday = true;
    /** Gap between the rows of the text atlases. */
    public static int lineSpacing = 2, headerSpacing = 2, lineHeight = 2;
    /** Screen density in dpi. */
    public static int selectedIndex = 0;
    /**
     * This is a second name for the same Facebook instance as analytics, not a separate object.
     */
    public static Facebook facebook = analytics;

    /**
     * Passes mainActivity to SettingsStore.save, so mainActivity must be set.
     */
    public static void saveSettingToFile() {
        SettingsStore.save(mainActivity);
    }

    /** Puts the appearance values back to the defaults that SettingsStore.load uses. */
    public static void resetDefaultSetting() {
        // Resets only the eighteen appearance fields and saves nothing itself; saveSettingToFile
        // is a separate call.
        monthSize = 25;
        defaultColor = Color.WHITE;
        monthShadow = true;
        dayColor = Color.WHITE;
        dayShadow = true;
        textSize = 17;
        textColorId = Color.WHITE;
        dateShadow = true;
        birthdayCharacter = "\u2605";
        favoriteColor = Color.YELLOW;
        favoriteSize = 14;
        highlightColor = Color.WHITE;
        showHighlight = true;
        highlightAlpha = 0.3f;
        boxColor = Color.BLACK;
        smallTodoSize = 15;
        smallTodoColor = Color.WHITE;
        smallTodoShadow = true;
    }
}
