/*
 * Opens the trading screen to sell the tapped holding. The position is stored as HyInfo JSON under
 * "hyinfo", isPurchase is cleared, isMarket is set, and SubMainActivity starts on sub-index 4, the
 * same sub-index the buy listener uses.
 */
package com.sellalia.stock.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.PositionInfo;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.utils.PrefsUtils;

class SellClickListener
    implements android.view.View.OnClickListener
{
    final StockOpenActivity activity;
    private PositionInfo item;

    public SellClickListener(StockOpenActivity stockOpenActivity, PositionInfo positionInfo) {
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
        // This flag is the only value that differs from BuyClickListener's click.
        activity.qlApp.isPurchase = false;
        activity.qlApp.isMarket = true;
        Intent intent = new Intent(activity, SubMainActivity.class);
        intent.putExtra("sub_index", 4);
        activity.startActivity(intent);
    }
}
