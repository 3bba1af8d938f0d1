/*
 * Tells the settings adapter which layout each row uses and which of two row kinds it is, judged
 * only by SettingItem.isTitle.
 */
package com.sellalia.main.fragment;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.ValueProvider;

class SettingViewTypeResolver implements ValueProvider<SettingItem> {
    final SettingFragment fragment;

    SettingViewTypeResolver(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    @Override
    public int getValueAt(int position, SettingItem settingItem) {
        // Header rows get ql_item_setting_title and all others get ql_item_setting.
        // SettingItemAdapter compares holder.layoutId against these same two ids to decide what to
        // bind.
        return settingItem.isTitle ? R.layout.ql_item_setting_title : R.layout.ql_item_setting;
    }

    /**
     * Must stay equal to the number of distinct values that getColorAt returns.
     */
    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public int getColorAt(int position, SettingItem settingItem) {
        return settingItem.isTitle ? 1 : 2;
    }
}
