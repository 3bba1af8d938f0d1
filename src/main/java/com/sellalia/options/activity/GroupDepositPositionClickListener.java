/*
 * Selects a tapped combination in the current type's list, highlights it and opens its detail
 * dialog.
 */
package com.sellalia.options.activity;

import android.view.View;
import android.widget.AdapterView;

class GroupDepositPositionClickListener implements AdapterView.OnItemClickListener {
    final GroupDepositActivity activity;

    GroupDepositPositionClickListener(GroupDepositActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the row that is already selected does nothing, so the dialog reopens only for a
        // different row. selectedItem is kept for submitCombineOrder later.
        if (activity.selectedTypeIndex != position) {
            activity.selectedTypeIndex = position;
            activity.groupAdapter.notifyDataSetChanged();

            activity.selectedItem = activity.resultGroups.get(activity.currentTypeIndex).get(position);
            activity.showDetailDialog(activity.selectedItem);
        }
    }
}
