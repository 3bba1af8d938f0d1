/*
 * Opens the screen for one trade-menu entry, chosen by substrings of the title given at
 * construction. Titles are tested in a fixed order and the first match wins, and a title that
 * matches none does nothing. Some targets are started from the fragment and others from its
 * activity. Only the style screen is started for a result, with request code 1, so its result is
 * delivered to the fragment.
 */
package com.sellalia.options.fragment;

import android.content.Intent;
import android.view.View;

import com.sellalia.options.activity.BankTransferActivity;
import com.sellalia.options.activity.EntrustBtnStyleActivity;
import com.sellalia.options.activity.EntrustSetActivity;
import com.sellalia.options.activity.ExerciseActivity;
import com.sellalia.options.activity.GroupDepositActivity;
import com.sellalia.options.activity.ModfiyPwdActivity;

class TradeMenuClickListener implements View.OnClickListener {

    String title;
    final TradeOptionsFragment fragment;

    public TradeMenuClickListener(TradeOptionsFragment fragment, String title) {
        super();
        this.fragment = fragment;

        this.title = title;
    }

    public void onClick(View view) {
        Intent intent;
        // This is a substring test, so any title containing "行权" lands here even if it also holds
        // a later keyword. Reordering the tests changes which screen such a title opens.
        if(this.title.contains("行权")) {
            intent = new Intent(this.fragment.getActivity(), ExerciseActivity.class);
            this.fragment.startActivity(intent);
        }
        else if(this.title.contains("银衍转账")) {
            intent = new Intent(this.fragment.getActivity(), BankTransferActivity.class);
            // The bank-transfer screen gets the BankTrans_Stock extra set to true.
            intent.putExtra("BankTrans_Stock", true);
            this.fragment.getActivity().startActivity(intent);
        }
        else if(this.title.contains("委托风格")) {
            intent = new Intent(this.fragment.getActivity(), EntrustBtnStyleActivity.class);
            this.fragment.startActivityForResult(intent, 1);
        }
        else if(this.title.contains("修改交易密码")) {
            // All three password entries open the same screen with modfiy_pwd set to true. They
            // differ only in pwd_type, which is 1, 4 or 2 for these titles in turn.
            intent = new Intent(this.fragment.getActivity(), ModfiyPwdActivity.class);
            intent.putExtra("modfiy_pwd", true);
            intent.putExtra("pwd_type", 1);
            this.fragment.getActivity().startActivity(intent);
        }
        else if(this.title.contains("修改口令密码")) {
            intent = new Intent(this.fragment.getActivity(), ModfiyPwdActivity.class);
            intent.putExtra("modfiy_pwd", true);
            intent.putExtra("pwd_type", 4);
            this.fragment.getActivity().startActivity(intent);
        }
        else if(this.title.contains("修改资金密码")) {
            intent = new Intent(this.fragment.getActivity(), ModfiyPwdActivity.class);
            intent.putExtra("modfiy_pwd", true);
            intent.putExtra("pwd_type", 2);
            this.fragment.getActivity().startActivity(intent);
        }
        else if(this.title.contains("委托设置")) {
            intent = new Intent(this.fragment.getActivity(), EntrustSetActivity.class);
            this.fragment.startActivity(intent);
        }
        else if(this.title.contains("组合保证金")) {
            intent = new Intent(this.fragment.getActivity(), GroupDepositActivity.class);
            this.fragment.startActivity(intent);
        }
    }
}
