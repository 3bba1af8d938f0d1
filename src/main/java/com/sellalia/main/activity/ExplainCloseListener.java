/*
 * Close handler for ExplainActivity; it finishes without setResult, so the caller gets the default
 * RESULT_CANCELED.
 */
package com.sellalia.main.activity;

import android.view.View;

class ExplainCloseListener implements View.OnClickListener {
    final ExplainActivity activity;

    ExplainCloseListener(ExplainActivity explainActivity) {
        activity = explainActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
