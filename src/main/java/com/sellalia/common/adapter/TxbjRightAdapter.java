/*
 * Binds each list row by filling its cells left to right: cell i shows the text and colour stored
 * in the row's sparse array under the i-th column type.
 */
package com.sellalia.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.widget.TextView;

import com.sellalia.common.bean.CellValue;

import java.util.List;

public class TxbjRightAdapter extends TxbjRightBaseAdapter {

    public TxbjRightAdapter(Context context, List<Integer> colTypes, int columnWidth) {
        super(context, colTypes, columnWidth);
    }

    @Override
    protected void bindRow(int position, TxbjRightViewHolder holder) {
        // Precondition: every row holds a CellValue for each column type in the list, and the
        // strip has at least columnCount cells.
        SparseArray<CellValue> rowData = rows.get(position);
        int count = columnCount;
        for (int i = 0; i < count; i++) {
            TextView cellTextView = (TextView) holder.cellsGroup.getChildAt(i);

            CellValue value = rowData.get(columnTypes.get(i));
            cellTextView.setText(value.text);
            cellTextView.setTextColor(value.color);
        }
    }
}
