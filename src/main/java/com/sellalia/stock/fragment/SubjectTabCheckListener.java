/*
 * Responds to a tab change by sliding the fragment's tab cursor from the old tab to the new one
 * and swapping the child fragment shown in fl_query. The checked id serves directly as the tab
 * index for both the cursor position and createChildFragment.
 */
package com.sellalia.stock.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

import com.qianlong.dongxing.R;
import com.sellalia.utils.DensityUtils;

class SubjectTabCheckListener implements android.widget.RadioGroup.OnCheckedChangeListener {

    final SubjectFragment fragment;
    private int tabWidth;

    SubjectTabCheckListener(SubjectFragment subjectFragment) {
        fragment = subjectFragment;
        // A tab is the cursor width in pixels plus cursorOffset on each side; for example, offset
        // 20 with a cursor that converts to 80 px gives 20 * 2 + 80 = 120 px per tab.
        tabWidth = fragment.cursorOffset * 2 + DensityUtils.dip2px(fragment.context, fragment.cursorWidth);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        TranslateAnimation animation = new TranslateAnimation(
                tabWidth * fragment.tabIndex, tabWidth * checkedId, 0.0F, 0.0F);
        // tabIndex is overwritten only after the animation's start X has been taken from the old
        // index.
        fragment.tabIndex = checkedId;
        // Fill-after keeps the cursor at its end position once the 300 ms slide is over.
        animation.setFillAfter(true);
        animation.setDuration(300L);
        fragment.tab_cursor.startAnimation(animation);
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_query, fragment.createChildFragment(checkedId));
        transaction.commit();
    }

}
