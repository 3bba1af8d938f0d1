/*
 * Applies a chosen account-type option to the stock login fragment by saving its type code and
 * relabelling the account field.
 */
package com.sellalia.login;

import android.util.SparseArray;

import com.sellalia.common.view.ChoiceListener;

class AccountTypeSelectListener implements ChoiceListener {
    final QLLoginGpFragment fragment;
    final SparseArray options;

    AccountTypeSelectListener(QLLoginGpFragment fragment, SparseArray list) {
        this.fragment = fragment;
        this.options = list;
    }

    @Override
    public void onChoice(String value, int position) {
        // 账号类型选择
        fragment.app.spUtils.putInt("account_type_gp", ((AccountTypeItem) options.get(position)).type);
        // The code is kept both in preferences under account_type_gp and on the fragment, which
        // reads accountType for the current login.
        fragment.accountType = ((AccountTypeItem) options.get(position)).type;
        // Type 7 labels the field as a customer number; every other type labels it as a fund
        // account.
        if (((AccountTypeItem) options.get(position)).type == 7) {
            fragment.accountTypeText.setText("账户类型(客户号)");
        } else {
            fragment.accountTypeText.setText("账户类型(资金帐号)");
        }
    }

}
