/*
 * Binds each LockContract row of the lock/unlock list to its item layout, showing name, code,
 * locked quantity, lockable quantity and market. It keeps a reference to the LockUnlockFragment
 * that created it, although binding never reads it.
 */
package com.sellalia.options.qqtrade.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.LockContract;

/**
 * TypedListAdapter → 锁定/解锁标的列表项适配, 显示 名称/代码/已锁定/可锁定/市场.
 */
class LockStockAdapter extends TypedListAdapter<LockContract> {

    final LockUnlockFragment fragment;

    LockStockAdapter(LockUnlockFragment fragment, Context context, int itemLayoutId) {
        super(context, itemLayoutId);
        this.fragment = fragment;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder helper_item, LockContract item) {
        // TextUtils.isEmpty treats null and "" alike, so each text field is set to some string on
        // every bind.
        helper_item.setText(R.id.tv_name, TextUtils.isEmpty(item.name) ?
                "" : item.name);
        //代码
        helper_item.setText(R.id.tv_zqdm, TextUtils.isEmpty(item.code) ?
                "" : item.code);
        //锁定数量
        helper_item.setText(R.id.tv_locked, TextUtils.isEmpty(item.mainQuantity) ?
                "" : item.mainQuantity);
        //可锁定
        helper_item.setText(R.id.tv_lock, TextUtils.isEmpty(item.otherQuantity) ?
                "" : item.otherQuantity);
        // Only market 1 shows 上海; every other value, including 0 or an unknown code, shows 深圳.
        helper_item.setText(R.id.tv_market, (item.market == 1) ?
                "上海" : "深圳");
    }
}
