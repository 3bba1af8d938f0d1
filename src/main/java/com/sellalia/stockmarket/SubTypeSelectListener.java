/*
 * Handles a pick in the first-level list. It highlights the entry whose id matches the chosen
 * item, clears every other entry's highlight, and stores the matched id, parsed as an int, in
 * selectedMarketIndex. It then refreshes the first-level adapter and passes the item to
 * selectMarket.
 */
package com.sellalia.stockmarket;

import android.view.View;

class SubTypeSelectListener implements ItemSelectListener {
    final StockMarketActivity activity;

    SubTypeSelectListener(StockMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(View view, Object item) {
        StockItem marketItem = (StockItem) item;
        for (int i = 0; i < activity.marketList.size(); i++) {
            if (marketItem.getId().equals(activity.marketList.get(i).getId())) { // 被选中的第一级项
                activity.marketList.get(i).colorState = 1;
                // Integer.parseInt throws NumberFormatException for a non-numeric id, and when ids
                // repeat the last match is kept.
                activity.selectedMarketIndex = Integer.parseInt(activity.marketList.get(i).getId());
            } else {
                activity.marketList.get(i).colorState = 0;
            }
        }

        activity.firstSubtitleAdapter.setItems(activity.marketList);// 字符数据加载
        activity.firstSubtitleAdapter.notifyDataSetChanged();
        // 更新当前行情项目
        activity.selectMarket(marketItem);
    }

}
