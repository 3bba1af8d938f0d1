/*
 * Answer handler for a withdraw confirmation. OK sends the row captured at construction to the
 * fragment's queryHolding, and Cancel dismisses the static BaseFragment.dialog.
 */
package com.sellalia.stock.fragment;

import com.sellalia.common.app.IClickCallBack;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.QueryRow;

class WithdrawConfirmCallback implements IClickCallBack{
    final StockWithdrawFragment fragment;
    final QueryRow bean;

    WithdrawConfirmCallback(StockWithdrawFragment fragment, QueryRow bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onClickOk() {
        fragment.queryHolding(bean);//撤单请求
    }

    @Override
    public void onClickCancel() {
        BaseFragment.dialog.dismiss();
    }
}
