/*
 * onCreate scans external storage recursively into files, and the list shows one row per entry.
 * onListItemClick looks up the tapped row by the same position, so files and the adapter's names
 * array must stay in the same order. An audio pick is saved through SettingsStore and closes the
 * screen at once. An image pick writes two JPEGs to internal storage and then waits for the
 * dialog, whose dismissal finishes the activity.
 */
package com.privelio.main;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLConnection;
import java.util.Vector;

/**
 * Lists the files on the device's storage whose type matches the "type" extra ("audio/*" or
 * "image/*"). A tapped sound becomes the alarm tone. A tapped picture is written to the files
 * directory as PriveLio_Original.jpg and, blurred, as PriveLio_Blurred.jpg (the names
 * CalendarRenderer reads); a dialog then chooses which of the two the background shows.
 */
public class PriveLio_File_Load_Activity extends ListActivity implements DialogInterface.OnDismissListener {

	/**
	 * The "type" extra. Both findFiles and onListItemClick read it, so it must be set before the
	 * scan starts.
	 */
	String type;
	File root;
	/**
	 * Filled once by findFiles. List positions index straight into it.
	 */
	Vector<File> files = new Vector<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		type = getIntent().getStringExtra("type");
		root = Environment.getExternalStorageDirectory();
		findFiles(root);

		// Each row shows the path below the storage root.
		String[] names = new String[files.size()];
		for (int i = 0; i < files.size(); i++) {
			// The root path and one separator are cut off, so <root>/Music/a.mp3 shows as
			// Music/a.mp3.
			names[i] = files.get(i).getPath().substring(root.getPath().length() + 1);
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));

		if (files.size() == 0) {
			Toast.makeText(this, getString(R.string.no_file_found), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Walks dir and its subdirectories. "audio/*" keeps every file whose name gives an audio/
	 * content type, and so on.
	 */
	private void findFiles(File dir) {
		File[] list = dir.listFiles();
		// listFiles returns null for an unreadable directory or an I/O error, and that branch of
		// the walk then ends without notice.
		if (list == null)
			return;
		String prefix = type.substring(0, type.indexOf('/') + 1);
		for (int i = 0; i < list.length; i++) {
			if (list[i].isDirectory()) {
				findFiles(list[i]);
			}
			else {
				// guessContentTypeFromName looks only at the file name. It returns null for
				// unknown extensions, and those files are skipped.
				String mime = URLConnection.guessContentTypeFromName(list[i].getName());
				if (mime != null && mime.startsWith(prefix))
					files.add(list[i]);
			}
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File file = files.get(position);

		if (type.startsWith("audio/")) {
			// AlarmSoundPlayer hands this path to MediaPlayer.setDataSource.
			CalendarGlobals.alarmTone = file.getAbsolutePath();
			SettingsStore.save(this);
			finish();
			return;
		}

		try {
			// decodeFile returns null for a file it cannot decode. The next call then throws, and
			// the catch shows the error toast.
			Bitmap original = BitmapFactory.decodeFile(file.getAbsolutePath());
			saveJpeg(original, "PriveLio_Original.jpg");

			// Shrinking to an eighth and stretching back with filtering blurs the picture.
			Bitmap small = Bitmap.createScaledBitmap(original, Math.max(1, original.getWidth() / 8), Math.max(1, original.getHeight() / 8), true);
			saveJpeg(Bitmap.createScaledBitmap(small, original.getWidth(), original.getHeight(), true), "PriveLio_Blurred.jpg");
		}
		catch (Exception e) {
			Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
			return;
		}

		// The dialog is reached only when both files were written. On failure the method returned
		// above, and the activity stays open.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.background_image));
		builder.setIcon(R.drawable.icon_privelio_bold);
		builder.setPositiveButton(getString(R.string.use_background_blurred), new UseCustomBackgroundListener(this));
		builder.setNegativeButton(getString(R.string.use_background_original), new UseDefaultBackgroundListener(this));
		// With this activity as dismiss listener, finish runs however the dialog closes: either
		// button or back.
		builder.setOnDismissListener(this);
		builder.show();
	}

	private void saveJpeg(Bitmap bitmap, String name) throws Exception {
		// Files go to app-private storage. FileOutputStream replaces an existing file, so each
		// pick overwrites the previous pair.
		FileOutputStream out = new FileOutputStream(getFilesDir() + "/" + name);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		// An exception from opening or compressing reaches the catch in onListItemClick.
		out.close();
	}

	/**
	 * The picker closes once the background choice has been made.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		finish();
	}
}
