/*
 * Listener for the prompt's Yes button: it shows a toast, starts BirthdayFetcher on a new thread,
 * and closes the config screen without waiting for the download.
 */
package app.facebook;

import android.content.DialogInterface;

import com.privelio.main.CalendarGlobals;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			CalendarGlobals.showShortToast("Now retrieving birthdays from your facebook account.");
			Thread fetchThread = new Thread(new BirthdayFetcher());
			fetchThread.start();
			CalendarGlobals.configActivity.finish();

		}
		
	}
