/*
 * Handles a pick in the second-level list. It highlights the entry whose id matches the chosen
 * item and clears every other entry's highlight, then pushes the list back into the second-level
 * adapter and refreshes it. Finally it resets the sort header state and requests the first ten
 * rows for the chosen item with sort code 0.
 */
package com.sellalia.stockmarket;

import android.view.View;

class MarketSelectListener implements ItemSelectListener {
    final StockMarketActivity activity;

    MarketSelectListener(StockMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(View view, Object item) {
        // The cast throws ClassCastException if the list hands over anything other than a
        // StockItem.
        StockItem marketItem = (StockItem) item;
        // Entries are matched by id string, so every entry that shares the chosen id is
        // highlighted.
        for (int i = 0; i < activity.subMarketList.size(); i++) {
            if (marketItem.getId().equals(activity.subMarketList.get(i).getId())) { // 被选中的第二级项
                activity.subMarketList.get(i).colorState = 1;
            } else {
                activity.subMarketList.get(i).colorState = 0;
            }
        }


        activity.secondSubtitleAdapter.setItems(activity.subMarketList);// 字符数据加载
        activity.secondSubtitleAdapter.notifyDataSetChanged();
        // 重置排序表头状态
        activity.headersInitialized = false;
        // 按所选项目请求第一页数据
        activity.requestData(item, 0, 0, 10);

    }
}
