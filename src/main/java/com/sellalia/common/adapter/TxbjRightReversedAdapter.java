/*
 * Binds rows like TxbjRightAdapter but in mirror order, so the first column type ends up in the
 * rightmost cell.
 */
package com.sellalia.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.widget.TextView;

import com.sellalia.common.bean.CellValue;

import java.util.List;

public class TxbjRightReversedAdapter extends TxbjRightBaseAdapter {

    public TxbjRightReversedAdapter(Context context, List<Integer> colTypes, int columnWidth) {
        super(context, colTypes, columnWidth);
    }

    @Override
    protected void bindRow(int position, TxbjRightViewHolder holder) {
        SparseArray<CellValue> rowData = rows.get(position);
        int count = columnCount - 1;
        // Columns are filled from the last cell towards the first.
        for (int i = count,j=0; i >= 0 && j < columnCount; i--,j++) {
            // i walks cells from last to first while j walks types from first; with three columns,
            // cell 2 gets type 0, cell 1 type 1 and cell 0 type 2.
            TextView cellTextView = (TextView) holder.cellsGroup.getChildAt(i);

            CellValue value = rowData.get(columnTypes.get(j));
            cellTextView.setText(value.text);
            cellTextView.setTextColor(value.color);
        }
    }
}
