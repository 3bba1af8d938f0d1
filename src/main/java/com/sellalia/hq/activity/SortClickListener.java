/*
 * Each column title gets its own listener that flips that column's sort direction and requests the
 * contract list again with the new sort field. The activity keeps the last sorted column, its
 * title view and its clicked view, so clicking another column can clear the previous arrow and
 * highlight. Nothing happens while the request has no code.
 */
package com.sellalia.hq.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.net.HqRequests;
import com.sellalia.utils.DrawableUtils;
import com.sellalia.utils.FileFormatter;

/**
 * Sorts the list by the clicked column title
 */
class SortClickListener implements View.OnClickListener {
    final HybjActivity activity;
    private boolean ascending;
    private int column;
    private TextView titleView;

    public SortClickListener(HybjActivity activity, int column, TextView titleView) {
        this.activity = activity;
        // Starts ascending, so the first click flips to descending and shows the down arrow.
        ascending = true;
        this.column = column;
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(activity.request.code)) {
            v.setBackgroundColor(activity.getResources().getColor(R.color.ql_hybj_filed_selected_bg));
            // Only a different column that was set before is cleared; clicking the same column
            // keeps its highlight and just flips the arrow.
            if (activity.lastDirection != -1 && activity.lastDirection != column) {
                // clear last selected
                if (activity.sortText != null) {
                    activity.sortText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                if (activity.sortView != null) {
                    activity.sortView.setBackgroundColor(activity.getResources().getColor(R.color.ql_hybj_filed_bg));
                }
            }
            if (ascending) {
                ascending = false;
                DrawableUtils.setCompoundDrawables(activity.context, titleView, 0, 0, R.mipmap.sort_down, 0);
            } else {
                ascending = true;
                DrawableUtils.setCompoundDrawables(activity.context, titleView, 0, 0, R.mipmap.sort_up, 0);
            }
            // The sort field comes from the column and the direction after the flip, narrowed to a
            // byte.
            activity.request.sortField = (byte) FileFormatter.getSortType(column, ascending);
            activity.qlApp.mHqNet.setHandler(activity.dataHelper);
            HqRequests.queryContractList(activity.qlApp.mHqNet, activity.request, activity.hyTypes);
            // Recorded after the request so the next click on another column knows what to clear.
            activity.lastDirection = column;
            activity.sortText = titleView;
            activity.sortView = v;
        }
    }
}
