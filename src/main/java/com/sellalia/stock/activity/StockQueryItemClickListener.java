/*
 * Starts the screen for a tapped row: the position picks a class name from the activity's names
 * list and a code from its codes list for the Intent.
 */
package com.sellalia.stock.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class StockQueryItemClickListener implements AdapterView.OnItemClickListener {
    final StockQueryActivity activity;

    StockQueryItemClickListener(StockQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The class name is resolved inside com.sellalia.stock.activity, so names must hold bare class
        // names.
        intent.setComponent(new ComponentName(activity, "com.sellalia.stock.activity." + activity.names.get(position)));
        // codes and names are read at the same position, so both lists must stay in the same
        // order.
        intent.putExtra("query_type", "tra_" + "\u80a1\u7968" + activity.codes.get(position));
        activity.startActivity(intent);
    }
}
