/*
 * Callback that only acts in showPrompt: it builds a confirm dialog on
 * CalendarGlobals.configActivity, so that activity must be live. Yes starts the birthday download
 * through ConfirmClickListener; No does nothing. The cancel and error callbacks are empty.
 */
package app.facebook;

import android.app.AlertDialog;
import android.os.Bundle;

import com.privelio.main.CalendarGlobals;

public final class FacebookPromptCallback implements FacebookCallback {

    @Override
    public void showPrompt(Bundle params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CalendarGlobals.configActivity);
        builder.setTitle("Facebook");
        builder.setMessage("Retrieving Birthdays from your facebook account. proceed?");
        builder.setPositiveButton("Yes", new ConfirmClickListener());
        builder.setNegativeButton("No", new CancelClickListener());
        builder.show();

    }

    @Override
    public void onCancel() {

    }

    @Override
	public void onLoginError(final FacebookLoginException error) {
    }

    @Override
    public void onError(final FacebookRequestException error) {
    }
}
