/*
 * Routes title bar clicks in SubMainActivity by view id: back finishes the activity, the more icon
 * calls getRequestBean, and the title only logs checkedId.
 */
package com.sellalia.main.activity;

import android.view.View;

import com.qianlong.dongxing.R;
import com.sellalia.utils.Logger;

class TitleBarClickListener implements View.OnClickListener {
    final SubMainActivity activity;

    TitleBarClickListener(SubMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_back) {
            activity.finish();
        } else if (id == R.id.iv_more) {
            activity.getRequestBean();
        } else if (id == R.id.tv_title) {
            Logger.info("checkId:", "" + activity.checkedId);
            if (activity.checkedId == 4) {
            }
        }
    }
}
