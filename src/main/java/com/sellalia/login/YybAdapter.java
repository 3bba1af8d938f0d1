/*
 * Adapter over the fragment's static depAccountList, whose entries are comma-separated strings
 * with the first field shown. When the row being built is the spinner's current selection, it also
 * writes that entry, its position and its second field back to the fragment and app.
 */
package com.sellalia.login;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.qianlong.dongxing.R;

class YybAdapter extends BaseAdapter {
    final QLLoginGpFragment fragment;

    YybAdapter(QLLoginGpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        return QLLoginGpFragment.depAccountList == null ? 0 : QLLoginGpFragment.depAccountList.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the entry; callers read depAccountList themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.context).inflate(R.layout.ql_spinner_yyb_item, parent, false);
            holder = new ViewHolder(this);
            holder.text = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each entry needs at least one comma, since the second field is read for the selected
        // row.
        String[] selected = QLLoginGpFragment.depAccountList[position].split(",");
        // Runs only for the selected row of a Spinner parent; e.g. selected entry 'A,12' sets
        // yybCode to '12' while the row shows 'A'.
        if (parent instanceof Spinner && ((Spinner) parent).getSelectedItemPosition() == position) {
            fragment.selectedDep = QLLoginGpFragment.depAccountList[position];
            fragment.busCode = position;
            fragment.app.yybCode = selected[1];
        }
        holder.text.setText("" + selected[0]);
        return convertView;
    }
}
