/*
 * Records a tapped row as ServerPickerDialog's current choice and redraws the list so the new
 * choice shows.
 */
package com.sellalia.common.view;

import android.view.View;
import android.widget.AdapterView;

class ChoiceItemClickListener implements AdapterView.OnItemClickListener {
    final ServerPickerDialog dialog;

    ChoiceItemClickListener(ServerPickerDialog serverPickerDialog) {
        this.dialog = serverPickerDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.selectedIndex = position;
        // The position indexes the same items list that onCreate loaded into the adapter.
        dialog.selectedItem = dialog.items.get(position);
        dialog.adapter.notifyDataSetChanged();
    }
}
