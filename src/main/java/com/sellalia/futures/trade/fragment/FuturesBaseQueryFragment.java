/*
 * Provides a shared base for futures query screens: a tab group, a name column, a header row and a
 * list whose rows scroll sideways together. findViews looks up the views from
 * ql_fragment_base_orderquery and registers the header's LinkageHScrollView. loadData then builds
 * a FuturesQueryAdapter over dataList and attaches it to listView, so it relies on findViews
 * having run first. Every scroll view passed to addScrollView is put in scrollViews with this
 * fragment as its listener, and onScrollChanged copies one view's offset to all the others.
 * Subclasses supply bindItem to fill a row.
 */
package com.sellalia.futures.trade.fragment;

import android.os.Message;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.view.LinkageHScrollView;
import com.sellalia.common.view.OnLinkageScrollListener;
import com.sellalia.futures.trade.bean.FuturesPositionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：查询基类
 */
public abstract class FuturesBaseQueryFragment extends BaseFragment implements OnLinkageScrollListener {

    protected RadioGroup tabGroup;
    protected TextView nameView;
    protected LinearLayout groupLayout;
    protected LinkageHScrollView scrollView;
    protected ListView listView;
    protected RelativeLayout bufferLayout;
    protected ProgressBar progressBar;
    protected TextView resultView;
    protected TypedListAdapter<FuturesPositionItem> adapter;
    /**
     * Skin-manager divider color, read once in findViews and used as the background of the name
     * cell and the header group.
     */
    private int dividerColor;
    protected List<FuturesPositionItem> dataList = new ArrayList<FuturesPositionItem>();
    /**
     * Every horizontally scrolling view that must stay aligned; it is filled only through
     * addScrollView, starting with the header in findViews.
     */
    protected List<LinkageHScrollView> scrollViews = new ArrayList<LinkageHScrollView>();

    @Override
    public void onMessage(Message msg) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.ql_fragment_base_orderquery;
    }

    @Override
    public void findViews() {
        dividerColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_divider);

        tabGroup = (RadioGroup) rootView.findViewById(R.id.rg_main);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        nameView.setBackgroundColor(dividerColor);
        groupLayout = (LinearLayout) rootView.findViewById(R.id.ll_group);
        groupLayout.setBackgroundColor(dividerColor);
        scrollView = (LinkageHScrollView) rootView.findViewById(R.id.lhsv);
        addScrollView(scrollView);
        listView = (ListView) rootView.findViewById(R.id.lv_query);
        bufferLayout = (RelativeLayout) rootView.findViewById(R.id.rl_buffer);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
        resultView = (TextView) rootView.findViewById(R.id.tv_result);
    }

    @Override
    public void loadData() {
        // Built with this fragment and dataList; listView must already have been found by
        // findViews.
        adapter = new FuturesQueryAdapter(this, getActivity(), R.layout.ql_item_listview_base_orderquery, dataList);
        listView.setAdapter(adapter);
    }

    public void addScrollView(final LinkageHScrollView scrollView) {
        scrollView.setOnScrollViewListener(this);
        scrollViews.add(scrollView);
    }

    @Override
    public void onScrollChanged(LinkageHScrollView who, int l, int t, int oldl, int oldt) {
        for (LinkageHScrollView scrollView : scrollViews) {
            // The view that reported the scroll is skipped because it is already at (l, t); every
            // other registered view is moved to the same offset so the columns line up.
            if (who != scrollView) {
                scrollView.smoothScrollTo(l, t);
            }
        }
    }

    public abstract void bindItem(AdapterViewHolder holder, FuturesPositionItem item);
}
