/*
 * Feeds the static LoginForGPActivity.depAccounts entries into a spinner. Each entry is a
 * comma-separated string whose first field is the row label and whose second is a code; getView
 * also writes the selected row's entry, position and code back into the activity and app. Items
 * are reported by position only, so getItem returns the index, not the entry.
 */
package com.sellalia.login;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.qianlong.dongxing.R;

/**
 * 股票登录营业部选择适配器
 */
class YybSpinnerAdapter extends BaseAdapter {
    final LoginForGPActivity activity;

    YybSpinnerAdapter(LoginForGPActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null depAccounts counts as empty, so the spinner shows no rows.
        return LoginForGPActivity.depAccounts == null ? 0 : LoginForGPActivity.depAccounts.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YybViewHolder holder;
        // Rows are recycled: a view is inflated and its holder stored as the tag only when
        // convertView is null.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity.context).inflate(R.layout.ql_spinner_yyb_item, parent, false);
            holder = new YybViewHolder(this);
            holder.label = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (YybViewHolder) convertView.getTag();
        }
        // Binding the spinner's selected row also writes its entry and position into the activity and
        // its code into the app, so these hold the selected row.
        String entry = LoginForGPActivity.depAccounts[position];
        // Each entry needs at least two comma-separated fields; for example "A,123" gives label A
        // and code 123.
        String[] yybCodes = entry.split(",");
        if (parent instanceof Spinner && ((Spinner) parent).getSelectedItemPosition() == position) {
            activity.tempValue = entry;
            activity.busiCode = position;
            activity.qlApp.yybCode = yybCodes[1];
        }
        holder.label.setText("" + yybCodes[0]);
        return convertView;
    }
}
