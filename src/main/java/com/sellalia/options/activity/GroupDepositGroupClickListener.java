/*
 * Switches the combination type that the group deposit screen shows when a type row is tapped. It
 * clears the selected combination and reloads the group list.
 */
package com.sellalia.options.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GroupDepositGroupClickListener implements AdapterView.OnItemClickListener {
    final GroupDepositActivity activity;

    GroupDepositGroupClickListener(GroupDepositActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the current type does nothing. A new type resets selectedTypeIndex to -1, so no
        // combination row stays highlighted.
        if (activity.currentTypeIndex != position) {
            activity.currentTypeIndex = position;
            activity.selectedTypeIndex = -1;
            activity.typeAdapter.notifyDataSetChanged();

            // The group list is refreshed only once resultGroups holds one list per type name. The
            // last type also opens the lock/unlock screen.
            if (activity.resultGroups.size() == activity.typeNames.size()) {
                if (activity.currentTypeIndex == activity.typeNames.size() - 1) {
                    //跳转到解锁页
                    activity.groupAdapter.replaceAll(activity.resultGroups.get(position));
                    activity.startActivity(new Intent(activity, LockUnlockActivity.class));
                } else {
                    activity.groupAdapter.replaceAll(activity.resultGroups.get(position));
                }
            }
        }
    }
}
