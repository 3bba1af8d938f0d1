/*
 * Relays K-line control changes back into KLineFragment: a period change updates the fragment's
 * period fields and refetches data, while an index change is only stored.
 */
package com.sellalia.hq.fragment;

import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.view.OnKLineChangeListener;

class KLineSelectListener implements OnKLineChangeListener {

    final KLineFragment kLineFragment;

    KLineSelectListener(KLineFragment kLineFragment) {
        this.kLineFragment = kLineFragment;
    }

    @Override
    public void onPeriodChanged(int period) {
        // 周期变换
        kLineFragment.periodType = kLineFragment.periodToType(period);
        kLineFragment.defaultPeriod = period;
        // Both period fields are updated first, and only then is the request sent for the saved
        // instrument.
        HyInfo hyInfo = kLineFragment.getSavedHyInfo();

        //请求K线数据
        kLineFragment.requestKLine(hyInfo);
    }

    @Override
    public void onIndexChanged(int index) {
        kLineFragment.initialPeriod = index;
    }
}
