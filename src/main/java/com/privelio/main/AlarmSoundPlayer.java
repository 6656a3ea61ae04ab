/*
 * Starts playing the alarm tone as soon as it is constructed. It plays CalendarGlobals.alarmTone
 * at CalendarGlobals.alarmVolume, or falls back to a bundled sound if that fails. Callers stop it
 * through the public player field, as the alarm dialog listeners do.
 */
package com.privelio.main;

import android.media.MediaPlayer;

public final class AlarmSoundPlayer
{
	static int instanceCount = 0;
	/**
	 * This field is replaced in the fallback path, so code must read it after construction rather
	 * than keep the first MediaPlayer.
	 */
	public MediaPlayer player = new MediaPlayer();
	public int stopPosition = 0;

	public AlarmSoundPlayer()
	{
		// alarmVolume is 0-100; 75 gives 0.75 on both channels.
		this.player.setVolume(CalendarGlobals.alarmVolume / 100.0f, CalendarGlobals.alarmVolume / 100.0f);
		try
		{
			// An exception from setDataSource, prepare or start sends control to the fallback.
			this.player.setDataSource(CalendarGlobals.alarmTone);
			this.player.setOnCompletionListener(new RepeatPlaybackListener(this));
			this.player.prepare();
			this.player.start();
		}
		catch (Exception exception)
		{
			// If the chosen tone cannot be loaded or started, the bundled sound plays with a
			// different completion listener.
			this.player.release();
			// MediaPlayer.create returns an already prepared player, so start follows without
			// prepare. It needs serviceContext to be set.
			this.player = MediaPlayer.create(CalendarGlobals.serviceContext, R.raw.cow_bell);
			this.player.setVolume(CalendarGlobals.alarmVolume / 100.0f, CalendarGlobals.alarmVolume / 100.0f);
			this.player.setOnCompletionListener(new AlarmPlaybackListener(this));
			this.player.start();
		}
	}
}
