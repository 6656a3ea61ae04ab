/*
 * Dialog click listener that keeps the AppearanceSettingActivity passed to its constructor; its
 * click handler has an empty body, so clicks run no code.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class AppearanceClickListener implements DialogInterface.OnClickListener {
    private AppearanceSettingActivity activity;

    AppearanceClickListener(AppearanceSettingActivity acti) {
        this.activity = acti;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
    }
}
