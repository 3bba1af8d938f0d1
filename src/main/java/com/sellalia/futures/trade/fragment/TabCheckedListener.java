/*
 * Switches the query tab when the radio group's checked id changes. It slides the cursor view from
 * the current column to the new one and shows the matching child fragment in fl_query.
 */
package com.sellalia.futures.trade.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

import com.qianlong.dongxing.R;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final FuturesOrderFragment fragment;

    TabCheckedListener(FuturesOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is used as a column index, so the radio ids must be 0, 1, 2 ...; with
        // columnWidth 200, moving from tab 0 to tab 2 slides the cursor from x 0 to 400.
        Animation animation = new TranslateAnimation(fragment.columnWidth * fragment.currentIndex, fragment.columnWidth * checkedId, 0, 0);
        // setFillAfter keeps the cursor at its end position once the 300 ms animation finishes.
        animation.setFillAfter(true);
        animation.setDuration(300);
        fragment.cursorView.startAnimation(animation);
        if (fragment.currentIndex != checkedId) {
            FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
            // currentIndex -1 means no tab has been shown yet, so there is nothing to hide.
            if (fragment.currentIndex != -1) {
                transaction.hide(fragment.fragments.get(fragment.currentIndex));
            }
            // Each tab fragment is added once and afterwards only hidden and shown, so its state
            // survives tab switches.
            if (!fragment.fragments.get(checkedId).isAdded()) {
                transaction.add(R.id.fl_query, fragment.fragments.get(checkedId));
            }
            // commitAllowingStateLoss lets the switch commit even after the fragment's state has
            // been saved.
            transaction.show(fragment.fragments.get(checkedId)).commitAllowingStateLoss();
            fragment.currentIndex = checkedId;
        }
    }
}
