/*
 * Handles taps on group rows of the qq account list in AccountManageActivity. When fromPage is not
 * 11 and COUNTQQ is nonzero, rows other than 0 go to returnQqAccount, and row 0 goes there only
 * while isTradeLogin is false. Otherwise a toast says the account is logged in. Returning true
 * consumes the tap, so no group expands.
 */
package com.sellalia.main.activity;

import android.view.View;
import android.widget.ExpandableListView;

class QQAccountGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final AccountManageActivity activity;

    public QQAccountGroupClickListener(AccountManageActivity accountManageActivity) {
        activity = accountManageActivity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (activity.fromPage != 11)
        {
            if (activity.qlApp.COUNTQQ != 0) {
                if (groupPosition != 0) {
                    activity.returnQqAccount(activity.qqAccounts.get(groupPosition).account);
                } else if (!activity.qlApp.isTradeLogin) { // 如果qq没有登录
                    activity.returnQqAccount(activity.qqAccounts.get(groupPosition).account);
                } else { // 如果qq已经登录，提示已登录
                    activity.showShortToast("该账号已登陆");
                }
            }
        }
        return true;
    }
}
