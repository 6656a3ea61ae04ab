package com.privelio.main;

/**
 * Forwards a picked int to the ColorPickerDialog's own listener and then dismisses that dialog.
 */
final class DialogPickCallback implements IntSelectionCallback {
	private ColorPickerDialog parent;

	DialogPickCallback(ColorPickerDialog colorpickerdialog) {
		this.parent = colorpickerdialog;
	}

	@Override
	public final void onSelected(int i) {
		this.parent.listener.onSelected(i);
		this.parent.dismiss();
	}
}
