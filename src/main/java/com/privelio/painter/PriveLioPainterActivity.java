/*
 * Runs a simple finger painter over a bitmap half the screen's width and height. The bitmap is
 * loaded from a PNG named by the intent's filename extra, or left blank if that fails. Its
 * package-private fields are shared state for the listener classes, which clear the bitmap, pick
 * the color, set the stroke width and save the PNG. Touch moves draw lines onto the bitmap through
 * the canvas. When four points near the bitmap's corners are all painted, the options menu offers
 * an Input code item that opens the code dialog.
 */
package com.privelio.painter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privelio.main.CalendarGlobals;
import com.privelio.main.IntSelectionCallback;
import com.privelio.main.R;

import java.io.FileInputStream;

public class PriveLioPainterActivity extends Activity implements IntSelectionCallback {

	ImageView	canvasView;
	Bitmap		bitmap;
	Canvas		canvas;
	Drawable	drawable;
	Paint		paint;
	/**
	 * Full display size in pixels; the bitmap and the touch mapping use half of each.
	 */
	int			screenWidth, screenHeight;
	/**
	 * Refers to this same activity; listeners reach the activity through it.
	 */
	PriveLioPainterActivity	activity;
	String		fileName;
	TextView	sizeLabel;
	SeekBar		sizeBar;
	/**
	 * Pending pen size from the seek bar; the paint gets it only when the dialog's Ok is pressed.
	 */
	int			penSize;
	EditText	codeInput;

	private Button applyButton;
	private Button colorButton;
	private Button sizeButton;
	private Button clearButton;
	/**
	 * Previous touch point, already halved into bitmap coordinates.
	 */
	private float lastX;

	private float lastY;
	private int strokeCount=0;
	String code = "";

	@Override
	public final void onSelected(int color){
		this.paint.setColor(color);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.painter_layout);
		this.activity=this;
		this.screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		this.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		this.canvasView = (ImageView)findViewById(R.id.painter_canvas);

		this.paint = new Paint();
		this.paint.setColor(Color.BLACK);
		this.paint.setAntiAlias(true);
		this.paint.setStrokeWidth(5.0F);

		this.applyButton = ((Button)findViewById(R.id.painter_apply));
		this.colorButton = ((Button)findViewById(R.id.painter_color));
		this.sizeButton = ((Button)findViewById(R.id.painter_size));
		this.clearButton = ((Button)findViewById(R.id.painter_clear));

		// The message board stays hidden until a server reply is shown.
		TextView messageBoard = this.activity.findViewById(R.id.message_board);
		messageBoard.setVisibility(View.GONE);

		// Names the PNG in the app files directory that onResume loads and the save listener
		// writes.
		this.fileName = getIntent().getStringExtra("filename");
		this.clearButton.setOnClickListener(new ClearClickListener(this));
		this.colorButton.setOnClickListener(new ColorClickListener(this));
		this.sizeButton.setOnClickListener(new PenSizeClickListener(this));
		this.applyButton.setOnClickListener(new SaveClickListener(this));

	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		if (this.bitmap != null)
			this.bitmap.recycle();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item){
		switch (item.getItemId()){

		default:
			break;
		// Id 0 is the Input code item added in onPrepareOptionsMenu.
		case 0:
			View layout =getLayoutInflater().inflate(R.layout.codeinput, null);
			this.codeInput = layout.findViewById(R.id.code);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Input code");
			builder.setPositiveButton(CalendarGlobals.mainActivity.getString(R.string.confirm), new CodeSubmitListener(this));
			builder.setNegativeButton(CalendarGlobals.mainActivity.getString(R.string.cancel), new EmptyDialogClickListener(this));
			builder.setView(layout).show();
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// A new intent only changes the file name; the bitmap is reloaded with it on the following
		// onResume.
		this.fileName = intent.getStringExtra("filename");
	}

	@Override
	protected void onPause(){
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		menu.clear();
		// Alpha is checked at points 3 pixels in from each corner; with a 540 by 960 bitmap these
		// are (3,3), (537,3), (3,957) and (537,957), and any fully transparent one hides the item.
		if ((Color.alpha(this.bitmap.getPixel(3, 3)) != 0) && (Color.alpha(this.bitmap.getPixel(-3 + this.bitmap.getWidth(), 3)) != 0) &&
				(Color.alpha(this.bitmap.getPixel(3, -3 + this.bitmap.getHeight())) != 0) && (Color.alpha(this.bitmap.getPixel(-3 + this.bitmap.getWidth(), -3 + this.bitmap.getHeight())) != 0))
		{
			menu.add(Menu.NONE, 0, Menu.NONE, "Input code");
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume(){
		super.onResume();
		try{
			// Any exception while opening, decoding or scaling falls through to the blank bitmap
			// below.
			FileInputStream in = new FileInputStream(getFilesDir() + "/" + this.fileName + ".png");
			this.bitmap = BitmapFactory.decodeStream(in);
			in.close();
			this.bitmap = Bitmap.createScaledBitmap(this.bitmap, screenWidth/2, screenHeight/2, true);
			// A decoded bitmap is immutable (and scaling to its own size returns it as it is), so
			// the canvas below gets a mutable copy.
			this.bitmap = this.bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		catch (Exception e){
			this.bitmap = Bitmap.createBitmap(screenWidth/2, screenHeight/2, Bitmap.Config.ARGB_8888);
			this.bitmap.eraseColor(Color.TRANSPARENT);
		}

		// Canvas, drawable and view are rebuilt so strokes go to the bitmap just set.
		this.canvas = new Canvas(this.bitmap);
		this.drawable = new BitmapDrawable(this.bitmap);
		this.canvasView.setImageBitmap(bitmap);
	}

	@Override
	protected void onStart(){
		super.onStart();
	}

	@Override
	protected void onStop(){
		super.onStop();
	}

	/* *******************************************************************
	 * 펜 터치에 관한 부분.
	 *  */

	@Override
	public boolean onTouchEvent(MotionEvent event){
		float x = event.getX();
		float y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			// Touch points are halved because the bitmap is half the screen's size, so (400,600)
			// on screen maps to (200,300).
			this.lastX = (x/2);
			this.lastY = (y/2);
		}
		else{
			if (event.getAction() == MotionEvent.ACTION_MOVE){
				// The end point is pushed 5% of the segment past the touch point: from (100,100)
				// to (110,110), the line ends at (110.5,110.5).
				canvas.drawLine(this.lastX, this.lastY, x/2 + (x/2-this.lastX)*0.05f, y/2 + (y/2-this.lastY)*0.05f, this.paint);
				this.lastX = (x/2);
				this.lastY = (y/2);
				this.canvasView.setImageBitmap(this.bitmap);

			}
			else{
				if (event.getAction() == MotionEvent.ACTION_UP){
				}
			}
		}
		return super.onTouchEvent(event);
	}
	/*
	 * 펜 터치에 관한 부분.
	 * ****************************************************************** */

}
