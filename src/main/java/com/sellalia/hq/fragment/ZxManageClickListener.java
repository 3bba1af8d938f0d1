/*
 * Opens ManageZxActivity when the tapped view is tv_right, the title bar button ZxFragment wires
 * to this listener; clicks from any other view are ignored.
 */
package com.sellalia.hq.fragment;

import android.content.Intent;
import android.view.View;

import com.qianlong.dongxing.R;
import com.sellalia.hq.activity.ManageZxActivity;

class ZxManageClickListener implements View.OnClickListener {

    final ZxFragment zxFragment;

    ZxManageClickListener(ZxFragment zxFragment) {
        this.zxFragment = zxFragment;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_right) {
            zxFragment.startActivity(new Intent(zxFragment.getActivity(), ManageZxActivity.class));
        }
    }
}
