/*
 * Sends the clicked row's index back to the caller as the "position" extra with RESULT_OK, then
 * closes the title screen.
 */
package com.sellalia.policy.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Returns the picked underlying's row (its index in mTMenu.items) as "position" to
 * QLPolicySelectActivity.
 */
class PolicyTitleItemClickListener implements AdapterView.OnItemClickListener {
    final QLPolicyTitleActivity activity;

    PolicyTitleItemClickListener(QLPolicyTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // The list position goes back unchanged, so the rows must stay in mTMenu.items order.
        data.putExtra("position", position);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
