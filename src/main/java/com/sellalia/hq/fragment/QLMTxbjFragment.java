/*
 * Shows a T-shaped option table for one underlying: a left list built from optionType 0 quotes, a
 * middle strike-price column, a right list from optionType 1 quotes, and a header with the
 * underlying's price. findViews and loadData build the views, the field titles, the adapters and
 * the horizontal scroll links. onResume then asks for the header quote and the option list and
 * starts a 60-second timer; onPause cancels the timer and asks again with isOnHq false. Replies
 * come back through onMessage on dataHelper, which fills dataList and rebuilds the three row lists
 * in initFragment. onScroll keeps the three lists at the same vertical position.
 */
package com.sellalia.hq.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.OnPairSelectedListener;
import com.sellalia.common.adapter.OnPositionSelectedListener;
import com.sellalia.common.adapter.OptionChainAdapter;
import com.sellalia.common.adapter.TxbjRightAdapter;
import com.sellalia.common.adapter.TxbjRightReversedAdapter;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.CellValue;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.MenuConfig;
import com.sellalia.common.bean.MenuItem;
import com.sellalia.common.bean.OptionListResponse;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.net.HqRequests;
import com.sellalia.common.view.CustomListView;
import com.sellalia.common.view.TxbjHsclView;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.FileFormatter;
import com.sellalia.utils.HybjCellBuilder;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PrefsUtils;
import com.sellalia.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The fragment is its own click listener, for the month label and the header entry, and its own
 * scroll listener for all three lists.
 */
public class QLMTxbjFragment extends BaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener {

    static final String TAG = QLMTxbjFragment.class.getSimpleName();
    //HSCView
    protected List<TxbjHsclView> leftViews = new ArrayList<>();
    /**
     * leftViews and rightViews each get the title view first and the content view second in
     * findViews, so the show*Column methods can index both lists with the same i.
     */
    protected List<TxbjHsclView> rightViews = new ArrayList<>();
    TxbjHsclView leftContentView;
    TxbjHsclView leftTitleView;
    private TxbjHsclView rightContentView;
    private TxbjHsclView rightTitleView;

    ImageView mImageViewCursor;
    private TextView mTextViewRGuanformat;
    private TextView mTextViewRGouformat;
    /**
     * Stays true until the first option-list reply handled under message 100, which then scrolls
     * the table and shows the content one second later.
     */
    private boolean firstLoad = true;
    private int initCount = 0;

    //头部
    TextView mTextViewMonth;
    private TextView mTextViewNowPrice;
    private TextView mTextViewZdfd;
    private TextView mTextViewFd;
    private TextView mTextViewName;
    private LinearLayout mLinearLayoutContent;
    private ProgressBar mProgressBar;
    /**
     * Read from the intent's "visible_index" extra, with -1 when it is absent. Any value of 0 or
     * more hides the tab bar, and the value also decides which column loadData shows and which
     * listener initAdapters gives the middle adapter.
     */
    int visibleIndex = -1;

    //标题
    private LinearLayout mLinearLayoutZXJ;
    private LinearLayout mLinearLayoutList;
    //标题--扩展
    private RadioGroup mRadioGroupZXJ;
    private LinearLayout leftTitleLayout;

    //内容
    CustomListView leftListView;
    CustomListView midListView;
    private CustomListView rightListView;
    private CustomListView scrollListView;
    private LinearLayout rightTitleLayout;

    private TxbjRightReversedAdapter leftAdapter;
    private TxbjRightAdapter rightAdapter;
    OptionChainAdapter midAdapter;

    //PopupWindow
    PopupWindow popupWindow;

    /**
     * Index into subInfo.dates used for the month label and for the date in requestQuotes. It must
     * stay below the size of that list.
     */
    int expiryIndex = 0;//选中期权到期日的索引值

    /**
     * Cleared and refilled whole on each option-list reply; initFragment reads it from start to
     * end.
     */
    public CopyOnWriteArrayList<QuoteInfo> dataList = new CopyOnWriteArrayList<>();

