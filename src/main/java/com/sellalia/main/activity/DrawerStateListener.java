/*
 * Follows the side drawer of SubMainActivity: closing and opening set the activity's drawerOpen
 * flag, opening also copies the fund accounts of both account infos into the app fields QQZJZH and
 * GPZJZH, and sliding shifts the main content.
 */
package com.sellalia.main.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.sellalia.utils.Logger;

class DrawerStateListener implements DrawerLayout.DrawerListener {
    final SubMainActivity activity;

    DrawerStateListener(SubMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View v) {
        Logger.debug(SubMainActivity.TAG, "抽屉菜单 关闭");
        activity.drawerOpen = false;
    }

    @Override
    public void onDrawerOpened(View v) {
        Logger.debug(SubMainActivity.TAG, "抽屉菜单 打开");
        activity.drawerOpen = true;
        // Copied on every open, so the values are the ones current at that moment; qqAccountInfo,
        // gpAccountInfo and their basicInfo must be non-null here.
        activity.qlApp.QQZJZH = activity.qlApp.qqAccountInfo.basicInfo.fundAccount;
        activity.qlApp.GPZJZH = activity.qlApp.gpAccountInfo.basicInfo.fundAccount;
    }

    /**
     * Offset is minus drawer width times slideOffset, e.g. 600 px at 0.5 gives -300.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // 主界面随抽屉滑动偏移
        activity.drawerLayout.getChildAt(0).setTranslationX(-drawerView.getMeasuredWidth() * slideOffset);
    }

    @Override
    public void onDrawerStateChanged(int state) {

    }
}
