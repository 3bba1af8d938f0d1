/*
 * List adapter that shows each QuoteInfo as a row of name, formatted last price, and change with
 * change rate, taking context and sizes from the owning QQBDFragment. setItems swaps the backing
 * list and notifies the list view, so rows are rebuilt from whatever list was passed in last. Rows
 * are recycled through an ItemViewHolder kept in each view's tag.
 */
package com.sellalia.hq.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.CellValue;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.PriceFormatter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class QQBDListAdapter extends BaseAdapter {
    final QQBDFragment fragment;
    /**
     * Starts as an empty thread-safe list. setItems replaces the reference itself, so afterwards
     * the caller's list is shared and not copied.
     */
    private List<QuoteInfo> items = new CopyOnWriteArrayList<>();

    QQBDListAdapter(QQBDFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null list passed to setItems counts as empty, so getView is never asked for a row.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;

        // Only fresh rows are inflated and have their three TextViews cached; recycled rows reuse
        // the holder from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.context).inflate(R.layout.ql_listview_qqbd, parent, false);
            holder = new ItemViewHolder(this);
            holder.firstView = (TextView) convertView.findViewById(R.id.tv_listtitle);
            holder.secondView = (TextView) convertView.findViewById(R.id.tv_listXz);
            holder.thirdView = (TextView) convertView.findViewById(R.id.tv_listtvFd);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // Row width is the screen width minus two image widths, and height is 50dp. For example, a
        // 1080px screen with 90px images gives 900px.
        convertView.setLayoutParams(new AbsListView.LayoutParams(fragment.screenWidth - fragment.imageWidth * 2, DensityUtils.dip2px(fragment.context, 50)));

        QuoteInfo info = items.get(position);

        holder.firstView.setText(info.name);
        // Indents the name by one image width.
        holder.firstView.setPadding(fragment.imageWidth, 0, 0, 0);
        // PriceFormatter builds the price text and colour from lastPrice and preClose, with
        // priceDecimals passed for both precision arguments.
        CellValue priceCell = PriceFormatter.formatPrice(fragment.context, info.lastPrice, info.preClose, info.priceDecimals, info.priceDecimals);
        holder.secondView.setText(priceCell.text);
        holder.secondView.setTextColor(priceCell.color);

        CellValue changeCell = PriceFormatter.getValueCell(fragment.context, info.change, info.priceDecimals, info.priceDecimals,
                true);
        CellValue rateCell = PriceFormatter.getValueCell(fragment.context, info.changeRate, 2, 2, true);
        // Joined as the change, a space, then the rate in brackets with a percent sign, all
        // coloured by the change cell only.
        holder.thirdView.setText(changeCell.text + " (" + rateCell.text + "%)");
        holder.thirdView.setTextColor(changeCell.color);

        return convertView;
    }

    /**
     * Replaces the row data and triggers a redraw of the attached list, so it should be called on
     * the UI thread.
     */
    protected void setItems(List<QuoteInfo> infoList) {
        items = infoList;
        notifyDataSetChanged();
    }
}
