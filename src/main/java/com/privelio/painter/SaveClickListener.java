package com.privelio.painter;

import android.graphics.Bitmap;
import android.view.View;

import java.io.FileOutputStream;

/**
 * Writes the bitmap to the same path onResume reads from, then closes the painter.
 */
final class SaveClickListener implements View.OnClickListener {

	private PriveLioPainterActivity activity;

	SaveClickListener(PriveLioPainterActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView){
		try{
			String str = this.activity.activity.getFilesDir() + "/" + this.activity.fileName + ".png";
			FileOutputStream localFileOutputStream = new FileOutputStream(str);
			// Any write failure is swallowed, and the activity finishes either way.
			this.activity.bitmap.compress(Bitmap.CompressFormat.PNG, 50, localFileOutputStream);
		}
		catch (Exception localException){
		}
		this.activity.finish();
	}
}
