/*
 * Handles a tap on a position row. Unless the row is already selected, it posts a PositionEvent of
 * type 1 and saves the contract as JSON under the hyinfo preference. It also updates the side
 * menu's watchlist state from the app's watchlist and moves the selected flag to the new row.
 * fragment.pendingAction holds the selected row index, and -1 means no row is selected.
 */
package com.sellalia.options.qqtrade.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.PositionInfo;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.options.qqtrade.event.PositionEvent;
import com.sellalia.utils.PrefsUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * OnItemClick → 点击持仓 Item: 发送选中事件, 保存合约信息, 同步自选状态并刷新选中项.
 */
class PositionItemClickListener implements AdapterView.OnItemClickListener {

    final PositionFragment fragment;

    PositionItemClickListener(PositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //判断上一次选择代码是否为当前Item，如果是则不处理
        if (fragment.pendingAction == position) {
            return;
        }
        PositionInfo selectedItem = fragment.adapter.getItem(position);
        EventBus.getDefault().post(new PositionEvent(1, selectedItem));

        // 保存当前合约信息
        HyInfo hyInfo = new HyInfo();
        hyInfo.name = selectedItem.name;
        // Market 1 is stored as 18, and any other value as 19.
        hyInfo.market = (byte) (selectedItem.market == 1 ? 18 : 19);
        hyInfo.code = selectedItem.code;
        hyInfo.underlyingCode = selectedItem.underlyingCode;
        hyInfo.underlyingMarket = selectedItem.underlyingMarket;
        hyInfo.contractUnit = selectedItem.contractUnit;
        // Overwrites the single hyinfo entry, so only the last tapped position is kept.
        PrefsUtils.getInstance(fragment.context).putString("hyinfo", new Gson().toJson(hyInfo));

        /*
         * 判断是否自选
         */
        boolean isZxContract = false;
        // Matches on code alone; market is not compared.
        for (HyInfo selectedInfo : fragment.qlApp.mZxStockInfos) {
            if (TextUtils.equals(selectedInfo.code, selectedItem.code)) {
                isZxContract = true;
                break;
            }
        }

        // Only a SubMainActivity host has a menuRightFragment to update; other hosts skip this
        // step.
        if (fragment.getActivity() instanceof SubMainActivity) {
            SubMainActivity activity = (SubMainActivity) fragment.getActivity();
            if (activity != null && activity.menuRightFragment != null) {
                activity.menuRightFragment.setInWatchlist(isZxContract);
            }
        }

        selectedItem.selected = true;
        // The previous row is looked up by index in the current adapter, so that index must still
        // be valid for the list.
        if (fragment.pendingAction != -1) {
            PositionInfo lastItem = fragment.adapter.getItem(fragment.pendingAction);
            lastItem.selected = false;
        }
        fragment.pendingAction = position;
        // 刷新Adapter
        fragment.adapter.notifyDataSetChanged();
    }
}
