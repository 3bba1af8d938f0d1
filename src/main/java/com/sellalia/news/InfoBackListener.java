/*
 * Click handler that closes the InformationActivity it was built with.
 */
package com.sellalia.news;

import android.view.View;

class InfoBackListener implements View.OnClickListener {

    final InformationActivity activity;

    InfoBackListener(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
