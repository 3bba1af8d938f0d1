/*
 * Handles a tap on one ZxFragment column header: highlights it, clears the previous header's arrow
 * and background, flips this column's sort direction and re-requests the stock list with the
 * matching order byte.
 */
package com.sellalia.hq.fragment;

import android.view.View;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.AlertRequest;
import com.sellalia.common.net.HqRequests;
import com.sellalia.utils.DrawableUtils;
import com.sellalia.utils.FileFormatter;

class ZxSortClickListener implements View.OnClickListener {

    final ZxFragment zxFragment;
    private int column;
    private TextView sortView;

    /**
     * Per-header state starting at true, so the first tap on a column sorts descending, the next
     * ascending, and so on; returning to a column continues from its own last direction.
     */
    private boolean ascending;

    public ZxSortClickListener(ZxFragment zxFragment, int column, TextView sortView) {
        this.zxFragment = zxFragment;
        this.ascending = true;
        this.column = column;
        this.sortView = sortView;
    }

    @Override
    public void onClick(View view) {
        view.setBackgroundColor(zxFragment.getResources().getColor(R.color.ql_hybj_filed_selected_bg));
        // reset the previously sorted column header
        if (zxFragment.selectedIndex != -1 && zxFragment.selectedIndex != column) {
            if (zxFragment.sortView != null) {
                zxFragment.sortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            if (zxFragment.sortHeaderView != null) {
                zxFragment.sortHeaderView.setBackgroundColor(zxFragment.getResources().getColor(R.color.ql_hybj_filed_bg));
            }
        }
        if (ascending) {
            ascending = false;
            DrawableUtils.setCompoundDrawables(zxFragment.context, sortView, 0, 0, R.mipmap.sort_down, 0);
        } else {
            ascending = true;
            DrawableUtils.setCompoundDrawables(zxFragment.context, sortView, 0, 0, R.mipmap.sort_up, 0);
        }
        // The request can still be null if a header is tapped before initFragment has run.
        if (zxFragment.listRequest == null) {
            zxFragment.listRequest = new AlertRequest();
        }
        zxFragment.listRequest.order = (byte) FileFormatter.getSortType(column, ascending);
        zxFragment.qlApp.mHqNet.setHandler(zxFragment.dataHelper);
        HqRequests.requestStockList(zxFragment.qlApp.mHqNet, zxFragment.listRequest, zxFragment.marketCodes);
        // Recorded after the request so that a later tap on another header can reset this one.
        zxFragment.selectedIndex = column;
        zxFragment.sortView = sortView;
        zxFragment.sortHeaderView = view;
    }
}
