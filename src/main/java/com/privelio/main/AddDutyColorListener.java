/*
 * Applies a color chosen in a selection dialog as the text color of the owning AddDutyActivity's
 * colorTarget view.
 */
package com.privelio.main;

// Dialog selection listener for color
final class AddDutyColorListener implements IntSelectionCallback {
	private AddDutyActivity activity;
	
	AddDutyColorListener(AddDutyActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onSelected(int color) {
		this.activity.colorTarget.setTextColor(color);
    }
}
