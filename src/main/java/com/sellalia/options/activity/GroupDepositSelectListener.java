/*
 * Passes the chosen scale to submitCombineOrder, together with the combination last stored in
 * activity.selectedItem.
 */
package com.sellalia.options.activity;

import com.sellalia.common.view.OnScaleListener;

class GroupDepositSelectListener implements OnScaleListener {
    final GroupDepositActivity activity;

    GroupDepositSelectListener(GroupDepositActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScale(int scale) {
        activity.submitCombineOrder(activity.selectedItem, scale);
    }
}
