/*
 * Opens the quote view for the tapped holding. It stores the position's name, market, code and
 * hyType as JSON under the "hyinfo" preference and starts SubMainActivity on sub-index 2. Unlike
 * the buy and sell listeners, it leaves the app's purchase and market flags untouched.
 */
package com.sellalia.stock.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.PositionInfo;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.utils.PrefsUtils;

class QuoteClickListener
    implements android.view.View.OnClickListener
{
    final StockOpenActivity activity;
    private PositionInfo item;

    public QuoteClickListener(StockOpenActivity stockOpenActivity, PositionInfo positionInfo) {
        activity = stockOpenActivity;
        item = positionInfo;
    }

    @Override
    public void onClick(View view) {
        HyInfo hyInfo = new HyInfo();
        hyInfo.name = item.name;
        hyInfo.market = (byte)item.market;
        hyInfo.code = item.code;
        hyInfo.hyType = item.hyType;
        Gson gson = new Gson();
        String s = gson.toJson(hyInfo);
        PrefsUtils.getInstance(activity.context).putString("hyinfo", s);
        Intent intent = new Intent(activity, SubMainActivity.class);
        intent.putExtra("sub_index", 2);
        activity.startActivity(intent);
    }
}
