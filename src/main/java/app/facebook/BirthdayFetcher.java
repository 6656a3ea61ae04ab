/*
 * Runs on a worker thread to copy friends' birthdays from Facebook into the calendar. It pulls
 * friend ids out of the raw me/friends response, requests each id, reads name and birthday from
 * the JSON, and attaches a DutyNote to that month and day's ScheduleManager, also storing it
 * through CalendarDatabase. When it finishes, or if an outer step fails, it posts a status text to
 * CalendarGlobals.uiHandler under the key message.
 */
package app.facebook;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.privelio.main.CalendarGlobals;
import com.privelio.main.CalendarDatabase;
import com.privelio.main.DutyNote;
import com.privelio.main.ScheduleManager;

import java.util.Vector;

import org.json.JSONObject;

final class BirthdayFetcher implements Runnable{
		
		@Override
		public final void run() {
			try {
				// A failure in this request or in any later outer step jumps to the outer catch,
				// which posts Error! instead of the success text.
				String friendsJson = CalendarGlobals.facebook.request("me/friends");
				
				

				// Splitting on the literal "id":" marker leaves the text before the first id in
				// element 0, so the loop starts at 1 and keeps whatever precedes the next quote; a
				// part beginning 123","name" yields 123.
				String[] parts = friendsJson.split("\"id\":\"");
				Vector ids = new Vector();
				for (int i = 1; i < parts.length; i++) {
					String target = new String(parts[i]);
					String targetId = target.split("\"")[0];

					
					ids.add(targetId);
				}

				for (int i = 0; i < ids.size(); i++) {
					String name = null;

					String birthday = null;
					String bmonth = null;
					String bday = null;

					// birthday starts with "MM/DD"; fields left null when missing
					try {
						String target = (String) ids.get(i);

						String content = CalendarGlobals.facebook.request(target);
						JSONObject jobj = new JSONObject(content);
						name = jobj.getString("name");
						birthday = jobj.getString("birthday");
						// For a birthday of 03/15, bmonth is 03 and bday is 15; only the first
						// five characters are read, so a value without a year still works.
						bmonth = birthday.substring(0, 2);
						bday = birthday.substring(3, 5);
					} catch (Exception e) {
					}
					if (name != null && birthday != null && bmonth != null
							&& bday != null) {

						int month = Integer.parseInt(bmonth);
						int date = Integer.parseInt(bday);
						// February 29 has no cell in a common year, so that friend is passed over there.
						if (date > CalendarGlobals.monthPages[month - 1].days.size())
							continue;

						// Month and date are 1-based, hence the minus one when indexing monthPages
						// and days.
						ScheduleManager scheduleToBeAdded = (ScheduleManager) CalendarGlobals.monthPages[month - 1].days.get(date - 1);

						DutyNote newDuty = new DutyNote(scheduleToBeAdded, name);
						CalendarDatabase.insertBirthday(newDuty);
						scheduleToBeAdded.addObserver(newDuty);
					}
				}
				Looper.prepare();
				Message uiMessage = CalendarGlobals.uiHandler.obtainMessage();
				Bundle data = new Bundle();
				data.putString("message", "Birthdays has been successfully downloaded.");
				uiMessage.setData(data);
				CalendarGlobals.uiHandler.sendMessage(uiMessage);
				// Nothing is posted to this thread, so its loop quits at once and the thread ends.
				Looper.myLooper().quit();
				Looper.loop();
				Log.d("dd","done");
			} catch (Exception e) {

				Looper.prepare();
				Message uiMessage = CalendarGlobals.uiHandler.obtainMessage();
				Bundle data = new Bundle();
				data.putString("message", "Error!");
				uiMessage.setData(data);
				CalendarGlobals.uiHandler.sendMessage(uiMessage);
			}
		}
	}
