/*
 * Clears the selected state of priceText when the price keyboard closes, reaching the fragment
 * through the toolbar listener that opened the keyboard.
 */
package com.sellalia.options.qqtrade.fragment;

import android.widget.PopupWindow;

/**
 * OnDismiss → 价格键盘关闭后还原价格输入框的选中态。
 */
class OrderPriceDismissListener implements PopupWindow.OnDismissListener {

    final OrderToolbarClickListener host;

    OrderPriceDismissListener(OrderToolbarClickListener host) {
        this.host = host;
    }

    @Override
    public void onDismiss() {
        host.fragment.priceText.setSelected(false);
    }
}
