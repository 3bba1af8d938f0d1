/*
 * Click handler that closes the NewsDetailActivity it was built with, leaving the detail screen.
 */
package com.sellalia.news;

import android.view.View;

class DetailBackListener implements View.OnClickListener {

    final NewsDetailActivity activity;

    DetailBackListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
