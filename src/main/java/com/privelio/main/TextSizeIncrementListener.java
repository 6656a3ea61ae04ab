/*
 * Plus button of the font-size dialog. It raises the sample size by one, so a tag of 17 becomes 18
 * and the sample reads the caption followed by 18. The new value is saved back into the tag for
 * the confirm handler.
 */
package com.privelio.main;

import android.view.View;

final class TextSizeIncrementListener implements View.OnClickListener {
   private AppearanceSettingActivity activity;

   TextSizeIncrementListener(AppearanceSettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      int size = ((Integer)this.activity.exampleText.getTag()).intValue() + 1;
      this.activity.exampleText.setTextSize(size);
      this.activity.exampleText.setText(new StringBuilder(String.valueOf(this.activity.activity.getString(R.string.text_size))).append(" ").append(size).toString());
      this.activity.exampleText.setTag(Integer.valueOf(size));
   }
}
