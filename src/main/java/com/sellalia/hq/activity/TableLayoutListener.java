/*
 * Builds the two header rows and the grid adapter once the reference column has been laid out,
 * because column widths depend on its measured width. The remaining screen width is split into
 * headVisibility equal columns; the left header gets selectedMonth entries from position - 1 down
 * to 0 and the right header gets all of them in order. It then posts a scroll of the left header
 * to its right end, installs the adapter and scroll listener, and loads data for the last saved
 * title code.
 */
package com.sellalia.hq.activity;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TxbjAdapter;
import com.sellalia.utils.FileFormatter;

class TableLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MTxbjActivity activity;
    final int position;

    TableLayoutListener(MTxbjActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so this runs only once; otherwise each later layout pass would add the
        // header cells again.
        activity.tv_zxj.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Example: a 1080 px screen and a 180 px column leave 900 px, so with headVisibility 3
        // each header cell is 300 px wide.
        activity.lastPosition = activity.screenWidth - activity.tv_zxj.getWidth();
        // Uses integer division throughout; e.g. position 5, headVisibility 3 and 900 px give (5 -
        // 1) * 900 / 3 = 1200.
        activity.mContentWidth = (position - activity.headVisibility / 2) * activity.lastPosition / activity.headVisibility;
        for (int i = position - 1; i >= 0; i--) {
            TextView tv = new TextView(activity.context);
            tv.setLayoutParams(new LinearLayout.LayoutParams(activity.lastPosition / activity.headVisibility, LinearLayout.LayoutParams.MATCH_PARENT));
            tv.setGravity(Gravity.CENTER);
            tv.setText(FileFormatter.getFieldName(activity.selectedMonth.get(i)));
            tv.setTextColor(activity.getResources().getColor(R.color.ql_txbj_subscribe_text));
            tv.setBackgroundColor(activity.getResources().getColor(R.color.ql_txbj_subscribe_filed_bg));
            activity.llLeft.addView(tv);
        }
        // 视图复原一段距离
        Handler mHandler = new Handler();
        Runnable scrollRunnable = new ScrollToEndRunnable(this);
        // The posted runnable runs on a later pass of the message loop, after this method returns
        // and the right-side cells below have been added.
        mHandler.postDelayed(scrollRunnable, 5);
        for (Integer month : activity.selectedMonth) {
            TextView tv = new TextView(activity.context);
            tv.setLayoutParams(new LinearLayout.LayoutParams(activity.lastPosition / activity.headVisibility, LinearLayout.LayoutParams.MATCH_PARENT));
            tv.setGravity(Gravity.CENTER);
            tv.setText(FileFormatter.getFieldName(month));
            tv.setTextColor(activity.getResources().getColor(R.color.ql_txbj_put_text));
            tv.setBackgroundColor(activity.getResources().getColor(R.color.ql_txbj_put_filed_bg));
            activity.llRight.addView(tv);
        }
        // The adapter receives the same width and column count as the headers, so grid cells line
        // up with them.
        activity.adapter = new TxbjAdapter(activity, activity.lastPosition, activity.headVisibility, activity.selectedMonth);
        activity.lvGrid.setAdapter(activity.adapter);
        activity.lvGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        activity.lvGrid.setOnScrollListener(activity.listener);
        activity.updateCursor();
        // The last saved title code is turned into a menu index before loadData2 runs.
        String lastCode = activity.qlApp.spUtils.getString("TXbj_title_zqdm");
        activity.findMenuIndex(lastCode);
        activity.loadData2();
    }
}
