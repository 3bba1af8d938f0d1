/*
 * Restores the window to full opacity when the date picker popup closes, which undoes the 0.7
 * dimming that showDatePicker applies before opening it.
 */
package com.sellalia.stock.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class DateDismissListener
    implements PopupWindow.OnDismissListener
{
    final StockHistoryQueryActivity activity;

    DateDismissListener(StockHistoryQueryActivity historyActivity)
    {
        activity = historyActivity;
    }

    @Override
    public void onDismiss()
    {
        WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
        localLayoutParams.alpha = 1.0F;
        activity.getWindow().setAttributes(localLayoutParams);
    }
}
