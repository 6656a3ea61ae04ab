/*
 * Saves the typed location as the city name and clears isLocked, but only once validation has
 * disabled the text field.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class LocationSaveListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		if (!WeatherFetcher.weatherLocationText.isEnabled()) {
			CalendarGlobals.cityName = WeatherFetcher.weatherLocationText.getText().toString();
			CalendarGlobals.isLocked = false;
		}
	}
}
