/*
 * When an account type is chosen, reads the GPActivityAccountItem stored at the chosen position,
 * saves its type under account_type_gp, copies it to accountType and relabels accountTypeText.
 */
package com.sellalia.login;

import android.util.SparseArray;

import com.sellalia.common.view.ChoiceListener;

/**
 * 股票登录账户类型选择监听
 */
class GPActivityAccountTypeListener implements ChoiceListener {
    final SparseArray accountTypes;
    final LoginForGPActivity activity;

    GPActivityAccountTypeListener(LoginForGPActivity activity, SparseArray accountTypes) {
        this.activity = activity;
        this.accountTypes = accountTypes;
    }

    //账号类型选择回调
    @Override
    public void onChoice(String value, int position) {
        // accountTypes must be keyed by chooser position, and each value must be a
        // GPActivityAccountItem for these casts to succeed.
        activity.qlApp.spUtils.putInt("account_type_gp", ((GPActivityAccountItem) accountTypes.get(position)).type);
        activity.accountType = ((GPActivityAccountItem) accountTypes.get(position)).type;
        // Type 7 gets the first label; every other type, including any new one, gets the second.
        if (((GPActivityAccountItem) accountTypes.get(position)).type == 7) {
            activity.accountTypeText.setText("账户类型(客户号)");
        } else {
            activity.accountTypeText.setText("账户类型(资金帐号)");
        }

    }
}
