/*
 * Routes a tap in the settings list to a settings screen. The row's name is read from
 * fragment.items at the tapped position and compared by substring against fixed labels in turn,
 * and the first match starts its activity. fragment.items must therefore be in the same order as
 * the rows the adapter shows.
 */
package com.sellalia.main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sellalia.hq.activity.HybjFiledManageActivity;
import com.sellalia.hq.activity.TxbjFiledManageActivity;
import com.sellalia.main.activity.AboutUsActivity;
import com.sellalia.main.activity.ConnectServerActivity;
import com.sellalia.main.activity.QLDisclaimerActivity;
import com.sellalia.main.activity.SelectServerActivity;
import com.sellalia.main.activity.SkinChangActivity;

class SettingItemClickListener implements AdapterView.OnItemClickListener {
    final SettingFragment fragment;

    SettingItemClickListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String str = this.fragment.items.get(position).name;
        // Order matters only when a name holds more than one key: a name containing both
        // "T型报价字段管理" and "关于我们" opens TxbjFiledManageActivity. A name matching no key does
        // nothing.
        if (str.contains("T型报价字段管理")) {
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), TxbjFiledManageActivity.class));
        } else if (str.contains("合约报价字段管理")) {
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), HybjFiledManageActivity.class));
        } else if (str.contains("关于我们")) {
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), AboutUsActivity.class));
        } else if (str.contains("免责声明")) {
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), QLDisclaimerActivity.class));
        } else if (str.contains("当前连接服务器")) {
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), ConnectServerActivity.class));
        } else if (str.contains("风格切换")) {
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), SkinChangActivity.class));
        } else if (str.contains("服务器默认选择")) {
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), SelectServerActivity.class));
        }
    }
}
