/*
 * Steps the order quantity by one per click. It parses handEdit into fragment.orderAmount, applies
 * - or +, and writes the result back.
 */
package com.sellalia.options.qqtrade.fragment;

import android.text.TextUtils;
import android.view.View;

import com.qianlong.dongxing.R;

/**
 * OnClick → 委托手数（合约数量）微调：点 - 不低于 1，点 + 无上限，并写回手数框。
 */
class OrderHandStepClickListener implements View.OnClickListener {

    final OrderQqFragment fragment;

    OrderHandStepClickListener(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String hand = fragment.handEdit.getText().toString().trim();
        // Empty text does nothing. Unparsable text such as "abc" returns before any change, and
        // orderAmount keeps its last value.
        if (!TextUtils.isEmpty(hand)) {
            try {
                fragment.orderAmount = Integer.parseInt(hand);
            } catch (Exception e) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_hand_del:
                    // Decrement stops at 1: for "1" the method returns without rewriting the
                    // field, and for "5" it writes "4".
                    if (fragment.orderAmount == 1) {
                        return;
                    } else {
                        fragment.orderAmount--;
                    }
                    break;
                case R.id.tv_hand_add:
                    fragment.orderAmount++;
                    break;
            }
            // Other view ids skip the switch and only rewrite the parsed value, so " 07" is
            // normalised to "7".
            fragment.handEdit.setText(String.valueOf(fragment.orderAmount));
        }
    }
}
