package com.sellalia.options.qqtrade.fragment;

import android.view.View;

import com.qianlong.dongxing.R;

/**
 * OnClick → 开仓/平仓切换：点开仓或平仓按钮设置 isOpen 并刷新买卖按钮。
 */
class OrderDirectionClickListener implements View.OnClickListener {

    final OrderQqFragment fragment;

    OrderDirectionClickListener(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_kc) {
            fragment.isOpen = true;
        } else if (v.getId() == R.id.btn_pc) {
            fragment.isOpen = false;
        }
        // Buttons are refreshed on every click. Other ids keep the previous isOpen.
        OrderQqFragment.switchOpenState(fragment, fragment.isOpen);
    }
}
