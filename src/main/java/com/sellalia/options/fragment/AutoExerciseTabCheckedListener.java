/*
 * Switches the visible child page when a tab is checked. Each change slides the cursor image from
 * the current tab's slot to the checked one over 300 ms and keeps it there. When the index
 * changes, a single transaction hides the current page, adds the new page to the fl_query
 * container if it is not yet added, shows it and commits.
 */
package com.sellalia.options.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

import com.qianlong.dongxing.R;
import com.sellalia.utils.DensityUtils;

class AutoExerciseTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private int indicatorWidth;
    final AutoExerciseFragment fragment;

    AutoExerciseTabCheckedListener(AutoExerciseFragment fragment) {
        super();
        this.fragment = fragment;
        // The slot width is twice the cursor offset plus the cursor width converted to pixels.
        this.indicatorWidth = ((int)(((float)(this.fragment.cursorOffset * 2)) + DensityUtils.dip2px(this.fragment.context, this.fragment.cursorWidth)));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is used both as the slot number and as the index into fragments, so the radio
        // ids must be valid list indices. For example, with a 200 px slot, moving from 0 to 2
        // slides the cursor from 0 to 400 px.
        TranslateAnimation animation = new TranslateAnimation(((float)(this.indicatorWidth * this.fragment.currentFragmentIndex)), ((float)(this.indicatorWidth * checkedId)), 0f, 0f);
        animation.setFillAfter(true);
        animation.setDuration(300);
        this.fragment.cursorImage.startAnimation(((Animation)animation));
        if(this.fragment.currentFragmentIndex != checkedId) {
            FragmentTransaction transaction = this.fragment.getChildFragmentManager().beginTransaction();
            // -1 means no page is shown yet, so there is nothing to hide.
            if(this.fragment.currentFragmentIndex != -1) {
                transaction.hide(((Fragment)this.fragment.fragments.get(this.fragment.currentFragmentIndex)));
            }

            // Only a fragment not yet added goes through this call, so later switches reuse the
            // same instance.
            if(!this.fragment.fragments.get(checkedId).isAdded()) {
                transaction.add(R.id.fl_query, ((Fragment)this.fragment.fragments.get(checkedId)));
            }

            transaction.show(((Fragment)this.fragment.fragments.get(checkedId))).commit();

            this.fragment.currentFragmentIndex = checkedId;
        }
    }
}
