/*
 * Base for list adapters whose rows are a strip of equally wide text cells, one per column type.
 * Rows arrive through setRows as sparse arrays keyed by column type. getView builds the cell strip
 * once per inflated row, caches it in a TxbjRightViewHolder, then hands the holder to the
 * subclass's bindRow to fill the cells for that position.
 */
package com.sellalia.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.CellValue;
import com.sellalia.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class TxbjRightBaseAdapter extends BaseAdapter {
    /**
     * Fixed at construction from the type list's size; the cells built in getView and the loops in
     * bindRow both rely on it.
     */
    protected int columnCount = 0;
    protected List<Integer> columnTypes;

    /**
     * Owned by the adapter: setRows copies entries in rather than keeping the caller's list.
     */
    protected List<SparseArray<CellValue>> rows = new ArrayList<SparseArray<CellValue>>();
    private Context context;
    private int columnWidth;

    /**
     * columnWidth is the pixel width given to every cell; colTypes must not be null, as its size
     * is read at once.
     */
    public TxbjRightBaseAdapter(Context context, List<Integer> colTypes, int columnWidth) {
        this.context = context;
        this.columnWidth = columnWidth;
        this.columnTypes = colTypes;
        columnCount = colTypes.size();

    }

    @Override
    public int getCount() {
        int count = 0;
        if (null != rows) {
            count = rows.size();
        } else {
            count = 0;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Clears then appends, so the row SparseArray objects are shared with the caller but the outer
     * list is not; a null argument makes addAll throw.
     */
    public void setRows(List<SparseArray<CellValue>> newRows) {
        this.rows.clear();
        this.rows.addAll(newRows);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TxbjRightViewHolder holder = null;
        if (convertView == null) {
            holder = new TxbjRightViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.ql_item_listview_txbj_right,parent,false);
            holder.cellsGroup = (LinearLayout) convertView.findViewById(R.id.ll_group);
            // One centred cell per column, each columnWidth pixels wide and 40 dp tall.
            for (int i = 0; i < columnCount; i++) {
                TextView cellTextView = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        columnWidth, DensityUtils.dip2px(context, 40));
                cellTextView.setLayoutParams(params);
                cellTextView.setGravity(Gravity.CENTER);
                holder.cellsGroup.addView(cellTextView);
            }
            convertView.setTag(holder);
        } else {
            holder = (TxbjRightViewHolder) convertView.getTag();
        }

        // Called for fresh and recycled views alike, so bindRow must set every cell it owns.
        bindRow(position,holder);
        return convertView;
    }

    protected abstract void bindRow(int position,TxbjRightViewHolder holder);
}
