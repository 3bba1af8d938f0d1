/*
 * Toggles the selected row of the positions list: tapping the selected row sets selectedIndex to
 * -1, tapping another row selects it, and the adapter redraws to move the highlight and action
 * strip.
 */
package com.sellalia.options.activity;

import android.view.View;
import android.widget.AdapterView;

class OptionsOpenItemClickListener implements AdapterView.OnItemClickListener {
   final OptionsOpenActivity activity;

   OptionsOpenItemClickListener(OptionsOpenActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      if (activity.selectedIndex == position) {
         activity.selectedIndex = -1;
      } else {
         activity.selectedIndex = position;
      }
      activity.positionAdapter.notifyDataSetChanged();
   }
}
