/*
 * Applies a number picked in a choice dialog to one of two settings views, saving it to
 * preferences under a key chosen by the view id.
 */
package com.sellalia.options.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.view.ChoiceListener;

class EntrustSetNumberInputListener implements ChoiceListener {
    final EntrustSetActivity activity;
    final int viewId;

    EntrustSetNumberInputListener(EntrustSetActivity activity, int viewId) {
        this.activity = activity;
        this.viewId = viewId;
    }

    @Override
    public void onChoice(String str, int index) {
        // Leading zeros are stripped and an empty result becomes "1". For example, "007" gives "7"
        // and "000" gives "1". A view id matching neither branch is not saved, but its text is
        // still set.
        str = str.replaceAll("^(0+)", "");
        if (TextUtils.isEmpty(str)) {
            str = "1";
        }
        if (viewId == R.id.tv_num) {
            activity.app.spUtils.putString("dp_number", str);
        } else if (viewId == R.id.tv_Dividenum) {
            activity.app.spUtils.putString("dp_divide_number", str);
        }
        ((TextView) activity.findViewById(viewId)).setText(str);
    }
}
