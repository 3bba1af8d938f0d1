/*
 * Opens the query screen for a tapped menu row. The target class name is built from
 * activity.codes, and a query_type extra is built from activity.names at the same position.
 */
package com.sellalia.options.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class OptionsQueryItemClickListener implements AdapterView.OnItemClickListener {
   final OptionsQueryActivity activity;

   OptionsQueryItemClickListener(OptionsQueryActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Intent intent = new Intent();
      // codes.get(position) must be a simple class name in this package, for example
      // OptionsQueryManageActivity; the component is resolved by name, so a wrong code fails only
      // at startActivity.
      intent.setComponent(new ComponentName(activity, "com.sellalia.options.activity." + activity.codes.get(position)));
      // The extra is "opt_期权" followed by the row's name, which OptionsQueryManageActivity reads
      // as its query type.
      intent.putExtra("query_type", "opt_期权" + activity.names.get(position));
      activity.startActivity(intent);
   }
}
