/*
 * Turns a tap on a price-type row into this activity's result, then closes the activity.
 */
package com.sellalia.options.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class BackHandOrderWayItemListener implements AdapterView.OnItemClickListener {
    final BackHandOrderWayActivity activity;

    BackHandOrderWayItemListener(BackHandOrderWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The same priceTypes entry is stored under "bh_name" and returned in that extra, so the
        // choice is kept and also reaches the caller with result code 102.
        activity.qlApp.spUtils.putString("bh_name", activity.priceTypes.get(position));
        Intent intent = new Intent();
        intent.putExtra("bh_name", activity.priceTypes.get(position));
        activity.setResult(102, intent);
        activity.finish();
    }
}
