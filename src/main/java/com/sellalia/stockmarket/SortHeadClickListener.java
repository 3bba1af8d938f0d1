/*
 * Turns a tap on a column header into a sort request. The header text, with any trailing arrow
 * removed, is matched against StockMarketConfig.headNames. The matching column's subTypeCodes
 * entry is mapped through mapFieldToIndex into a sort code. Bit 0x80 is then set for ascending
 * order or cleared for descending, and the result is stored in currentMarket and sent with
 * requestData for the first ten rows. The code sent is kept in currentSubMarket so the next tap
 * can compare against it.
 */
package com.sellalia.stockmarket;

import android.view.View;
import android.widget.TextView;

import com.sellalia.utils.Logger;

class SortHeadClickListener implements View.OnClickListener {
    final StockMarketActivity activity;

    SortHeadClickListener(StockMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The cast means this listener must only be attached to TextViews.
        TextView txtView = (TextView) v;// 当前选中要排序的字段（列表头）
        String headText = "";
        headText = txtView.getText().toString();

        // Only one trailing arrow is removed, so "Name↓" is compared as "Name".
        if (headText.endsWith("↓") || headText.endsWith("↑")) {
            headText = headText.substring(0, headText.length() - 1);//字段（列表头）
        }

        // 查找被点击表头的下标，未找到时取第一个
        CharSequence[] heads = StockMarketConfig.headNames;
        // A header that matches no name falls back to column 0. subTypeCodes must be at least as
        // long as headNames, or the lookup below throws ArrayIndexOutOfBoundsException.
        int sortIdx = 0;
        for (int i = 0; i < heads.length; i++) {
            String rightHead = heads[i].toString();
            if (headText.compareToIgnoreCase(rightHead) == 0) {
                Logger.debug(StockMarketActivity.TAG, "headText = " + headText + ", heads = " + heads[i]);
                sortIdx = i;
                break;
            }
        }
        // 排序类型
        activity.currentMarket = StockMarketConfig.mapFieldToIndex(StockMarketConfig.subTypeCodes[sortIdx]);
        // The second header sorts by code 0 rather than its mapped code. A tap on it is ignored,
        // with no request sent, when currentSubMarket already equals the mapped code.
        if (headText.compareToIgnoreCase(heads[1].toString()) == 0) {
            if (activity.currentSubMarket == activity.currentMarket) {
                Logger.warn(StockMarketActivity.TAG, "Sort not! mSortTypeLast==mSortType");
                return;
            }

            activity.sortDescending = true; // 默认倒序
            activity.currentMarket = 0;
        }
        // The original text is read again because headText no longer carries the arrow. A down
        // arrow flips to ascending; an up arrow or no arrow gives descending.
        if (((TextView) v).getText().toString().endsWith("↓")) {
            activity.sortDescending = false; // 正序
            // Example: a mapped code of 15 with a down arrow becomes 15 | 0x80 = 143, while with
            // an up arrow or no arrow it stays 15 & 0x7F = 15.
            activity.currentMarket = activity.currentMarket | 0x80;
        } else if (((TextView) v).getText().toString().endsWith("↑")) {
            activity.sortDescending = true; // 倒序
            activity.currentMarket = activity.currentMarket & 0x7F;
        } else {
            activity.sortDescending = true; // 默认倒序
            activity.currentMarket = activity.currentMarket & 0x7F;
        }

        activity.updateSortArrow(txtView);
        // 按新的排序方式请求数据
        activity.requestData(activity.selectedMarket, activity.currentMarket, 0, 10);
        // Saved after the request so the second-header check above can compare the next tap
        // against it.
        activity.currentSubMarket = activity.currentMarket;
        activity.headersInitialized = true;
    }
}
