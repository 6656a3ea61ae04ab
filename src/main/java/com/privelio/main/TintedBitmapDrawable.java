/*
 * Paints a mask image filled with one tint color, centered horizontally with its middle at three
 * quarters of the bounds' height. setColorFilter(int, Mode) supplies the color, which each draw
 * applies in a reused offscreen bitmap.
 */
package com.privelio.main;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

final class TintedBitmapDrawable extends Drawable
{
	private Bitmap maskBitmap;
	private Bitmap tintedBitmap;
	private Canvas tintCanvas;
	private int tintColor;
	private HsvColorDialog source;

	public TintedBitmapDrawable(HsvColorDialog source, Resources resources)
	{
		super();
		this.source = source;
		// Falls back to icon_privelio_bold when the transparent drawable is missing or fails to
		// decode.
		Bitmap bitmap = null;
		try
		{
			bitmap = BitmapFactory.decodeResource(resources, R.drawable.transparent);
			if (bitmap == null)
				bitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_privelio_bold);
		}
		catch (Resources.NotFoundException e)
		{
			bitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_privelio_bold);
		}
		this.maskBitmap = bitmap;
		this.tintedBitmap = Bitmap.createBitmap(this.maskBitmap.getWidth(), this.maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		this.tintCanvas = new Canvas(this.tintedBitmap);
	}

	public final void draw(Canvas canvas)
	{
		Rect region = getBounds();
		// Bounds of 100x80 with a 40x40 mask give offsets of 30 and 60 - 20 = 40.
		float offsetX = (region.width() - this.maskBitmap.getWidth()) / 2.0f;
		float offsetY = region.height() * 0.75f - this.maskBitmap.getHeight() / 2.0f;
		// Clearing first stops the last frame's pixels from surviving where the mask is
		// transparent.
		this.tintCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		this.tintCanvas.drawBitmap(this.maskBitmap, 0.0f, 0.0f, null);
		// SRC_ATOP colors only where the mask has alpha; until a color is set, tintColor is 0 and
		// leaves the mask unchanged.
		this.tintCanvas.drawColor(this.tintColor, PorterDuff.Mode.SRC_ATOP);
		canvas.drawBitmap(this.tintedBitmap, offsetX, offsetY, null);
	}

	public final void setAlpha(int alpha)
	{
		// Do nothing
	}

	public final void setColorFilter(ColorFilter colorFilter)
	{
		// Do nothing
	}

	public final void setColorFilter(int color, PorterDuff.Mode mode)
	{
		this.tintColor = color;
	}

	public final int getOpacity()
	{
		return PixelFormat.TRANSLUCENT;
	}
}
