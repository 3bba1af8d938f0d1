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
        // One tab step is cursorOffset on both sides plus cursorWidth converted from dp. For
        // example, offset 20px and 60dp at density 2 give 160px.
        tabWidth = (int) (fragment.cursorOffset * 2 + DensityUtils.dip2px(fragment.context, fragment.cursorWidth));
    }

    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int i) {
        // tabIndex is read here for the start position before it is overwritten below.
        TranslateAnimation translateanimation = new TranslateAnimation(
                tabWidth * fragment.tabIndex, tabWidth * i, 0.0F, 0.0F);
        fragment.tabIndex = i;
        // Keeps the cursor at the end position once the 300 ms slide finishes.
        translateanimation.setFillAfter(true);
        translateanimation.setDuration(300L);
        fragment.tab_cursor.startAnimation(translateanimation);
        FragmentTransaction fragmenttransaction = fragment.getFragmentManager().beginTransaction();
        fragmenttransaction.replace(R.id.fl_query, fragment.createChildFragment(i));
        fragmenttransaction.commit();
    }

}
