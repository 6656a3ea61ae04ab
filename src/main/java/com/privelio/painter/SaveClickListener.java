package com.privelio.painter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.privelio.main.R;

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
	public final void onClick(View view){
		try{
			String path = this.activity.activity.getFilesDir() + "/" + this.activity.fileName + ".png";
			FileOutputStream out = new FileOutputStream(path);
			// A failure to open, write or close the file shows an error and keeps the painter open.
			this.activity.bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
			out.close();
		}
		catch (Exception e){
			Toast.makeText(this.activity, R.string.error, Toast.LENGTH_SHORT).show();
			return;
		}
		this.activity.finish();
	}
}
