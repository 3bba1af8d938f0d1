/*
 * Handles a tap on a position row. Tapping the row that is already selected does nothing. For a
 * different row it tells the right-hand menu whether the stock's code is in qlApp.mZxStockInfos
 * and asks the parent fragment for a quote on that code and market. It then moves the selected
 * flag from the old row to the new one and rebuilds the adapter.
 */
package com.sellalia.stock.fragment;

import android.text.TextUtils;
import android.view.View;

import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.PositionInfo;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.utils.Logger;

class SubPositionItemClickListener implements View.OnClickListener {
    final SubPositionFragment fragment;
    private int position;

    public SubPositionItemClickListener(SubPositionFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // selectedIndex is -1 when no row is selected, as the check further down shows.
        if (fragment.selectedIndex != position) {
            PositionInfo curInfo;

            curInfo = fragment.positionList.get(position);

            boolean isContains = false;
            // The match uses the code alone, and the first hit ends the scan.
            for (HyInfo hyInfo : fragment.qlApp.mZxStockInfos) {
                if (TextUtils.equals(hyInfo.code, curInfo.code)) {
                    isContains = true;
                    break;
                }
            }
            if (fragment.getActivity() instanceof SubMainActivity) {
                SubMainActivity activity = (SubMainActivity) fragment.getActivity();
                //判断是否添加自选
                if (activity != null && activity.menuRightFragment != null) {
                    activity.menuRightFragment.setInWatchlist(isContains);
                }
            }
            Logger.verbose("curinfo:", curInfo.code + "," + curInfo.market);
            SubPositionFragment.parentFragment.needRequest = false;
            // The int market is narrowed to a byte for requestQuote, keeping its low 8 bits; a
            // market of 1 stays 1.
            byte marketId = (byte) curInfo.market;
            SubPositionFragment.parentFragment.requestQuote(curInfo.code, marketId);
            curInfo.selected = true;
            fragment.hyName = curInfo.name;
            // The previous row's flag is cleared so only one entry is selected at the rebind. At
            // -1 there is no previous row to clear.
            if (fragment.selectedIndex != -1) {
                fragment.positionList.get(fragment.selectedIndex).selected = false;
            }
            fragment.selectedIndex = position;

            // Rebinding through replaceAll repaints every row's background from the updated
            // selected flags.
            fragment.positionAdapter.replaceAll(fragment.positionList);
            SubPositionFragment.parentFragment.onlyQuote = false;
        }
    }
}
