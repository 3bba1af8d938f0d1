/*
 * Handles a tap on a position row. A row other than the current selection is reported to the
 * listener and saved as HyInfo JSON under "hyinfo" in preferences. It is then checked against the
 * app's watchlist so the right-hand menu can show its state, marked selected, and the list is
 * redrawn.
 */
package com.sellalia.options.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.PositionInfo;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.utils.PrefsUtils;

class PositionItemClickListener implements AdapterView.OnItemClickListener {

    final PositionsFragment fragment;

    PositionItemClickListener(final PositionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Tapping the row that is already selected does nothing.
        if (fragment.selectedIndex != position) {
            PositionInfo selectedPosition = fragment.positionList.get(position);
            if (fragment.listener != null) {
                fragment.listener.onPositionDetail(selectedPosition);
            }
            HyInfo hyInfo = new HyInfo();
            hyInfo.name = selectedPosition.name;
            // Position market 1 becomes HyInfo market 18; any other value becomes 19.
            hyInfo.market = (byte) (selectedPosition.market == 1 ? 18 : 19);
            hyInfo.code = selectedPosition.code;
            hyInfo.callPut = selectedPosition.optionType;
            hyInfo.designateFlag = selectedPosition.coveredFlag;
            hyInfo.direction = selectedPosition.direction;
            PrefsUtils.getInstance(fragment.context).putString("hyinfo", new Gson().toJson(hyInfo));
            boolean isZx = false;
            // Codes are compared as strings, and the first match in mZxStockInfos ends the search.
            for (HyInfo zxInfo : fragment.qlApp.mZxStockInfos) {
                if (TextUtils.equals(zxInfo.code, selectedPosition.code)) {
                    isZx = true;
                    break;
                }
            }
            // Only a SubMainActivity host has the right menu to update; other hosts skip this
            // step.
            if (fragment.getActivity() instanceof SubMainActivity) {
                SubMainActivity activity = (SubMainActivity) fragment.getActivity();
                if (activity != null && activity.menuRightFragment != null) {
                    activity.menuRightFragment.setInWatchlist(isZx);
                }
            }
            selectedPosition.selected = true;
            // Keeps one row selected: the previous row is cleared unless there was none (-1). For
            // example, tapping row 3 after row 1 clears row 1 and sets selectedIndex to 3.
            if (fragment.selectedIndex != -1) {
                fragment.positionList.get(fragment.selectedIndex).selected = false;
            }
            fragment.selectedIndex = position;
            // Rebinds every row so the selection colours applied in PositionsAdapter follow the
            // change.
            fragment.adapter.replaceAll(fragment.positionList);
        }
    }
}
