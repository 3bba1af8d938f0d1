/*
 * Lists field ids as rows that show each id's display name from FileFormatter, with a move-to-top
 * icon and a handle icon. Rows are recycled through FileItemHolder, and each bind attaches a fresh
 * FileMoveToTopListener for the row's current position.
 */
package com.sellalia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.utils.FileFormatter;

import java.util.List;

public class FileManageAdapter extends BaseAdapter {

    List<Integer> items;
    private Context context;
    private LayoutInflater inflater;

    public FileManageAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<Integer> items) {
        // The list is kept, not copied. FileMoveToTopListener reorders this same list in place, so
        // the caller sees the new order.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the field id; callers wanting the id must read items.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FileItemHolder holder = null;
        // New rows are inflated and their children found once; recycled rows get them back from
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ql_item_listview_txbj_filedmanage, parent, false);
            holder = new FileItemHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.topView = (ImageView) convertView.findViewById(R.id.iv_top);
            holder.handleView = (ImageView) convertView.findViewById(R.id.iv_handle);
            convertView.setTag(holder);
        } else {
            holder = (FileItemHolder) convertView.getTag();
        }

        holder.topView.setImageResource(R.mipmap.filed_top);
        holder.handleView.setImageResource(R.mipmap.filed_handle);

        // getCount is 0 while items is null, so this is only reached after setItems has supplied a
        // list.
        int fieldId = items.get(position);
        holder.nameView.setText(FileFormatter.getFieldName(fieldId));
        holder.nameView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
        // A new listener per bind keeps the captured position current when a recycled row is shown
        // at another position.
        holder.topView.setOnClickListener(new FileMoveToTopListener(this, position));
        return convertView;
    }
}
