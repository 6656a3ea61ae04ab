/*
 * Live preview for the transparency seek bar. Each progress change recolours the sample text white
 * with alpha equal to progress/100 of 255, so 50 gives 127.
 */
package com.privelio.main;

import android.widget.SeekBar;

final class TransparencyProgressListener implements SeekBar.OnSeekBarChangeListener {
   private AppearanceSettingActivity activity;

   TransparencyProgressListener(AppearanceSettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
      float alpha = this.activity.seekBar.getProgress() / 100.0F;
      // Resetting to opaque white first makes withAlpha start from a known colour, whatever the
      // text colour was before.
      this.activity.exampleText.setTextColor(-1);
      this.activity.exampleText.setTextColor(this.activity.exampleText.getTextColors().withAlpha((int)(alpha * 255.0F)));
   }

   @Override
   public final void onStartTrackingTouch(SeekBar bar) {}

   @Override
   public final void onStopTrackingTouch(SeekBar bar) {}
}
