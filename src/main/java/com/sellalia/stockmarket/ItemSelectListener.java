/*
 * Callback that receives the clicked view and the item chosen from a list.
 */
package com.sellalia.stockmarket;

import android.view.View;

public interface ItemSelectListener {
    void onItemSelected(View parent, Object item);
}
