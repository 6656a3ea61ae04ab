/*
 * Builds and shows the pen size dialog: a seek bar from 0 to 10 starting at the current stroke
 * width, a label echoing it, and Ok and Cancel buttons.
 */
package com.privelio.painter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privelio.main.R;

final class PenSizeClickListener implements View.OnClickListener {

	final PriveLioPainterActivity activity;

	PenSizeClickListener(PriveLioPainterActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View view){
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.activity);
		builder.setTitle("PriveLio \r\nSet pan size");
		View layout = this.activity.activity.getLayoutInflater().inflate(R.layout.painter_size_layout, null);
		// Kept on the activity so the seek listener can update the label and penSize.
		this.activity.sizeLabel = ((TextView)layout.findViewById(R.id.painter_size));
		this.activity.sizeBar = ((SeekBar)layout.findViewById(R.id.painter_size_bar));
		this.activity.sizeBar.setMax(10);
		// Stroke width is truncated, so 5.0 starts the bar at 5.
		this.activity.sizeBar.setProgress((int)this.activity.paint.getStrokeWidth());
		this.activity.sizeLabel.setText("Pen Size : " + this.activity.sizeBar.getProgress());
		// Seeded now so that pressing Ok without moving the bar keeps the current size.
		this.activity.penSize = this.activity.sizeBar.getProgress();
		this.activity.sizeBar.setOnSeekBarChangeListener(new PenSizeSeekListener(this));
		builder.setPositiveButton("Ok", new PenSizeApplyListener(this));
		builder.setNegativeButton("Cancel", new PenSizeCancelListener(this)).setView(layout).show();
	}
}
