/*
 * When an account type is chosen, reads the QQFragmentAccountItem at the chosen position, saves
 * its type under account_type_qq, copies it to accountType and relabels accountTypeView.
 */
package com.sellalia.login;

import android.util.SparseArray;

import com.sellalia.common.view.ChoiceListener;

/**
 * 账户类型选择监听
 */
class QQFragmentAccountTypeListener implements ChoiceListener {
    final SparseArray accountTypes;
    final QLLoginQQFragment fragment;

    QQFragmentAccountTypeListener(QLLoginQQFragment fragment, SparseArray accountTypes) {
        this.fragment = fragment;
        this.accountTypes = accountTypes;
    }

    @Override
    public void onChoice(String value, int position) {
        // QQActivityAccountTypeListener writes the same account_type_qq key, so both screens share
        // one saved choice.
        fragment.qlApp.spUtils.putInt("account_type_qq", ((QQFragmentAccountItem) accountTypes.get(position)).type);
        fragment.accountType = ((QQFragmentAccountItem) accountTypes.get(position)).type;
        // Type 7 gets the first label; every other type gets the second.
        if (((QQFragmentAccountItem) accountTypes.get(position)).type == 7) {
            fragment.accountTypeView.setText("账户类型(客户号)");
        } else {
            fragment.accountTypeView.setText("账户类型(资金帐号)");
        }

    }
}
