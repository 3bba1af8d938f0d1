/*
 * Opens the broker selection screen from the fragment when the clicked view is rl_account; clicks
 * on any other view id are ignored.
 */
package com.sellalia.login;

import android.content.Intent;
import android.view.View;

import com.qianlong.dongxing.R;
import com.sellalia.policy.activity.QLSelectBrokersActivity;

class SelectBrokerClickListener implements View.OnClickListener {
    final QLLoginGpFragment fragment;

    SelectBrokerClickListener(QLLoginGpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_account:
                // Started through the fragment's own context and startActivity, so no result comes
                // back.
                Intent intent = new Intent(fragment.context, QLSelectBrokersActivity.class);
                fragment.startActivity(intent);
                break;
        }
    }
}
