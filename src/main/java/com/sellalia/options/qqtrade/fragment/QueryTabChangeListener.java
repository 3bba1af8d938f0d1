package com.sellalia.options.qqtrade.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

import com.qianlong.dongxing.R;

class QueryTabChangeListener implements RadioGroup.OnCheckedChangeListener {
    final OrderQqFragment fragment;

    QueryTabChangeListener(OrderQqFragment orderQqFragment) {
        this.fragment = orderQqFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Checked ids are used directly as tab positions. The cursor slides from
        // targetTab*tabWidth to checkedId*tabWidth over 300 ms and stays there. For example, a
        // width of 120 moving from tab 0 to tab 2 slides 0 to 240.
        Animation translateAnimation = new TranslateAnimation(this.fragment.tabWidth * this.fragment.targetTab, this.fragment.tabWidth * checkedId, 0.0f, 0.0f);
        this.fragment.currentTab = checkedId;
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(300L);
        this.fragment.cursorImage.startAnimation(translateAnimation);
        // Re-checking the current tab only replays the animation. targetTab -1 means no tab
        // was shown yet. A fragment goes into fl_query only the first time it is picked.
        if (this.fragment.targetTab != checkedId) {
            FragmentTransaction beginTransaction = this.fragment.getChildFragmentManager().beginTransaction();
            if (this.fragment.targetTab != -1) {
                beginTransaction.hide((Fragment) this.fragment.fragments.get(this.fragment.targetTab));
            }
            if (!this.fragment.fragments.get(checkedId).isAdded()) {
                beginTransaction.add(R.id.fl_query, (Fragment) this.fragment.fragments.get(checkedId));
            }
            beginTransaction.show((Fragment) this.fragment.fragments.get(checkedId)).commitAllowingStateLoss();
            this.fragment.targetTab = checkedId;
        }
    }
}
