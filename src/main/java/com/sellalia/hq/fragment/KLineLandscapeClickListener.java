/*
 * Opens LandscapeActivity for the K-line fragment's saved instrument, packing market, code and the
 * two period values into a nested Bundle under the "bundle" extra.
 */
package com.sellalia.hq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellalia.common.bean.HyInfo;
import com.sellalia.hq.activity.LandscapeActivity;

class KLineLandscapeClickListener implements View.OnClickListener {

    final KLineFragment kLineFragment;

    KLineLandscapeClickListener(KLineFragment kLineFragment) {
        this.kLineFragment = kLineFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(kLineFragment.context, LandscapeActivity.class);
        Bundle bundle = new Bundle();
        HyInfo hyInfo = kLineFragment.getSavedHyInfo();
        bundle.putByte("market", hyInfo.market);
        bundle.putString("zqdm", hyInfo.code);
        bundle.putInt("periodId", kLineFragment.defaultPeriod);
        // initialPeriod holds the last index reported through KLineSelectListener.onIndexChanged,
        // so the landscape screen receives it as targetId.
        bundle.putInt("targetId", kLineFragment.initialPeriod);
        intent.putExtra("bundle", bundle);
        kLineFragment.context.startActivity(intent);
    }
}
