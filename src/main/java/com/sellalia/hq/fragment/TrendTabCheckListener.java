/*
 * Toggles TrendFragment between its buy/sell list and its detail list: checking rb_buysell shows
 * the first and hides the second, rb_detail does the reverse, and any other checked id changes
 * nothing.
 */
package com.sellalia.hq.fragment;

import android.view.View;
import android.widget.RadioGroup;

import com.qianlong.dongxing.R;

class TrendTabCheckListener implements RadioGroup.OnCheckedChangeListener {

    final TrendFragment trendFragment;

    TrendTabCheckListener(TrendFragment trendFragment) {
        this.trendFragment = trendFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.rb_buysell) {
            trendFragment.buySellList.setVisibility(View.VISIBLE);
            trendFragment.detailList.setVisibility(View.GONE);
        } else if (checkedId == R.id.rb_detail) {
            trendFragment.buySellList.setVisibility(View.GONE);
            trendFragment.detailList.setVisibility(View.VISIBLE);
        }
    }
}
