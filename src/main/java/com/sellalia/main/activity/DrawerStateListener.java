package com.sellalia.main.activity;

import android.view.View;

import com.a.a.a_2;
import com.sellalia.utils.Logger;

class DrawerStateListener implements android.support.v4.widget.j {
    final SubMainActivity activity;

    DrawerStateListener(SubMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(View v) {
        Logger.d(SubMainActivity.TAG, "抽屉菜单 关闭");
        activity.drawerOpen = false;
    }

    @Override
    public void a(View v) {
        Logger.d(SubMainActivity.TAG, "抽屉菜单 打开");
        activity.drawerOpen = true;
        // Copies both fund account numbers on open; both account infos and their basicInfo must be
        // non-null.
        activity.qlApp.QQZJZH = activity.qlApp.qqAccountInfo.basicInfo.zjzh;
        activity.qlApp.GPZJZH = activity.qlApp.gpAccountInfo.basicInfo.zjzh;
    }

    /**
     * Offset is minus drawer width times f, e.g. 600 px at 0.5 gives -300.
     */
    @Override
    public void a(View v, float f) {
        // 主界面随抽屉滑动偏移
        a_2.a(activity.drawerLayout.getChildAt(0), -v.getMeasuredWidth() * f);
    }

    @Override
    public void a(int state) {

    }
}
