package com.sellalia.main.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

public class SubPageChangeListener implements ViewPager.OnPageChangeListener {
    final SubMainActivity activity;

    /**
     * Keeps the bottom radio bar in step with the pager.
     */
    public SubPageChangeListener(SubMainActivity subMainActivity) {
        activity = subMainActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Checks the button whose id is the pager position; an unknown id yields null and checks
        // nothing.
        View radioButton = activity.radioGroup.findViewById(position);
        if (radioButton instanceof RadioButton) {
            ((RadioButton)radioButton).setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
