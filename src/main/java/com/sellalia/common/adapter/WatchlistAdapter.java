/*
 * Lists HyInfo watchlist entries by name, each row with delete, remind and move-to-top controls.
 * setItems keeps the caller's list itself. The delete, top and remind listeners therefore change
 * that list in place and then call notifyDataSetChanged. getView binds new listeners carrying the
 * current position on each call, because recycled rows move between positions.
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
import com.sellalia.common.bean.HyInfo;

import java.util.List;

public class WatchlistAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Package-visible so the row listeners can read and change it. It is null until setItems runs,
     * and getCount then returns 0.
     */
    List<HyInfo> items;

    Context context;
    public WatchlistAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setItems(List<HyInfo>  items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items==null?0:items.size();
    }

    @Override
    public Object getItem(int position) {
        // Both getItem and getItemId return the position itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WatchlistViewHolder holder = null;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.ql_item_listview_manage_zx,parent,false);
            holder = new WatchlistViewHolder(this);

            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_del);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.remindText = (TextView) convertView.findViewById(R.id.tv_remind);
            holder.topIcon = (ImageView) convertView.findViewById(R.id.iv_top);
            convertView.setTag(holder);
        } else {
            holder = (WatchlistViewHolder) convertView.getTag();
        }
        //删除
        holder.deleteIcon.setOnClickListener(new DeleteClickListener(this,position));
        //单个行情信息赋值
        HyInfo hyInfo = items.get(position);
        holder.nameText.setText(hyInfo.name);
        // The remind label shows text only while remind is true. Tapping the label flips that
        // flag.
        holder.remindText.setText(hyInfo.remind?"栏目建设中":"");
        holder.remindText.setOnClickListener(new RemindToggleListener(this,position));
        //置顶
        holder.topIcon.setOnClickListener(new MoveToTopListener(this,position));
        return convertView;
    }

}
