/*
 * Moves the count in the fragment's hand field up or down by one for the add and delete buttons.
 * It parses the field into fragment.handNum, adjusts it, and writes the new number back.
 */
package com.sellalia.options.fragment;

import android.text.TextUtils;
import android.view.View;

import com.qianlong.dongxing.R;

class HandCountClickListener implements View.OnClickListener {

    final OrderOptionsFragment fragment;

    HandCountClickListener(OrderOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String handText2 = fragment.handEdit.getText().toString().trim();
        // Empty or non-integer text returns early, leaving handNum and the field unchanged.
        if (TextUtils.isEmpty(handText2)) {
            return;
        }
        try {
            fragment.handNum = Integer.parseInt(handText2);
        } catch (Exception e) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.tv_hand_del) {
            // Only the value 1 blocks a decrement: 3 becomes 2, and 1 stays 1.
            if (fragment.handNum == 1) {
                return;
            }
            fragment.handNum--;
        } else if (viewId == R.id.tv_hand_add) {
            fragment.handNum++;
        }
        // Any other view id still writes the parsed number back, which normalises text such as
        // "007" to "7".
        fragment.handEdit.setText(String.valueOf(fragment.handNum));
    }
}
