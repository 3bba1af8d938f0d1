package com.sellalia.options.fragment;

import android.content.Intent;
import android.view.View;

import com.sellalia.options.activity.BankTransferActivity;
import com.sellalia.options.activity.EntrustBtnStyleActivity;
import com.sellalia.options.activity.EntrustSetActivity;
import com.sellalia.options.activity.ExerciseActivity;
import com.sellalia.options.activity.GroupDepositActivity;
import com.sellalia.options.activity.ModfiyPwdActivity;

/**
 * Opens a screen chosen by substring match on the menu title. The first branch whose key the title
 * contains wins, and an unmatched title does nothing.
 */
class TradeMenuClickListener implements View.OnClickListener {

    String title;
    final TradeOptionsFragment fragment;

    public TradeMenuClickListener(TradeOptionsFragment arg1, String arg2) {
        super();
        this.fragment = arg1;

        this.title = arg2;
    }

    public void onClick(View arg6) {
        Intent v0;
        if(this.title.contains("行权")) {
            v0 = new Intent(this.fragment.getActivity(), ExerciseActivity.class);
            this.fragment.startActivity(v0);
        }
        else if(this.title.contains("银衍转账")) {
            v0 = new Intent(this.fragment.getActivity(), BankTransferActivity.class);
            v0.putExtra("BankTrans_Stock", true);
            this.fragment.getActivity().startActivity(v0);
        }
        else if(this.title.contains("委托风格")) {
            v0 = new Intent(this.fragment.getActivity(), EntrustBtnStyleActivity.class);
            // Started from the fragment with request code 1, so the result comes back to the
            // fragment's onActivityResult.
            this.fragment.startActivityForResult(v0, 1);
        }
        else if(this.title.contains("修改交易密码")) {
            // The three password branches open the same screen and differ only in pwd_type (1, 4,
            // 2).
            v0 = new Intent(this.fragment.getActivity(), ModfiyPwdActivity.class);
            v0.putExtra("modfiy_pwd", true);
            v0.putExtra("pwd_type", 1);
            this.fragment.getActivity().startActivity(v0);
        }
        else if(this.title.contains("修改口令密码")) {
            v0 = new Intent(this.fragment.getActivity(), ModfiyPwdActivity.class);
            v0.putExtra("modfiy_pwd", true);
            v0.putExtra("pwd_type", 4);
            this.fragment.getActivity().startActivity(v0);
        }
        else if(this.title.contains("修改资金密码")) {
            v0 = new Intent(this.fragment.getActivity(), ModfiyPwdActivity.class);
            v0.putExtra("modfiy_pwd", true);
            v0.putExtra("pwd_type", 2);
            this.fragment.getActivity().startActivity(v0);
        }
        else if(this.title.contains("委托设置")) {
            v0 = new Intent(this.fragment.getActivity(), EntrustSetActivity.class);
            this.fragment.startActivity(v0);
        }
        else if(this.title.contains("组合保证金")) {
            v0 = new Intent(this.fragment.getActivity(), GroupDepositActivity.class);
            this.fragment.startActivity(v0);
        }
    }
}
