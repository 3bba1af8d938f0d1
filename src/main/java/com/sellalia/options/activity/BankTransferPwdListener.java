package com.sellalia.options.activity;

import com.sellalia.common.view.DualValueListener;
import com.sellalia.utils.Logger;

class BankTransferPwdListener implements DualValueListener {
    final BankTransferActivity activity;
    final int position;

    BankTransferPwdListener(BankTransferActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onValuesChanged(String oldValue, String newValue) {
        // Loading is shown before the action starts. Both passwords are set before the request is
        // dispatched (startBankAction would only ask for them again).
        activity.showLoading("请求数据,请稍后...");
        activity.fundPassword = newValue;
        activity.fundInputPassword = oldValue;
        // Both values are masked in the log.
        Logger.info("zjPwd==***,EditPwd==***");
        activity.dispatchBankOperation(position);
    }
}
