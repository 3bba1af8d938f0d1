/*
 * Query screen built on BaseOrderQueryFragment. newInstance stores the query type in the
 * arguments, getType reads it back, and loadData creates a PositionPresenter and calls refresh.
 * The presenter answers through the FuturesQueryView callbacks: showFields builds the header,
 * showData turns each FuturesPositionItem into a QueryRow for the base adapter, and bindItem draws
 * each row's cells. The presenter is registered and queryByType is called whenever the fragment is
 * resumed while visible or becomes visible, and it is unregistered on pause or when hidden.
 */
package com.sellalia.futures.trade.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.base.BaseOrderQueryFragment;
import com.sellalia.common.bean.QueryRow;
import com.sellalia.common.view.LinkageHScrollView;
import com.sellalia.futures.trade.bean.FuturesPositionItem;
import com.sellalia.futures.trade.param.FuturesQueryParam;
import com.sellalia.futures.trade.view.FuturesQueryView;
import com.sellalia.futures.trade.presenter.PositionPresenter;

import java.util.ArrayList;
import java.util.List;

public class FuturesQueryFragment extends BaseOrderQueryFragment implements FuturesQueryView {

    /**
     * Created in loadData; the lifecycle callbacks below call it, so they rely on loadData having
     * run first.
     */
    private PositionPresenter presenter = null;

    public static FuturesQueryFragment newInstance(int queryType) {
        FuturesQueryFragment fragment = new FuturesQueryFragment();
        Bundle bundle = new Bundle();
        // getType reads the value back under this same key.
        bundle.putInt("query_type", queryType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void loadData() {
        super.loadData();
        presenter = new PositionPresenter(this);
        presenter.refresh();
    }

    /**
     * The cells of one row: row.values holds the item's values under keys 0, 1, 2 ... in column
     * order (see showData). Each cell is a fifth of the screen wide, like the header columns.
     */
    @Override
    public void bindItem(AdapterViewHolder holder, QueryRow row) {
        LinearLayout cells = (LinearLayout) holder.getView(R.id.ll_group);
        // Rows are recycled, so earlier cells are cleared before this row's values are added.
        cells.removeAllViews();
        addScrollView((LinkageHScrollView) holder.getView(R.id.lhsv));
        // values is read by key i from 0 up to its size, which relies on showData filling keys 0
        // to n-1 with no gaps.
        for (int i = 0; i < row.values.size(); i++) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 5, LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.ql_text_main));
            textView.setText(row.values.get(i));
            cells.addView(textView);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Checks isHidden(), which already holds the new state when this callback runs.
        if (!isHidden()) {
            presenter.register();
            presenter.queryByType();
        } else {
            presenter.unregister();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment still receives onResume, so only the visible one registers and
        // queries.
        if (!isHidden()) {
            presenter.register();
            presenter.queryByType();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregisters whether or not onResume registered it.
        presenter.unregister();
    }

    @Override
    public int getType() {
        // Bundle.getInt returns 0 when the key is absent.
        return getArguments().getInt("query_type");
    }

    @Override
    public FuturesQueryParam getQueryParam() {
        // A new parameter object on each call, with no fields set here.
        return new FuturesQueryParam();
    }

    @Override
    public void showEmpty() {
        // An empty result still reveals the list and only drops the loading panel.
        bufferLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Ending a load looks the same as an empty result: the panel goes and the list shows.
        showEmpty();
    }

    @Override
    public void showError(String message) {
        // The panel returns with the spinner hidden and the message in resultView; the list's
        // visibility is left as it was.
        bufferLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        resultView.setText(message);
    }

    /**
     * Each column is a fifth of the screen width. For example, 1080 px gives 216 px, which matches
     * the row cells built in bindItem. Views are appended, and existing children of
     * groupLayout stay.
     */
    @Override
    public void showFields(String name, List<String> filed) {
        nameView.setText(name);
        nameView.setTextColor(getResources().getColor(R.color.ql_text_main));

        for (String str : filed) {
            TextView textView = new TextView(context);
            // Header cells fill the row height (MATCH_PARENT) at 14 sp, while row cells in
            // bindItem use WRAP_CONTENT.
            textView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 5, LinearLayout.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER);
            textView.setText(str);
            textView.setTextColor(getResources().getColor(R.color.ql_text_main));
            textView.setTextSize(14);
            groupLayout.addView(textView);
        }
    }

    @Override
    public void showData(List<FuturesPositionItem> items) {
        // A null or empty list leaves the previous rows in place instead of clearing them.
        if (items != null && items.size() != 0) {
            List<QueryRow> rows = new ArrayList<QueryRow>();
            for (FuturesPositionItem item : items) {
                QueryRow row = new QueryRow();
                row.name = item.name;
                for (int i = 0; i < item.values.size(); i++) {
                    // Values are keyed by index, so ["a", "b"] becomes {0: "a", 1: "b"}, the
                    // layout bindItem reads back.
                    row.values.put(i, item.values.get(i));
                }
                rows.add(row);
            }
            adapter.replaceAll(rows);
        }
    }
}
