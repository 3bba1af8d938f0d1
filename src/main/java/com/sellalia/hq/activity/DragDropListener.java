/*
 * Applies a drag-and-drop move to the activity's field list, then pushes the reordered list back
 * into its adapter.
 */
package com.sellalia.hq.activity;

import com.sellalia.common.view.dslv.DropListener;

 class DragDropListener implements DropListener {
    final HybjFiledManageActivity activity;
    DragDropListener(HybjFiledManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemMove(int from, int to) {
        if (from != to) {
            // Removing and then inserting at the target index moves one entry; e.g. from 0 to 2 in
            // [a, b, c] gives [b, c, a].
            int item = activity.fieldList.get(from);
            activity.fieldList.remove(from);
            activity.fieldList.add(to, item);
            activity.fieldAdapter.setItems(activity.fieldList);
        }
    }
}
