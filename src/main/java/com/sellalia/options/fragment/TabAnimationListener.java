/*
 * Slides a cursor view under a radio-button tab bar and shows the checked tab's child fragment. It
 * adds that fragment to R.id.fl_query on first use and hides the previous one. Button ids serve
 * directly as fragment indexes and slot numbers.
 */
package com.sellalia.options.fragment;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

import com.qianlong.dongxing.R;
import com.sellalia.utils.DensityUtils;

class TabAnimationListener implements RadioGroup.OnCheckedChangeListener {

    final ExerciseFragment fragment;
    private int indicatorWidth;

    TabAnimationListener(ExerciseFragment exerciseFragment) {
        fragment = exerciseFragment;
        // One slot's width in pixels, fixed here, so the fragment's offset and width must be set
        // before construction. With 120 px slots, moving from tab 0 to tab 2 slides from 0 to 240
        // px.
        indicatorWidth = fragment.cursorOffset * 2 + DensityUtils.dip2px(fragment.context, fragment.cursorWidth);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        /**指示器从原选项位置平移到新选项位置**/
        Animation animation = new TranslateAnimation(indicatorWidth * fragment.selectedTab, indicatorWidth * checkedId, 0, 0);      //平移动画
        animation.setFillAfter(true);               // True:图片停在动画结束位置
        animation.setDuration(300);                 //动画时间
        fragment.cursorView.startAnimation(animation);      //并按链接的控件启动动画

        // A selectedTab of -1 means nothing is shown yet; when the id equals selectedTab, only the
        // animation runs.
        if (fragment.selectedTab != checkedId) {
            android.support.v4.app.FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
            if (fragment.selectedTab != -1) {
                transaction.hide(fragment.fragments.get(fragment.selectedTab));
            }
            if (!fragment.fragments.get(checkedId).isAdded()) {
                transaction.add(R.id.fl_query, fragment.fragments.get(checkedId));
            }
            transaction.show(fragment.fragments.get(checkedId)).commit();
            fragment.selectedTab = checkedId;
        }
    }
}
