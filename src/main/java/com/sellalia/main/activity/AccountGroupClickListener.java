/*
 * Handles taps on group rows of the gp account list in AccountManageActivity. When fromPage is not
 * 11 and COUNTGP is nonzero, rows other than 0 go to returnGpAccount. Row 0 goes there only while
 * isGpLogin is false; otherwise a toast says the account is logged in. Returning true consumes
 * every tap, so the list never expands or collapses a group itself.
 */
package com.sellalia.main.activity;

import android.view.View;
import android.widget.ExpandableListView;

class AccountGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final AccountManageActivity activity;
    public AccountGroupClickListener(AccountManageActivity accountManageActivity) {
        activity = accountManageActivity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (activity.fromPage != 11)
        {
            if (activity.qlApp.COUNTGP != 0) {
                if (groupPosition == 0) {
                    if (activity.qlApp.isGpLogin) { // 如果gp已经登录，提示已登录
                        activity.showShortToast("该账号已登陆");
                    } else { // 没有登录
                        activity.returnGpAccount(activity.gpAccounts.get(groupPosition).account);
                    }
                } else {
                    activity.returnGpAccount(activity.gpAccounts.get(groupPosition).account);
                }
            }
        }
        return true;
    }
}
