/*
 * Switches the child fragment shown under a tab bar. Each change slides the cursor view from the
 * current tab's column to the new one over 300 ms, then hides the old child and shows the new one,
 * adding it to R.id.fl_query on first use. checkedId serves both as the column index and as the
 * index into childFragments. For example, with columnWidth 120, moving from tab 0 to tab 2
 * translates the cursor from 0 to 240.
 */
package com.sellalia.options.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

import com.qianlong.dongxing.R;

class OrderTabChangeListener implements RadioGroup.OnCheckedChangeListener {

    final OrderOptionsFragment fragment;

    OrderTabChangeListener(final OrderOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Animation animation = new TranslateAnimation(
                fragment.columnWidth * fragment.currentTab, fragment.columnWidth * checkedId, 0, 0);
        fragment.lastTab = checkedId;
        animation.setFillAfter(true);
        animation.setDuration(300);
        fragment.cursorView.startAnimation(animation);
        // The cursor still animates when the same tab is checked again; only the fragment
        // transaction is skipped.
        if (fragment.currentTab == checkedId) {
            return;
        }
        FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
        // currentTab -1 means no child is showing yet, so there is nothing to hide.
        if (fragment.currentTab != -1) {
            transaction.hide(fragment.childFragments.get(fragment.currentTab));
        }
        if (!fragment.childFragments.get(checkedId).isAdded()) {
            transaction.add(R.id.fl_query, fragment.childFragments.get(checkedId));
        }
        // commitAllowingStateLoss lets the switch run even after the fragment's state has been
        // saved.
        transaction.show(fragment.childFragments.get(checkedId)).commitAllowingStateLoss();
        // Updated last so the next change animates from this tab.
        fragment.currentTab = checkedId;
    }
}
