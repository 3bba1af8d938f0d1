/*
 * Click handler that closes the NewsTitlesActivity it was built with.
 */
package com.sellalia.news;

import android.view.View;

class TitlesBackListener implements View.OnClickListener {
    final NewsTitlesActivity activity;

    TitlesBackListener(NewsTitlesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
