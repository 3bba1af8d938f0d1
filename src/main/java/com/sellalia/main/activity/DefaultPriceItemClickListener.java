/*
 * When a row in DefalutPriceActivity is tapped, saves the chosen name under dp_name with dp_change
 * set true, then returns it with result code 101 and finishes. position indexes activity.items, so
 * the list shown must be that same items list.
 */
package com.sellalia.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DefaultPriceItemClickListener implements AdapterView.OnItemClickListener {
    final DefalutPriceActivity activity;
    public DefaultPriceItemClickListener(DefalutPriceActivity defalutPriceActivity) {
        activity = defalutPriceActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.qlApp.spUtils.putString("dp_name", activity.items.get(position));
        activity.qlApp.spUtils.putBoolean("dp_change", true);
        Intent intent = new Intent();
        intent.putExtra("dp_name", activity.items.get(position));
        activity.setResult(101, intent);
        activity.finish();
    }
}
