/*
 * Opens QLSelectBrokersActivity when the rl_account view of LoginForGPActivity is clicked; clicks
 * from any other view id fall through the switch and do nothing.
 */
package com.sellalia.login;

import android.content.Intent;
import android.view.View;

import com.qianlong.dongxing.R;
import com.sellalia.policy.activity.QLSelectBrokersActivity;

/**
 * 股票登录账户选择点击监听
 */
class GPActivityAccountClickListener implements View.OnClickListener {
    final LoginForGPActivity activity;

    GPActivityAccountClickListener(LoginForGPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_account:
                // The intent uses the activity's context field, since the listener itself is not a
                // Context.
                activity.startActivity(new Intent(activity.context, QLSelectBrokersActivity.class));
                break;
        }
    }
}
