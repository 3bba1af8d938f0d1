/*
 * Restores the activity window to full opacity when a popup is dismissed, undoing the 0.7 dimming
 * that OptionsQueryManageActivity sets before showing its date picker.
 */
package com.sellalia.options.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class ManageDismissListener implements PopupWindow.OnDismissListener {

   final OptionsQueryManageActivity activity;

   ManageDismissListener(OptionsQueryManageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onDismiss() {
      final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
      params.alpha = 1f;
      activity.getWindow().setAttributes(params);
   }
}
