/*
 * Shows the saved stock list as a row of column headers, one per column code, above a ListView
 * driven by ZxAdapter. Each time the fragment resumes visible or is unhidden it uploads the
 * locally kept code list; the reply with arg1 53 starts initFragment, which requests the list, and
 * the reply with arg1 17 fills the adapter and, for what 100, persists a code/market/name copy.
 * Every request first sets dataHelper as the shared network handler so replies reach onMessage.
 */
package com.sellalia.hq.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.ZxAdapter;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.AlertRequest;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.OptionListResponse;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.bean.ReportRecord;
import com.sellalia.common.net.HqRequests;
import com.sellalia.common.view.HScrollViewZx;
import com.sellalia.utils.FileFormatter;
import com.sellalia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ZxFragment extends BaseFragment {

    private static final String TAG = ZxFragment.class.getSimpleName();

    private TextView rightButton;

    private ListView listView;
    private HScrollViewZx hScrollView;
    private LinearLayout groupLayout;
    private TextView nameView;

    private ZxAdapter adapter;

    /**
     * Every horizontally scrolling view registered through addScrollView; each one is handed this
     * same list, including views added earlier.
     */
    protected List<HScrollViewZx> scrollViews = new ArrayList<HScrollViewZx>();

    /**
     * Column codes in display order; the same list goes to the header row, the adapter and every
     * stock list request.
     */
    List<Integer> marketCodes;

    /**
     * Column code of the header last used for sorting, -1 before any header tap; sortView and
     * sortHeaderView are that header's label and container, reset by ZxSortClickListener when
     * another header is chosen.
     */
    int selectedIndex = -1;
    TextView sortView;
    View sortHeaderView;
    /**
     * Replaced on each initFragment call; ZxSortClickListener creates it when still null and sets
     * its order before requesting.
     */
    AlertRequest listRequest;

    private ZxFragment instance = null;

    private View.OnClickListener rightClickListener = new ZxManageClickListener(this);

    /**
     * Reuses the ZxFragment held in this object's own instance field, creating it on the first
     * call, and gives it a fresh argument bundle each time; findViews reads "isshowback" from
     * these arguments, so they must be set before the view is built.
     */
    public ZxFragment newInstance(boolean isShowBack) {
        if (instance == null) {
            instance = new ZxFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isshowback", isShowBack);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ql_fragment_zx;
    }

    @Override
    public void findViews() {
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(R.string.ql_title_zx);
        TextView back = (TextView) rootView.findViewById(R.id.tv_back);
        // The back button is hidden only when the app is not in SDK mode and the caller asked for
        // no back button; in every other case it is shown and finishes the activity.
        if (!qlApp.getIsOpenSdk() && !getArguments().getBoolean("isshowback")) {
            back.setVisibility(View.GONE);
        } else {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new ZxBackClickListener(this));
        }
        rightButton = (TextView) rootView.findViewById(R.id.tv_right);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(rightClickListener);

        listView = (ListView) rootView.findViewById(R.id.lv_zx);
        hScrollView = (HScrollViewZx) rootView.findViewById(R.id.hsvc);
        groupLayout = (LinearLayout) rootView.findViewById(R.id.ll_group);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
    }

    @Override
    public void loadData() {
        addScrollView(hScrollView);
        nameView.setTextColor(getResources().getColor(R.color.ql_zx_list_text));
        nameView.setBackgroundColor(getResources().getColor(R.color.ql_zx_list_title_bg));

        marketCodes = new ArrayList<>();
        marketCodes.add(5);
        marketCodes.add(17);
        marketCodes.add(23);

        marketCodes.add(6);
        marketCodes.add(160);
        marketCodes.add(72);
        marketCodes.add(73);
        marketCodes.add(182);
        marketCodes.add(178);
        marketCodes.add(179);
        marketCodes.add(177);
        marketCodes.add(180);
        marketCodes.add(181);
        marketCodes.add(171);
        marketCodes.add(183);
        marketCodes.add(172);
        marketCodes.add(173);
        marketCodes.add(174);
        marketCodes.add(175);
        marketCodes.add(176);

        LinearLayout textLayout;
        TextView textView;
        for (Integer marketCode : marketCodes) {
            textLayout = new LinearLayout(context);
            // Each header is a fifth of the screen wide, so five columns fit at a time and the
            // rest are reached by scrolling.
            textLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 5, ViewGroup.LayoutParams.MATCH_PARENT));
            textLayout.setGravity(Gravity.CENTER);
            textLayout.setBackgroundColor(getResources().getColor(R.color.ql_zx_list_title_bg));

            textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER);
            textView.setText(FileFormatter.getFieldName(marketCode));
            textView.setTextColor(getResources().getColor(R.color.ql_zx_list_text));
            // Every header gets its own sort listener, so each column keeps its own
            // ascending/descending toggle.
            textLayout.setOnClickListener(new ZxSortClickListener(this, marketCode, textView));

            textLayout.addView(textView);
            groupLayout.addView(textLayout);
        }

        adapter = new ZxAdapter(getActivity(), screenWidth, marketCodes, this);

        // A HaveStock/isHave value of 1 in the app's ini file makes the adapter editable; a
        // missing key or any other value leaves the adapter's default.
        if (qlApp.getMIniFile().getInt("HaveStock", "isHave", 0) == 1) {
            adapter.setEditable(true);
        }
        listView.setAdapter(adapter);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments skip the upload here; onHiddenChanged covers the moment they become
        // visible.
        if (!this.isHidden())
            uploadZxList();
    }

    private void initFragment() {
        Logger.info(TAG, "请求自选股列表");
        // The app-wide mStockInfos list is emptied before the new request goes out.
        qlApp.mStockInfos.clear();
        listRequest = new AlertRequest();
        qlApp.mHqNet.setHandler(dataHelper);
        HqRequests.requestStockList(qlApp.mHqNet, listRequest, marketCodes);
    }

    private void uploadZxList() {
        Logger.info(TAG, "上传自选股");
        qlApp.mHqNet.setHandler(dataHelper);
        ReportRecord record = new ReportRecord();
        // A null or empty code list is sent as an empty string.
        record.codes = qlApp.getZxCodeList();
        if (TextUtils.isEmpty(record.codes)) {
            record.codes = "";
        }
        HqRequests.uploadZxCodes(qlApp.mHqNet, record);
    }

    @Override
    public void onMessage(Message message) {
        Logger.debug(TAG, "what:" + message.what + " arg1:" + message.arg1);
        switch (message.what) {
            case 100:
                // arg1 17 carries the stock list, which the adapter shows and saveZxStocks stores;
                // arg1 53 follows the upload and starts the list request.
                if (message.arg1 == 17) {
                    if (message.obj instanceof OptionListResponse) {
                        OptionListResponse response = (OptionListResponse) message.obj;
                        adapter.setItems(response.stocks);
                        saveZxStocks(response.stocks);
                    }
                } else if (message.arg1 == 53) {
                    Logger.info(TAG, "成功上传自选股");
                    initFragment();
                }
                break;
            case 101:
                // This path shows the stocks without saving them, so mZxStockInfos and "zx_data"
                // keep their previous content.
                if (message.arg1 == 17) {
                    if (message.obj instanceof OptionListResponse) {
                        OptionListResponse response = (OptionListResponse) message.obj;
                        adapter.setItems(response.stocks);
                    }
                }
                break;
        }
    }

    public void addScrollView(HScrollViewZx scrollView) {
        scrollViews.add(scrollView);
        scrollView.setViews(scrollViews);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug(TAG, "hidden:" + hidden);
        if (!hidden) {
            uploadZxList();
        }
    }

    private void saveZxStocks(List<QuoteInfo> stocks) {
        HyInfo hyInfo;
        // A null list leaves the saved copy untouched; otherwise it is rebuilt from scratch, so
        // two quotes give two HyInfo entries with code, market and name, then written as JSON
        // under "zx_data".
        if (stocks != null) {
            qlApp.mZxStockInfos.clear();
            for (QuoteInfo info : stocks) {
                hyInfo = new HyInfo();
                hyInfo.code = info.code;
                hyInfo.market = info.market;
                hyInfo.name = info.name;
                qlApp.mZxStockInfos.add(hyInfo);
            }
            qlApp.spUtils.putString("zx_data", new Gson().toJson(qlApp.mZxStockInfos));
        }
    }
}
