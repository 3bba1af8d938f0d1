/*
 * Drop handler that moves one entry inside TxbjFiledManageActivity.fieldList and hands the
 * reordered list back to its adapter.
 */
package com.sellalia.hq.activity;

import com.sellalia.common.view.dslv.DropListener;

class TxbjDragListener implements DropListener {
    final TxbjFiledManageActivity txbjFiledManageActivity;

    TxbjDragListener(TxbjFiledManageActivity txbjFiledManageActivity) {
        this.txbjFiledManageActivity = txbjFiledManageActivity;
    }

    @Override
    public void onItemMove(int from, int to) {
        if (from != to) {
            int moveData = txbjFiledManageActivity.fieldList.get(from);
            // Since from is an int, List.remove(int) removes by index rather than by value; e.g.
            // [A, B, C] moved from 0 to 2 becomes [B, C], then [B, C, A].
            txbjFiledManageActivity.fieldList.remove(from);
            txbjFiledManageActivity.fieldList.add(to, moveData);
            txbjFiledManageActivity.adapter.setItems(txbjFiledManageActivity.fieldList);
        }
    }
}
