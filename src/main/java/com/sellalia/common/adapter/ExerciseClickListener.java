/*
 * Opens ExerciseActivity for one row of an ExpiryListAdapter, passing that row as the select_item
 * extra.
 */
package com.sellalia.common.adapter;

import android.content.Intent;
import android.view.View;

import com.sellalia.common.bean.QueryRow;
import com.sellalia.options.activity.ExerciseActivity;

class ExerciseClickListener implements View.OnClickListener {
    final ExpiryListAdapter adapter;
    final int position;

    ExerciseClickListener(ExpiryListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The row is read from the adapter's list at click time, so it reflects the list as it is
        // then, not when the listener was made.
        Intent intent = new Intent(adapter.context,ExerciseActivity.class);
        QueryRow row = adapter.items.get(position);
        intent.putExtra("select_item",row);
        adapter.context.startActivity(intent);
    }
}
