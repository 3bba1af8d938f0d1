/*
 * Reacts to a tab change by sliding the cursor image from the old tab to the new one and switching
 * which columns the fragment shows.
 */
package com.sellalia.hq.fragment;

import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

class TabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final QLMTxbjFragment fragment;

    TabCheckedChangeListener(QLMTxbjFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is treated as a tab index. For example, tabWidth 200 moving from tab 0 to tab
        // 2 slides the cursor from x 0 to 400; ids other than 0, 1 and 2 still animate but change
        // no columns.
        TranslateAnimation anim = new TranslateAnimation((fragment.tabWidth * fragment.selectedTab), (fragment.tabWidth * checkedId), 0, 0);
        anim.setFillAfter(true);// True:图片停在动画结束位置
        anim.setDuration(300);// 移动动画时长
        fragment.mImageViewCursor.startAnimation(anim);

        // Stored before the switch so the next change animates from this tab's position.
        fragment.selectedTab = checkedId;
        switch (checkedId) {
            case 0:
                fragment.showBothColumns();
                break;
            case 1:
                fragment.showPutColumn();
                break;
            case 2:
                fragment.showCallColumn();
                break;
        }
    }
}
