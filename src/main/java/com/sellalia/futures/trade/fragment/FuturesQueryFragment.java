package com.sellalia.futures.trade.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.futures.trade.bean.FuturesPositionItem;
import com.sellalia.futures.trade.param.FuturesQueryParam;
import com.sellalia.futures.trade.view.FuturesQueryView;
import com.sellalia.futures.trade.presenter.PositionPresenter;

import java.util.List;

/**
 * Query screen whose type comes from its arguments. Header columns are built at runtime, one per
 * field.
 */
public class FuturesQueryFragment extends FuturesBaseQueryFragment implements FuturesQueryView {

    private PositionPresenter presenter = null;

    /**
     * The type goes into the arguments bundle, so it is restored when the fragment is recreated.
     * getQueryType depends on this factory.
     */
    public static FuturesQueryFragment newInstance(int queryType) {
        FuturesQueryFragment fragment = new FuturesQueryFragment();
        Bundle bundle = new Bundle();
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

    @Override
    public void bindItem(AdapterViewHolder holder, FuturesPositionItem item) {

    }

    /**
     * Same visible/hidden handling as onResume: visible means resume and re-query, hidden means
     * pause.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isHidden()) {
            presenter.resume();
            presenter.queryByType();
        } else {
            presenter.pause();
        }
    }

    /**
     * Only query when visible, because hidden fragments are resumed too.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            presenter.resume();
            presenter.queryByType();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        presenter.pause();
    }

    /**
     * Expects arguments set by newInstance.
     */
    @Override
    public int getQueryType() {
        return getArguments().getInt("query_type");
    }

    @Override
    public FuturesQueryParam createQueryParam() {
        return new FuturesQueryParam();
    }

    @Override
    public void showEmpty() {
        bufferLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String message) {

    }

    /**
     * Each column is a fifth of the screen width. For example, 1080 px gives 216 px, which matches
     * the row cells in FuturesQueryAdapter. Views are appended, and existing children of
     * groupLayout stay.
     */
    @Override
    public void showHeader(String name, List<String> filed) {
        nameView.setText(name);
        nameView.setTextColor(getResources().getColor(R.color.ql_text_main));

        for (String str : filed) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 5, LinearLayout.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER);
            textView.setText(str);
            textView.setTextColor(getResources().getColor(R.color.ql_text_main));
            textView.setTextSize(14);
            groupLayout.addView(textView);
        }
    }

    /**
     * A null or empty result keeps the rows already shown.
     */
    @Override
    public void showData(List<FuturesPositionItem> items) {
        if (items != null && items.size() != 0) {
            adapter.replaceAll(items);
        }
    }
}
