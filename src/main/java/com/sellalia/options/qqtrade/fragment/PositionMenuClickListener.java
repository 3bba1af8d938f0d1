/*
 * Each row's button gets its own listener that holds that row's PositionInfo. On click, it records
 * the row as selectedPosition and lazily creates one shared EntrustPopup wired to optionListener.
 * It then binds the item and toggles the popup at rg_btm.
 */
package com.sellalia.options.qqtrade.fragment;

import android.view.View;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.PositionInfo;
import com.sellalia.common.view.EntrustPopup;

/**
 * OnClick → 持仓列表项按钮: 记当前 item 并弹出浮层.
 */
class PositionMenuClickListener implements View.OnClickListener {

    final PositionFragment fragment;
    private PositionInfo item;

    public PositionMenuClickListener(PositionFragment fragment, PositionInfo item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        fragment.selectedPosition = item;
        // The popup is created once per fragment and rebound to the clicked item on each click.
        if (null == fragment.entrustPopup) {
            fragment.entrustPopup = new EntrustPopup(fragment.context);
            fragment.entrustPopup.setListener(fragment.optionListener);
        }
        fragment.entrustPopup.bindOrder(item);
        fragment.entrustPopup.toggle(fragment.getActivity().findViewById(R.id.rg_btm));
    }
}
