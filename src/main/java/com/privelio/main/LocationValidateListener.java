/*
 * Checks the typed location with WeatherFetcher. A valid location disables the field, which
 * LocationSaveListener requires before it saves.
 */
package com.privelio.main;

import android.view.View;

final class LocationValidateListener implements View.OnClickListener {
	@Override
	public final void onClick(final View view) {
		final boolean valid = WeatherFetcher.isValidLocation(WeatherFetcher.weatherLocationText.getText().toString());
		if (valid) {
			CalendarGlobals.showShortToast("Valid Location");
			WeatherFetcher.weatherLocationText.setEnabled(false);
		} else {
			CalendarGlobals.showShortToast("Invalid Location");
		}
	}
}
