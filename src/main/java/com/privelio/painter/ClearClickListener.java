/*
 * Replaces the painter's drawing with a new blank bitmap when its view is clicked. It then
 * rebuilds the canvas and drawable around that bitmap and shows it, so later strokes land on the
 * new bitmap.
 */
package com.privelio.painter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

final class ClearClickListener implements View.OnClickListener {

	private PriveLioPainterActivity activity;

	ClearClickListener(PriveLioPainterActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View view){
		if (this.activity.bitmap != null)
			this.activity.bitmap.recycle();
		// Half the screen size in each dimension, matching onResume and the halved touch
		// coordinates.
		this.activity.bitmap = Bitmap.createBitmap(activity.screenWidth/2, activity.screenHeight/2, Bitmap.Config.ARGB_8888);
		this.activity.bitmap.eraseColor(Color.TRANSPARENT);

		this.activity.canvas = new Canvas(this.activity.bitmap);
		this.activity.drawable = new BitmapDrawable(this.activity.bitmap);
		this.activity.canvasView.setImageBitmap(this.activity.bitmap);
	}
}