    /**
     * Set by computeColumnSize and passed to every synced scroll view in initSyncScroll, so it
     * must be computed before that call.
     */
    int scrollDistance = 0;  //滚动距离
    private int subscribeCount;
    private int columnWidth;
    /**
     * Each optionType 0 quote adds one left row and one midRows cell in the same step, so left and
     * middle rows share indexes. Each optionType 1 quote adds one right row.
     */
    private CopyOnWriteArrayList<SparseArray<CellValue>> leftRows = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<SparseArray<CellValue>> rightRows = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<CellValue> midRows = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<ListView> listViews = new CopyOnWriteArrayList<>();
    /**
     * Field ids from spUtils. Their order sets the right-hand column order and, reversed, the
     * left-hand title order. Their count sets the scroll distance.
     */
    private List<Integer> subscribeList;

    //标题
    private TextView mTextViewTitle;
    private LinearLayout entryLayout;
    /**
     * The number of entries fixes the tab width in initTabs and the cursor offset in initCursor.
     */
    private String[] tabNames = new String[]{"T\u578b\u62a5\u4ef7", "\u8ba4\u8d2d\u671f\u6743", "\u8ba4\u6cbd\u671f\u6743"};
    int tabWidth;
    private Timer refreshTimer;
    /**
     * While true, each option-list reply under message 100 posts a RefreshRunnable 5 ms after
     * rebinding.
     */
    boolean pendingRefresh = false;
    private int cursorOffset;
    /**
     * Set in onPause and cleared in onResume. While it is set, option-list replies (arg1 27) are
     * dropped, so a paused screen does not rebind.
     */
    private boolean paused = false; // 当前界面是否已暂停

    MenuItem subInfo;
    /**
     * Child index of the tab that initTabs checks at start.
     */
    int selectedTab;

    @Override
    public int getLayoutId() {
        return R.layout.ql_fragment_txbj;
    }

    @Override
    public void findViews() {
        ((TextView) rootView.findViewById(R.id.tv_back)).setOnClickListener(new QLMTxbjBackClickListener(this));

        mTextViewTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mTextViewMonth = (TextView) rootView.findViewById(R.id.tv_month);

        //头部
        entryLayout = (LinearLayout) rootView.findViewById(R.id.rl_entry);
        mTextViewNowPrice = (TextView) rootView.findViewById(R.id.tv_nowPrice);
        mTextViewZdfd = (TextView) rootView.findViewById(R.id.tv_zd);
        mTextViewFd = (TextView) rootView.findViewById(R.id.tv_fd);
        mTextViewName = (TextView) rootView.findViewById(R.id.tv_name);
        mLinearLayoutContent = (LinearLayout) rootView.findViewById(R.id.ll_content);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        //内容控件
        //左边滚动view
        leftTitleView = (TxbjHsclView) rootView.findViewById(R.id.hscl_title_left);
        leftContentView = (TxbjHsclView) rootView.findViewById(R.id.hscl_left);
        //list内关联滚动的view也要添加进来
        leftViews.add(leftTitleView);
        leftViews.add(leftContentView);

        //右边滚动view
        rightTitleView = (TxbjHsclView) rootView.findViewById(R.id.hscl_title_right);
        rightContentView = (TxbjHsclView) rootView.findViewById(R.id.hscl_right);
        //list内关联滚动的view也要添加进来
        rightViews.add(rightTitleView);
        rightViews.add(rightContentView);

        //内容列列表
        //左边列表
        leftListView = (CustomListView) rootView.findViewById(R.id.lv_left);
        midListView = (CustomListView) rootView.findViewById(R.id.lv_mid);
        //右边列表
        rightListView = (CustomListView) rootView.findViewById(R.id.lv_right);

        //监听滚动事件
        leftListView.setOnScrollListener(this);
        midListView.setOnScrollListener(this);
        rightListView.setOnScrollListener(this);

        //标题
        leftTitleLayout = (LinearLayout) rootView.findViewById(R.id.ll_title_left);
        rightTitleLayout = (LinearLayout) rootView.findViewById(R.id.ll_title_right);
        mLinearLayoutZXJ = (LinearLayout) rootView.findViewById(R.id.ll_zxj);
        mLinearLayoutList = (LinearLayout) rootView.findViewById(R.id.ll_mid_group);

        mTextViewMonth.setOnClickListener(this);
        entryLayout.setOnClickListener(this);
        // The long-click handler is attached unless the ini entry HaveStock/isHave is 1. A missing
        // entry reads as 0, so the handler is attached.
        if (qlApp.getMIniFile().getInt("HaveStock", "isHave", 0) != 1) {
            entryLayout.setOnLongClickListener(longClickListener);
        }

        mRadioGroupZXJ = (RadioGroup) rootView.findViewById(R.id.rg_qqbd);
        mImageViewCursor = (ImageView) rootView.findViewById(R.id.cursor);
        mTextViewRGuanformat = (TextView) rootView.findViewById(R.id.tv_rgu);
        mTextViewRGouformat = (TextView) rootView.findViewById(R.id.tv_rgou);

        // Tabs are built and checked before the change listener is set, so the first check does
        // not call checkedListener.
        initTabs();
        mRadioGroupZXJ.setOnCheckedChangeListener(checkedListener);
    }

