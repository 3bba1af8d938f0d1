/*
 * Opens a trade menu entry chosen by its title. The branches test the title for fixed substrings
 * in order and the first match wins. One branch starts BankTransferActivity; the other three start
 * ModfiyPwdActivity and differ only in pwd_type, which is 1, 4 or 2. A title that matches none of
 * them does nothing.
 */
package com.sellalia.stock.fragment;

import android.content.Intent;
import android.view.View;

import com.sellalia.options.activity.BankTransferActivity;
import com.sellalia.options.activity.ModfiyPwdActivity;

class TradeMenuClickListener implements android.view.View.OnClickListener {

    final TradeStockFragment fragment;
    /**
     * Set once in the constructor; each click matches against it again.
     */
    String menuTitle;

    public TradeMenuClickListener(TradeStockFragment tradeStockFragment, String title) {
        fragment = tradeStockFragment;
        menuTitle = title;
    }

    @Override
    public void onClick(View view) {
        if (menuTitle.contains("银证转账")) {
            android.content.Intent intent = new android.content.Intent(fragment.getActivity(),
                    BankTransferActivity.class);
            // BankTrans_Stock is always passed as false from this menu.
            intent.putExtra("BankTrans_Stock", false);
            fragment.getActivity().startActivity(intent);
        } else if (menuTitle.contains("修改交易密码")) {
            android.content.Intent intent = new android.content.Intent(fragment.getActivity(),
                    ModfiyPwdActivity.class);
            // Each password branch passes modfiy_pwd as false; only pwd_type changes between them.
            intent.putExtra("modfiy_pwd", false);
            intent.putExtra("pwd_type", 1);
            fragment.getActivity().startActivity(intent);
        } else if (menuTitle.contains("修改口令密码")) {
            android.content.Intent intent = new android.content.Intent(fragment.getActivity(),
                    ModfiyPwdActivity.class);
            intent.putExtra("modfiy_pwd", false);
            intent.putExtra("pwd_type", 4);
            fragment.getActivity().startActivity(intent);
        } else if (menuTitle.contains("修改资金密码")) {
            android.content.Intent intent = new android.content.Intent(fragment.getActivity(),
                    ModfiyPwdActivity.class);
            intent.putExtra("modfiy_pwd", false);
            intent.putExtra("pwd_type", 2);
            fragment.getActivity().startActivity(intent);
        }
    }
}
