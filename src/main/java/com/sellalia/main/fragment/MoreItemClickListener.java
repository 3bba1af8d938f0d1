/*
 * Opens a screen from the fragment's menu list by matching the tapped row's label against fixed
 * substrings and starting the matching activity from the fragment. The row text is read from
 * fragment.menuItems by position, so that list must hold the labels in the same order the list
 * view shows them.
 */
package com.sellalia.main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sellalia.hq.activity.EducationActivity;
import com.sellalia.hq.activity.HybjActivity;
import com.sellalia.main.activity.ImportantNoticeActivity;
import com.sellalia.main.activity.SettingActivity;
import com.sellalia.main.activity.ShareActivity;

class MoreItemClickListener implements AdapterView.OnItemClickListener {
    final MoreFragment fragment;

    MoreItemClickListener(MoreFragment moreFragment) {
        this.fragment = moreFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String menuName = this.fragment.menuItems.get(position);
        // The checks use contains and the first hit wins, so a label holding both "合约筛选" and "设置"
        // opens HybjActivity. A label with none of the keys does nothing.
        if (menuName.contains("投资者教育")) {
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), EducationActivity.class));
        } else if (menuName.contains("合约筛选")) {
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), HybjActivity.class));
        } else if (menuName.contains("重要通告")) {
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), ImportantNoticeActivity.class));
        } else if (menuName.contains("二维码分享")) {
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), ShareActivity.class));
        } else if (menuName.contains("设置")) {
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), SettingActivity.class));
        }
    }
}
