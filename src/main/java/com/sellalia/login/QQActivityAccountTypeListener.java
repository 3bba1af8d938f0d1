/*
 * When an account type is chosen, reads the QQActivityAccountItem at the chosen position, saves
 * its type under account_type_qq, copies it to mType and relabels accountTypeView.
 */
package com.sellalia.login;

import android.util.SparseArray;

import com.sellalia.common.view.ChoiceListener;

/**
 * 账户类型选择监听
 */
class QQActivityAccountTypeListener implements ChoiceListener {
    final SparseArray accountTypes;
    final LoginForQQActivity activity;

    QQActivityAccountTypeListener(LoginForQQActivity activity, SparseArray accountTypes) {
        this.activity = activity;
        this.accountTypes = accountTypes;
    }

    @Override
    public void onChoice(String value, int position) {
        // QQFragmentAccountTypeListener writes the same account_type_qq key, so both screens share
        // one saved choice.
        activity.qlApp.spUtils.putInt("account_type_qq", ((QQActivityAccountItem) accountTypes.get(position)).type);
        activity.mType = ((QQActivityAccountItem) accountTypes.get(position)).type;
        // Type 7 gets the first label; every other type gets the second.
        if (((QQActivityAccountItem) accountTypes.get(position)).type == 7) {
            activity.accountTypeView.setText("账户类型(客户号)");
        } else {
            activity.accountTypeView.setText("账户类型(资金帐号)");
        }

    }
}
