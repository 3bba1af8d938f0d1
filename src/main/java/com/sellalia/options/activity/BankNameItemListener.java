/*
 * Returns the bank name of the tapped row to the calling activity and closes it.
 */
package com.sellalia.options.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sellalia.common.bean.BankInfo;

import java.util.ArrayList;

class BankNameItemListener implements AdapterView.OnItemClickListener {
    final BankNameActivity activity;
    final ArrayList list;

    BankNameItemListener(BankNameActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list must hold BankInfo objects, or the cast fails. Result code 0 equals
        // Activity.RESULT_CANCELED, so callers must read the "Bank_Name" extra rather than wait
        // for RESULT_OK.
        activity.intent = new Intent();
        activity.intent.putExtra("Bank_Name", ((BankInfo) list.get(position)).bankName);
        activity.setResult(0, activity.intent);
        activity.finish();
    }
}
