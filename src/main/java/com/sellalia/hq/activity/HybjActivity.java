/*
 * Shows a horizontally scrollable table of contracts, filtered by a market menu item and four
 * filter indices, with one header column per configured field. loadData builds the header from the
 * saved field list, then either replays a saved filter through applyFilter or starts HybjLoadTask
 * through loadDefault. Both paths rebuild the shared request and clear qlApp.mStockInfos first.
 * Replies reach onMessage and are pushed into HybjAdapter, the filter button round-trips through
 * HybjFilterActivity into onActivityResult, and refresh resends the last request. Row scrollers
 * register through addScrollView so that syncScroll can move them all together.
 */
package com.sellalia.hq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.HybjAdapter;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.MenuItem;
import com.sellalia.common.bean.OptionListResponse;
import com.sellalia.common.bean.ContractListRequest;
import com.sellalia.common.net.HqRequests;
import com.sellalia.common.view.HScrollViewContract;
import com.sellalia.utils.AmountFormatter;
import com.sellalia.utils.FileFormatter;
import com.sellalia.utils.FilterTextUtils;
import com.sellalia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class HybjActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = HybjActivity.class.getSimpleName();

    private TextView backButton, titleView, nameView;
    private ImageView filterButton, refreshButton;
    private ListView listView;
    private LinearLayout groupLayout;

    private HScrollViewContract headerScroll;
    /**
     * syncScroll skips the view held in this field and moves every other registered view.
     */
    public HorizontalScrollView scrollView;
    /**
     * The header scroller is added first in loadData and rows are appended later through
     * addScrollView; syncScroll walks this whole list.
     */
    protected List<HScrollViewContract> scrollViews = new ArrayList<>();

    TextView conditionText, sortText;
    View sortView;

    MenuItem titleBean;
    private HybjAdapter adapter;

    List<Integer> hyTypes;
    int lastDirection = -1;

    /**
     * These are filter values as sent, each being the filter screen's button position minus one.
     * So -1 means the first button, and hyd starts at 0 because that screen's default hyd button
     * is position 1.
     */
    private int directionIndex = -1;
    private int dateIndex = -1;
    private int xsdIndex = -1;
    private int hydIndex = 0;

    /**
     * This holds the last request built. Refresh resends it unchanged, so it must already be set
     * by loadData when refresh is tapped.
     */
    ContractListRequest request;

    @Override
    protected void initContent(Bundle bundle) {
        setContentView(R.layout.ql_activity_hybj);
    }

    @Override
    protected void initListeners() {
        this.backButton = (TextView) findViewById(R.id.tv_back);
        this.listView = (ListView) findViewById(R.id.lv_hybj);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.conditionText = (TextView) findViewById(R.id.tv_showSx);
        this.headerScroll = (HScrollViewContract) findViewById(R.id.hsvc);
        this.groupLayout = (LinearLayout) findViewById(R.id.ll_group);
        this.nameView = (TextView) findViewById(R.id.tv_name);
        this.filterButton = (ImageView) findViewById(R.id.iv_sx);
        this.refreshButton = (ImageView) findViewById(R.id.iv_refresh);
    }

    @Override
    protected void loadData() {
        this.scrollViews.add(this.headerScroll);
        this.titleView.setText("合约筛选");
        this.nameView.setTextColor(getResources().getColor(R.color.ql_zx_list_text));
        this.nameView.setBackgroundColor(getResources().getColor(R.color.ql_zx_list_title_bg));
        // The same list HybjFiledManageActivity edits and saves, so its order decides the header
        // column order. It is also passed to HybjAdapter and to every contract query.
        this.hyTypes = this.qlApp.spUtils.getFieldList();
        // Each configured field gets a header column one fifth of the screen wide, centred.
        // Tapping a column sorts by that field.
        for (Integer type : this.hyTypes) {
            LinearLayout layout = new LinearLayout(this.context);
            // Integer division: on a 1080-pixel screen each column is 216 pixels, and any
            // remainder is dropped.
            layout.setLayoutParams(new LinearLayout.LayoutParams(this.screenWidth / 5, LinearLayout.LayoutParams.MATCH_PARENT));
            layout.setGravity(Gravity.CENTER);
            layout.setBackgroundColor(getResources().getColor(R.color.ql_zx_list_title_bg));
            TextView text = new TextView(this.context);
            text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            text.setGravity(Gravity.CENTER);
            text.setText(FileFormatter.getFieldName(type.intValue()));
            text.setTextColor(getResources().getColor(R.color.ql_zx_list_text));
            layout.setOnClickListener(new SortClickListener(this, type, text));
            layout.addView(text);
            this.groupLayout.addView(layout);
        }
        this.adapter = new HybjAdapter(this, this.screenWidth, this.hyTypes);
        this.listView.setAdapter(this.adapter);
        this.listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The saved branch reads the minus-one keys that HybjFilterActivity writes, not its _pos
        // keys. It returns early so that the default load does not also start.
        if (this.qlApp.spUtils.getBoolean("is_save_hysx")) {
            String str = this.qlApp.spUtils.getString("hybj_title");
            this.titleBean = new Gson().fromJson(str, MenuItem.class);
            this.directionIndex = this.qlApp.spUtils.getInt("hybj_type", -1);
            this.dateIndex = this.qlApp.spUtils.getInt("hybj_date", -1);
            this.xsdIndex = this.qlApp.spUtils.getInt("hybj_xsd", -1);
            this.hydIndex = this.qlApp.spUtils.getInt("hybj_hyd", 0);
            applyFilter(this.titleBean, this.directionIndex, this.dateIndex, this.xsdIndex, this.hydIndex);
            return;
        }
        // With no saved filter, the defaults are index 0; type, date and xsd at -1; and hyd at 0.
        loadDefault(0, -1, -1, -1, 0);
    }

    /**
     * Builds the request without a market or code and hands loading to HybjLoadTask, which also
     * receives every raw argument; index is only passed on to the task.
     */
    private void loadDefault(int index, int direction, int date, int xsd, int hyd) {
        Logger.debug(TAG, "direction:" + direction + " date:" + date + " xsd:" + xsd + " hyd:" + hyd);
        this.qlApp.mStockInfos.clear();
        this.request = new ContractListRequest();
        // The narrowing casts keep -1 as byte -1, and values up to 127 pass through unchanged.
        this.request.listType = (byte) direction;
        this.request.date = (byte) date;
        this.request.filter = (byte) xsd;
        this.request.mode = (byte) hyd;
        // Sort field, sort order, start and count are fixed, so loads differ only in the filter
        // indices.
        this.request.sortField = (byte) FileFormatter.getSortType(188, true);
        this.request.sortOrder = 1;
        this.request.start = 0;
        this.request.count = -1;
        new HybjLoadTask(this, index, direction, date, xsd, hyd).execute(new Void[0]);
    }

    /**
     * Builds the same request as loadDefault, plus the menu item's market and code, but sends it
     * directly on the quote connection instead of through a task. It also writes a plus-joined
     * summary of the five choices to conditionText. menu must be non-null, because toString and
     * field reads run before any check.
     */
    private void applyFilter(MenuItem menu, int direction, int date, int xsd, int hyd) {
        Logger.debug(TAG, menu.toString());
        Logger.debug(TAG, "direction:" + direction + " date:" + date + " xsd:" + xsd + " hyd:" + hyd);
        this.qlApp.mStockInfos.clear();
        this.request = new ContractListRequest();
        this.request.listType = (byte) direction;
        this.request.date = (byte) date;
        this.request.filter = (byte) xsd;
        this.request.mode = (byte) hyd;
        this.request.sortField = (byte) FileFormatter.getSortType(188, true);
        this.request.sortOrder = 1;
        this.request.start = 0;
        this.request.count = -1;
        this.request.market = menu.market;
        this.request.code = menu.code;
        String title = menu.name;
        String direType = FilterTextUtils.directionText(direction);
        String dateType = FilterTextUtils.dateText(date);
        String xsdType = FilterTextUtils.xsdText(xsd);
        String hydType = FilterTextUtils.hydText(hyd);
        this.conditionText.setText(title + "+" + direType + "+" + dateType + "+" + xsdType + "+" + hydType);
        // The handler is set before each query so that the reply is routed to this screen's
        // dataHelper.
        this.qlApp.mHqNet.setHandler(this.dataHelper);
        HqRequests.queryContractList(this.qlApp.mHqNet, this.request, this.hyTypes);
    }

    @Override
    protected void findViews() {
        this.backButton.setOnClickListener(this);
        this.filterButton.setOnClickListener(this);
        this.refreshButton.setOnClickListener(this);
    }

    @Override
    protected void setupWindow() {

    }

    @Override
    protected void onMessage(Message msg) {
        // Messages 100 and 101 with arg1 28 are handled the same way: close the loading dialog,
        // then load the stocks into the adapter with the request's market. A payload that is not
        // an OptionListResponse only closes the dialog, and any other message is ignored.
        switch (msg.what) {
            case 100:
                if (msg.arg1 == 28) {
                    dismissLoadingDialog();
                    if (msg.obj instanceof OptionListResponse) {
                        OptionListResponse result = (OptionListResponse) msg.obj;
                        this.adapter.setData(result.stocks, this.request.market);
                        return;
                    }
                    return;
                }
                return;
            case 101:
                if (msg.arg1 == 28) {
                    dismissLoadingDialog();
                    if (msg.obj instanceof OptionListResponse) {
                        OptionListResponse result = (OptionListResponse) msg.obj;
                        this.adapter.setData(result.stocks, this.request.market);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils counts as a fast double click are dropped entirely.
        if (!com.sellalia.utils.ClickUtils.isFastDoubleClick()) {
            int id = v.getId();
            if (id == R.id.tv_back) {
                finish();
            } else if (id == R.id.iv_sx) {
                // The request code is 11, and the answer is read in onActivityResult.
                startActivityForResult(new Intent(this, HybjFilterActivity.class), 11);
            } else if (id == R.id.iv_refresh) {
                showLoading("请求数据，请稍侯...");
                this.qlApp.mHqNet.setHandler(this.dataHelper);
                // Resends the stored request as is, with the filters last applied.
                HqRequests.queryContractList(this.qlApp.mHqNet, this.request, this.hyTypes);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info(TAG, "onActivityResult()");
        // The request code is not checked, and data is expected to be non-null here.
        if (resultCode == RESULT_OK) {
            // The extras already carry the minus-one offset, so they are stored and applied
            // unchanged; the defaults match loadDefault's -1 and 0.
            this.titleBean = (MenuItem) data.getSerializableExtra("hybj_title");
            this.directionIndex = data.getIntExtra("hybj_type", -1);
            this.dateIndex = data.getIntExtra("hybj_date", -1);
            this.xsdIndex = data.getIntExtra("hybj_xsd", -1);
            this.hydIndex = data.getIntExtra("hybj_hyd", 0);
            applyFilter(this.titleBean, this.directionIndex, this.dateIndex, this.xsdIndex, this.hydIndex);
        }
    }

    /**
     * A new row scroller gets a ScrollRunnable carrying the last registered view's scroll x,
     * posted through the list view to run later on the UI thread; at offset 0 nothing is posted.
     * Example: with the last view at x 300, this posts ScrollRunnable(this, view, 300).
     */
    public void addScrollView(HScrollViewContract view) {
        if (!this.scrollViews.isEmpty()) {
            int size = this.scrollViews.size();
            int latestScrollX = this.scrollViews.get(size - 1).getScrollX();
            if (latestScrollX != 0) {
                this.listView.post(new ScrollRunnable(this, view, latestScrollX));
            }
        }
        this.scrollViews.add(view);
    }

    /**
     * Calls smoothScrollTo with the given left and top on every registered scroller except the one
     * held in the scrollView field.
     */
    public void syncScroll(int left, int top, int oldLeft, int oldTop) {
        for (HScrollViewContract scrollView : this.scrollViews) {
            if (this.scrollView != scrollView) {
                scrollView.smoothScrollTo(left, top);
            }
        }
    }
}
