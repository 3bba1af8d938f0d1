package com.sellalia.common.adapter;

import android.view.View;
import android.widget.Toast;

import com.sellalia.utils.Logger;

/**
 * Shows the clicked child's name together with the name of the account at owner.selectedGroup at
 * the time this listener was created.
 */
class AccountClickListener implements View.OnClickListener {
    final AccountExpandableAdapter owner;
    final int groupPosition;
    String accountName = "";

    public AccountClickListener(AccountExpandableAdapter owner, String accountName) {
        this.owner = owner;
        this.groupPosition = owner.selectedGroup;
        this.accountName = accountName;
    }

    @Override
    public void onClick(View v) {
        String accountValue = owner.accounts.get(groupPosition).account;
        Logger.info("股东账号", accountName + ":" + groupPosition + "//" + owner.selectedChild + "账户:" + accountValue);
        Toast.makeText(owner.context, "股东账号:" + accountName + "账户:" + accountValue, Toast.LENGTH_SHORT).show();


    }
}
