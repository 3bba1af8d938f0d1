/*
 * Click handler that starts NewsTitlesActivity through TrendFragment, with no extras, whichever
 * view was clicked.
 */
package com.sellalia.hq.fragment;

import android.content.Intent;
import android.view.View;

import com.sellalia.news.NewsTitlesActivity;

class NewsTitlesClickListener implements View.OnClickListener {

    final TrendFragment trendFragment;

    NewsTitlesClickListener(TrendFragment trendFragment) {
        this.trendFragment = trendFragment;
    }

    @Override
    public void onClick(View view) {
        trendFragment.startActivity(new Intent(trendFragment.getActivity(), NewsTitlesActivity.class));
    }
}
