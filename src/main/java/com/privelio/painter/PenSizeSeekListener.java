/*
 * Tracks the pen size seek bar, copying each new position into penSize and the label; the value
 * reaches the paint only when Ok is pressed, and touch start and stop need no action.
 */
package com.privelio.painter;

import android.widget.SeekBar;

final class PenSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

	private PenSizeClickListener parent;

	PenSizeSeekListener(PenSizeClickListener parent){
		this.parent = parent;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
		this.parent.activity.penSize = seekBar.getProgress();
		this.parent.activity.sizeLabel.setText("Pen Size : " + this.parent.activity.sizeBar.getProgress());
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar){
		return;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar){
		return;
	}
}
