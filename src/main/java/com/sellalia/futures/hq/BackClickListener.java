/*
 * Finishes the owning activity on click; QLFuturesMainActivity attaches it to its back view in
 * findViews.
 */
package com.sellalia.futures.hq;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final QLFuturesMainActivity activity;

    BackClickListener(QLFuturesMainActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
