/*
 * Caches the label TextView of one spinner row so YybSpinnerAdapter can reuse it without looking
 * it up again.
 */
package com.sellalia.login;

import android.widget.TextView;

/**
 * 营业部选择控件界面布局
 */
public final class YybViewHolder {
    final YybSpinnerAdapter adapter;
    public TextView label;

    public YybViewHolder(YybSpinnerAdapter adapter) {
        this.adapter = adapter;
    }
}