    private View.OnLongClickListener longClickListener = new TxbjLongClickListener(this);

    /**
     * Reserves 100dp, splits the rest into 8 columns in landscape or 4 in portrait, and counts the
     * columns past the first 4 or 2 as scrollDistance. Example in portrait: screenWidth 1080 and
     * 100dp = 300px gives columnWidth 195, and 6 fields give (6-2)*195 = 780. In any other
     * orientation both values keep what they held.
     */
    private void computeColumnSize() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            columnWidth = ((screenWidth - DensityUtils.dip2px(context, 100))
                    / 8);
            scrollDistance = (subscribeCount - 4) * columnWidth;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            columnWidth = ((screenWidth - DensityUtils.dip2px(context, 100))
                    / 4);
            scrollDistance = (subscribeCount - 2) * columnWidth;
        }
    }

    @Override
    public void loadData() {
        if (getActivity().getIntent() != null) {
            visibleIndex = getActivity().getIntent().getIntExtra("visible_index", -1);
            if (visibleIndex >= 0) {
                rootView.findViewById(R.id.rl_tab).setVisibility(View.GONE);
            }
            // Values 0, 3, 4, 9 and 10 show only the right side. Values 1, 2, 5, 8 and 11 show
            // only the left side. Any other value, including -1, leaves both sides as laid out.
            switch (visibleIndex) {
                case 0:
                case 3:
                case 4:
                case 9:
                case 10:
                    showCallColumn();
                    break;
                case 1:
                case 2:
                case 5:
                case 8:
                case 11:
                    showPutColumn();
                    break;
            }
        }
        subscribeList = qlApp.spUtils.getTxbjFields();
        subscribeCount = subscribeList.size();

        // May be null. refreshData then does nothing, and code that reads subInfo directly would
        // throw.
        subInfo = (MenuItem) getActivity().getIntent().getSerializableExtra("sub_index");

        computeColumnSize();

        // 订阅信息
        //左边内容
        for (int i = subscribeCount - 1; i >= 0; i--) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    columnWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER);
            textView.setText(FileFormatter.getFieldName(subscribeList.get(i)));
            textView.setTextColor(getResources()
                    .getColor(R.color.ql_txbj_subscribe_text));
            textView.setBackgroundColor(getResources().getColor(
                    R.color.ql_txbj_subscribe_filed_bg));
            leftTitleLayout.addView(textView);
        }

        //右边内容
        for (Integer option : subscribeList) {
            TextView optionView = new TextView(context);
            optionView.setLayoutParams(new LinearLayout.LayoutParams(columnWidth,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            optionView.setGravity(Gravity.CENTER);
            optionView.setText(FileFormatter.getFieldName(option));
            optionView.setTextColor(getResources().getColor(
                    R.color.ql_txbj_put_text));
            optionView.setBackgroundColor(getResources().getColor(
                    R.color.ql_txbj_put_filed_bg));
            rightTitleLayout.addView(optionView);
        }

        //初始化列表
        initAdapters();

        leftListView.setAdapter(leftAdapter);
        midListView.setAdapter(midAdapter);
        rightListView.setAdapter(rightAdapter);

        //数据点击事件
        leftListView.setOnItemClickListener(itemClickListener);
        rightListView.setOnItemClickListener(itemClickListener);
        leftListView.setOnItemLongClickListener(itemLongClickListener);
        rightListView.setOnItemLongClickListener(itemLongClickListener);

        initSyncScroll();
        initCursor();
    }

    /**
     * Adds one RadioButton per tab name, with its id set to its index so a checked id maps
     * straight to a tab. Each button gets screenWidth divided by the tab count. Example: 1080 / 3
     * = 360px each.
     */
    private void initTabs() {
        ColorStateList textColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColorStateList(R.color.text_main_red_selector);
        int count = tabNames.length;
        for (int n = 0; n < count; n++) {
            RadioButton tabButton = new RadioButton(context);
            tabButton.setId(n);
            // A transparent button drawable hides the radio mark and leaves only the text.
            tabButton.setButtonDrawable(android.R.color.transparent);
            tabButton.setGravity(Gravity.CENTER);
            tabButton.setText(tabNames[n]);
            tabButton.setTextColor(textColor);
            tabButton.setTextSize(16);
            mRadioGroupZXJ.addView(tabButton, screenWidth / count, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        View button = mRadioGroupZXJ.getChildAt(selectedTab);
        if ((button != null) && (button instanceof RadioButton)) {
            ((RadioButton) button).setChecked(true);
        }
    }

    /**
     * The side adapters share subscribeList and columnWidth, so their cells line up with the title
     * cells from loadData. For the middle adapter, values 0 to 5 of visibleIndex get the position
     * listener and 6 to 13 get the pair listener. Any other value, including -1, gets neither.
     */
    private void initAdapters() {
        leftAdapter = new TxbjRightReversedAdapter(context, subscribeList, columnWidth);
        rightAdapter = new TxbjRightAdapter(context, subscribeList, columnWidth);
        midAdapter = new OptionChainAdapter(context);

        switch (visibleIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                midAdapter.setOnPositionSelectedListener(midClickListener);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                midAdapter.setOnPairSelectedListener(rightClickListener);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Rebuilds the three row lists from dataList and hands the same list objects back to the
     * adapters. Quotes with an optionType other than 0 or 1 are skipped. An exception is logged
     * and swallowed, which can leave the rows half built.
     */
    public void initFragment() {
        //数据绑定
        try {
            midRows.clear();
            leftRows.clear();
            rightRows.clear();

            Logger.info("T\u578b\u5217\u8868NUM:" + dataList.size());

            //数据封装
            for (QuoteInfo quoteInfo : dataList) {
                if (quoteInfo.optionType == 0) {
                    midRows.add(PriceFormatter.buildTitleCell(context, quoteInfo.strikePrice,
                            quoteInfo.strikeFlag, quoteInfo.priceDecimals, quoteInfo.volumeUnit));
                    leftRows.add(HybjCellBuilder.build(context, quoteInfo, subscribeList));
                } else if (quoteInfo.optionType == 1) {
                    rightRows.add(HybjCellBuilder.build(context, quoteInfo, subscribeList));
                }
            }

            //绑定数据
            leftAdapter.setRows(leftRows);
            rightAdapter.setRows(rightRows);
            midAdapter.setItems(midRows);
            // The mode is set after the items, and it receives the useSnapshot value that
            // onMessage set before this call.
            midAdapter.setMode(visibleIndex, useSnapshot);
        } catch (Exception e) {
            Logger.error(TAG, "loadTdata--->" + e.toString());
        }
    }

    @Override
    public void onMessage(Message msg) {
        Logger.debug(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
            case 100:
                if (msg.arg1 == 10) {
                    if (msg.obj instanceof QuoteInfo) {
                        selectedQuote = (QuoteInfo) msg.obj;
                        bindHeaderData(selectedQuote);
                    }
                } else if (msg.arg1 == 26) {
                    if (msg.obj instanceof MenuConfig) {
                        // Only the menu item whose code equals subInfo.code is looked at, and the
                        // loop stops at the first match.
                        for (MenuItem temp : ((MenuConfig) msg.obj).items) {
                            if (TextUtils.equals(temp.code, subInfo.code)) {
                                // Only the first expiry date is compared. Both date lists must be
                                // non-empty, and expiryIndex is kept unless it no longer fits the
                                // new list, in which case it goes back to 0.
                                if (!TextUtils.equals("" + String.valueOf(subInfo.dates.get(0)), "" + String.valueOf(temp.dates.get(0)))) {
                                    subInfo.dates.clear();
                                    subInfo.dates.addAll(temp.dates);
                                    if (expiryIndex >= subInfo.dates.size()) {
                                        expiryIndex = 0;
                                    }
                                    mTextViewMonth.setText(DateUtils.formatDate(subInfo.dates.get(expiryIndex)));

                                    initExpiryPopup();
                                    Logger.warn("===T\u578b\u62a5\u4ef7\u5230\u671f\u65e5\u66f4\u65b0");
                                }
                                break;
                            }
                        }
                        // Cleared after every menu reply, matched or not, undoing the flag set in
                        // requestMenuData.
                        qlApp.isForTxbj = false;
                    }
                } else if (msg.arg1 == 27 && !paused) {
                    if (msg.obj instanceof OptionListResponse) {
                        useSnapshot = false;
                        OptionListResponse response = (OptionListResponse) msg.obj;
                        // dataList is replaced, not merged, so each reply holds the full chain.
                        dataList.clear();
                        dataList.addAll(response.stocks);

                        initFragment();

                        if (pendingRefresh) {
                            dataHelper.postDelayed(new RefreshRunnable(this), 5);
                        }

                        // Done once only. The content layout stays hidden behind the progress bar
                        // until message 1234 arrives one second after the first list.
                        if (firstLoad) {
                            dataHelper.postDelayed(new ScrollToRightRunnable(this), 5);
                            firstLoad = false;
                            dataHelper.sendEmptyMessageDelayed(1234, 1000);
                        }
                    }
                }
                break;
            case 101:
                if (msg.arg1 == 10) {
                    if (msg.obj instanceof QuoteInfo) {
                        selectedQuote = (QuoteInfo) msg.obj;
                        bindHeaderData(selectedQuote);
                    }
                } else if (msg.arg1 == 27 && !paused) {
                    if (msg.obj instanceof OptionListResponse) {
                        useSnapshot = true;
                        OptionListResponse response = (OptionListResponse) msg.obj;
                        dataList.clear();
                        dataList.addAll(response.stocks);

                        initFragment();
                    }
                }
                break;
            case 1234:
                mLinearLayoutContent.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                break;
        }
    }

    private OnPositionSelectedListener midClickListener = new StrategyIndexListener(this);

    private OnPairSelectedListener rightClickListener = new PairActionListener(this);

    /**
     * Finds optionType 0 entries whose strikeFlag is 'H' and scrolls all three lists so that the
     * entry sits near the middle. Rows that fit = ceil(list height / height of the first middle
     * row); target = i/2 - rows/2, or 0 when that is not positive. Example: i = 40, a 600px list
     * with 60px rows gives 10 rows, so the target is 20 - 5 = 15. The loop does not stop, so the
     * last match wins. The middle adapter must hold at least one item.
     */
    void locateHighlight(List<QuoteInfo> midList) {
        for (int i = 0; i < midList.size(); i++) {
            if (midList.get(i).optionType == 0) {
                if (midList.get(i).strikeFlag == 'H') {
                    View view = midAdapter.getView(0, null, midListView);
                    view.measure(0, 0);
                    int height = view.getMeasuredHeight();
                    int headViewItemCount = (int) Math
                            .ceil((double) (midListView.getHeight() * 1) / height);
                    int targetIndex = i / 2 - headViewItemCount / 2;
                    if (targetIndex <= 0) {
                        midListView.setSelection(0);
                        leftListView.setSelection(0);
                        rightListView.setSelection(0);
                    } else {
                        midListView.setSelection(targetIndex);
                        leftListView.setSelection(targetIndex);
                        rightListView.setSelection(targetIndex);
                    }
                }
            }
        }
    }

    /**
     * Runs only with a subInfo. The popup is rebuilt before any request, so onClick always finds
     * one after a resume.
     */
    private void refreshData() {
        if (subInfo != null) {
            mTextViewTitle.setText(subInfo.name);
            mTextViewMonth.setText(DateUtils.formatDate(subInfo.dates.get(expiryIndex)));

            initExpiryPopup();

            requestData();

            requestQuotes(true);
            startTimer();
        }
    }

    /**
     * The first run comes after 1 s, then one every 60 s. Each call makes a new Timer, and onPause
     * cancels the current one.
     */
    private void startTimer() {
        refreshTimer = new Timer();
        refreshTimer.schedule(new RefreshTimerTask(this), 1000, 60000);
    }

    /**
     * The market is read from the ini entry market/bd, defaulting to 0. Replies go to dataHelper
     * and arrive in onMessage as arg1 26.
     */
    final void requestMenuData() {
        Logger.debug(TAG, "\u5f00\u59cb\u8bf7\u6c42T\u578b\u83dc\u5355\u6570\u636e");
        qlApp.isForTxbj = true;
        qlApp.mHqNet.setHandler(dataHelper);
        HqRequests.requestTMenu(qlApp.mHqNet, qlApp.getMIniFile().getInt("market", "bd", 0), 0);
    }

    /**
     * paused is cleared before refreshData, so the replies to its requests are not dropped. A
     * hidden fragment is not refreshed.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (!isHidden()) {
            refreshData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_month:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();//显示就隐藏
                } else {
                    WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                    params.alpha = 0.7f;
                    getActivity().getWindow().setAttributes(params);
                    popupWindow.showAtLocation(mRadioGroupZXJ, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 50);
                }
                break;
            case R.id.rl_entry:
                if (selectedQuote != null) {
                    openDetail(false, 2, selectedQuote);
                }
                break;
        }
    }

    /**
     * The latest quote from an arg1 10 reply under message 100 or 101. The header and the header
     * tap both use it.
     */
    QuoteInfo selectedQuote;

    /**
     * Shows the price against preClose and the change with the quote's decimals. The change rate
     * is shown with 2 decimals plus "%". The name comes from subInfo, not from the quote. Any
     * exception is logged and the header is left part filled.
     */
    private void bindHeaderData(QuoteInfo info) {
        try {
            int nowPrice = info.lastPrice;
            //设置现价
            CellValue nowPriceCV = PriceFormatter.formatPrice(context, nowPrice, info.preClose, info.priceDecimals, info.priceDecimals);
            mTextViewNowPrice.setText(nowPriceCV.text);
            mTextViewNowPrice.setTextColor(nowPriceCV.color);
            //设置涨跌
            int zd = info.change;
            CellValue zdCV = PriceFormatter.getValueCell(context, zd, info.priceDecimals, info.priceDecimals, true);
            mTextViewZdfd.setText(zdCV.text);
            mTextViewZdfd.setTextColor(zdCV.color);
            //涨跌幅
            int zdf = info.changeRate;
            CellValue zdfCV = PriceFormatter.getValueCell(context, zdf, 2, 2, true);
            mTextViewFd.setText(zdfCV.text + "%");
            mTextViewFd.setTextColor(zdfCV.color);
            //left名称
            mTextViewName.setText(subInfo.name);
        } catch (Exception e) {
            Logger.error(TAG, "loadMidData--->" + e.toString());
        }
    }

    /**
     * A popup already showing is closed before it is replaced. Each date becomes a row whose
     * TabClickListener holds that row's index, and a 1dp divider goes after every row but the
     * last, so 3 dates give 3 rows and 2 dividers. The popup is screenWidth minus 40dp wide.
     */
    private void initExpiryPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        LinearLayout menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.VERTICAL);
        menuView.setBackgroundResource(R.drawable.bg_popwindow);
        TextView menuTextView;
        int count = 0;
        for (Integer date :  subInfo.dates) {
            menuTextView = new TextView(context);
            menuTextView.setPadding(0, 20, 0, 20);
            menuTextView.setGravity(Gravity.CENTER);
            menuTextView.setText(DateUtils.formatDate(date));
            menuTextView.setTextSize(20);
            menuTextView.setTextColor(getResources().getColor(android.R.color.black));
            menuTextView.setOnClickListener(new TabClickListener(this, count));
            menuView.addView(menuTextView);
            if (count < subInfo.dates.size()-1){
                LinearLayout line = new LinearLayout(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 1));
                params.setMargins(10, 0, 10, 0);
                line.setLayoutParams(params);
                line.setBackgroundColor(getResources().getColor(R.color.ql_divider));
                menuView.addView(line);
            }
            count += 1;
        }

        popupWindow = new PopupWindow(menuView, screenWidth - DensityUtils.dip2px(context, 40), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // Focusable and outside-touchable with a background drawable set, so a tap outside the
        // popup closes it.
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new DismissAlphaListener(this));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view == scrollListView) {
            int top = 0;
            int position = scrollListView.getFirstVisiblePosition();
            if (scrollListView.getChildAt(0) != null) {
                top = scrollListView.getChildAt(0).getTop();
            }

            if (view == leftListView) {
                midListView.setSelectionFromTop(position, top);
                rightListView.setSelectionFromTop(position, top);
            }

            if (view == midListView) {
                leftListView.setSelectionFromTop(position, top);
                rightListView.setSelectionFromTop(position, top);
            }

            if (view == rightListView) {
                if (Build.VERSION.SDK_INT == 17) {
                    dataHelper.post(new SelectionRestoreRunnable(this, position, top));
                } else {
                    leftListView.setSelectionFromTop(position, top);
                    midListView.setSelectionFromTop(position, top);
                }
            }
        }
    }

    /**
     * Sets dataHelper as the network handler before each request so that the reply reaches
     * onMessage.
     */
    private void requestData() {
        byte market = subInfo.market;
        String code = subInfo.code;
        qlApp.mHqNet.setHandler(dataHelper);
        HqRequests.requestQuote(qlApp.mHqNet, market, code);
    }

    /**
     * Clears qlApp.mStockInfos, then asks for the option list of subInfo at the selected expiry
     * date with start 0 and count -1. isOnHq is true from refreshData and the timer path, and
     * false from onPause.
     */
    void requestQuotes(boolean isOnHq) {
        qlApp.mStockInfos.clear();
        MenuItem request = new MenuItem();
        request.market = subInfo.market;
        request.code = subInfo.code;
        request.date = subInfo.dates.get(expiryIndex);
        request.start = 0;
        request.count = -1;
        qlApp.mHqNet.setHandler(dataHelper);
        HqRequests.requestOptionList(qlApp.mHqNet, request, subscribeList, isOnHq);
    }

    /**
     * All four views get both view lists and the same scrollDistance. The flag is true for the
     * left views and false for the right ones.
     */
    public void initSyncScroll() {
        // 构建滚动同步view列表
        leftTitleView.setSyncScrollViews(leftViews, rightViews,
                scrollDistance, true);
        leftContentView.setSyncScrollViews(leftViews, rightViews,
                scrollDistance, true);
        rightTitleView.setSyncScrollViews(leftViews, rightViews, scrollDistance, false);
        rightContentView.setSyncScrollViews(leftViews, rightViews, scrollDistance,
                false);

    }

    /**
     * Centres a 60dp cursor inside the first tab. Example: tabWidth 360 and 60dp = 180px give an
     * offset of (360-180)/2 = 90px.
     */
    private void initCursor() {
        tabWidth = (screenWidth / tabNames.length);
        cursorOffset = (int) ((tabWidth - DensityUtils.dip2px(context, 60)) / 2.0F);
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0.0F);

        mImageViewCursor.setImageMatrix(matrix);
    }

    private RadioGroup.OnCheckedChangeListener checkedListener = new TabCheckedChangeListener(this);

    /**
     * Shows both header labels and both sides. A ScrollPositionRunnable is posted for each index 5
     * ms later.
     */
    final void showBothColumns() {
        mTextViewRGouformat.setVisibility(View.VISIBLE);
        mTextViewRGuanformat.setVisibility(View.VISIBLE);
        for (int i = 0; i < rightViews.size(); i++) {
            rightViews.get(i).setVisibility(View.VISIBLE);
            leftViews.get(i).setVisibility(View.VISIBLE);
            dataHelper.postDelayed(new ScrollPositionRunnable(this, i), 5);
        }
    }

    /**
     * Hides the right side and the label mTextViewRGuanformat, then scrolls each left view by
     * scrollDistance.
     */
    final void showPutColumn() {
        mTextViewRGuanformat.setVisibility(View.GONE);
        mTextViewRGouformat.setVisibility(View.VISIBLE);
        for (int i = 0; i < rightViews.size(); i++) {
            rightViews.get(i).setVisibility(View.GONE);
            leftViews.get(i).setVisibility(View.VISIBLE);
            leftViews.get(i).smoothScrollTo(scrollDistance, 0);
        }
    }

    /**
     * Hides the left side and the label mTextViewRGouformat, then scrolls each right view back to
     * x = 0.
     */
    final void showCallColumn() {
        mTextViewRGuanformat.setVisibility(View.VISIBLE);
        mTextViewRGouformat.setVisibility(View.GONE);
        for (int i = 0; i < rightViews.size(); i++) {
            rightViews.get(i).setVisibility(View.VISIBLE);
            leftViews.get(i).setVisibility(View.GONE);
            rightViews.get(i).smoothScrollTo(0, 0);
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new TxbjItemClickListener(this);

    AdapterView.OnItemLongClickListener itemLongClickListener = new TxbjItemLongClickListener(this);

    /**
     * Saves the quote's name, market and code as JSON under "hyinfo" and opens SubMainActivity
     * with venusType as "sub_index". With withCallPut set, it also stores callPut, which is "C"
     * for optionType 0 and "P" for any other type.
     */
    void openDetail(boolean withCallPut, int venusType, QuoteInfo info) {
        if (withCallPut) {
            HyInfo hyInfo = new HyInfo();
            hyInfo.name = info.name;
            hyInfo.market = info.market;
            hyInfo.code = info.code;
            hyInfo.callPut = info.optionType == 0 ? "C" : "P";
            PrefsUtils.getInstance(context).putString("hyinfo", new Gson().toJson(hyInfo));

            Intent intent = new Intent(context, SubMainActivity.class);
            intent.putExtra("sub_index", venusType);
            startActivity(intent);// 跳转到详情
        } else {
            HyInfo hyInfo = new HyInfo();
            hyInfo.name = info.name;
            hyInfo.market = info.market;
            hyInfo.code = info.code;
            PrefsUtils.getInstance(context).putString("hyinfo", new Gson().toJson(hyInfo));

            Intent intent = new Intent(getActivity(), SubMainActivity.class);
            intent.putExtra("sub_index", venusType);
            startActivity(intent);// 跳转到详情
        }
    }

    /**
     * Until this is called the field is null and onScroll does nothing.
     */
    public void setScrollListView(CustomListView scrollListView) {
        this.scrollListView = scrollListView;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        if (refreshTimer != null) refreshTimer.cancel();
        Logger.debug(TAG, "onPause:\u53d6\u6d88[145,27]\u63a8\u9001");
        requestQuotes(false);
    }

    /**
     * Null until setResultListener is called.
     */
    ItemSelectedCallback resultListener = null;

    public void setResultListener(ItemSelectedCallback resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Null until setDataListener is called.
     */
    PairSelectedCallback dataListener = null;

    public void setDataListener(PairSelectedCallback dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * False for option-list replies under message 100 and true under 101. initFragment passes it
     * to midAdapter.setMode.
     */
    private boolean useSnapshot = false;
}
