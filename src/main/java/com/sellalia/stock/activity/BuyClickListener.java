/*
 * Opens the trading screen to buy the tapped holding. onClick copies the position's name, market,
 * code and hyType into a HyInfo and stores it as JSON under the "hyinfo" preference. It then sets
 * the app's isPurchase and isMarket flags and starts SubMainActivity on sub-index 4.
 */
package com.sellalia.stock.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.PositionInfo;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.utils.PrefsUtils;

class BuyClickListener
    implements android.view.View.OnClickListener
{
    final StockOpenActivity activity;
    private PositionInfo item;

    public BuyClickListener(StockOpenActivity stockOpenActivity, PositionInfo positionInfo) {
        activity = stockOpenActivity;
        item = positionInfo;
    }

    @Override
    public void onClick(View view) {
        HyInfo hyInfo = new HyInfo();
        // showPositions puts the stock code in PositionInfo.name and the market code in
        // PositionInfo.code, so those values are what HyInfo receives here.
        hyInfo.name = item.name;
        // The narrowing cast keeps only the low eight bits, so a market value above 127 wraps to a
        // negative byte.
        hyInfo.market = (byte)item.market;
        hyInfo.code = item.code;
        hyInfo.hyType = item.hyType;
        Gson gson = new Gson();
        String s = gson.toJson(hyInfo);
        PrefsUtils.getInstance(activity.context).putString("hyinfo", s);
        activity.qlApp.isPurchase = true;
        activity.qlApp.isMarket = true;
        Intent intent = new Intent(activity, SubMainActivity.class);
        intent.putExtra("sub_index", 4);
        activity.startActivity(intent);

    }
}
