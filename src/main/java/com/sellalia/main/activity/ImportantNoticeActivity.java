/*
 * Shows a notice screen with two tabs. Tab 0 lists the notices held by the AppInitializer
 * instance, and tab 1 lists notices built from the trade account's positions and orders. Setup
 * finds the views, adds one RadioButton per title, places the cursor and shows tab 0. For tab 1,
 * queryPositions may send the position and order queries, and the replies handled in onMessage are
 * told apart by msg.arg1. Each position row triggers one more query, and the list is rebuilt only
 * once pendingCount shows that every such reply has arrived; a separate register, login and file
 * chain ends by setting resultText.
 */
package com.sellalia.main.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.AccountFundInfo;
import com.sellalia.common.bean.AccountRequest;
import com.sellalia.common.bean.FileInfo;
import com.sellalia.common.bean.NoticeItem;
import com.sellalia.common.bean.OrderInfo;
import com.sellalia.common.bean.PositionInfo;
import com.sellalia.common.bean.QueryRow;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.constant.AppInitializer;
import com.sellalia.common.net.NetSender;
import com.sellalia.common.net.RecordTable;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ImportantNoticeActivity extends BaseActivity {

    private static final String TAG = ImportantNoticeActivity.class.getSimpleName();
    private RadioGroup tabGroup;
    private ListView noticeList;
    ImageView cursorImage; //是游标，也就是那个标识块
    /**
     * Set by initCursor to the left margin that centres the cursor under the first tab; it stays 0
     * until then.
     */
    private int cursorOffset = 0;// 图片偏移量
    /**
     * Cursor width in dp; initCursor converts it to pixels before subtracting it from the tab
     * width.
     */
    private int cursorWidthDp = 60;
    int lastPosition = -1;
    private int tabWidth = 0;

    /**
     * The order of the titles fixes the tab indices: each RadioButton gets its index as view id,
     * and switchTab treats 0 as the full notice list and 1 as the position-based list.
     */
    String[] tabTitles = new String[]{"全部", "我的期权"};

    private QlMobileApp app;
    private RelativeLayout bufferLayout;
    private ProgressBar progressBar;
    private TextView resultText;
    private String noticeText;
    private int marketCode;

    /**
     * The rows currently shown; each load replaces them, and they reach the screen only through
     * bindListAdapter.
     */
    private ArrayList<NoticeItem> noticeItems;
    /**
     * Filled by onPositionList, and handed to noticeManager only once the last awaited 252 reply
     * arrives.
     */
    private List<PositionInfo> positionList = new ArrayList<PositionInfo>();
    /**
     * Filled one entry per 252 reply, and cleared again whenever a new position reply starts a
     * fresh round.
     */
    private List<OrderInfo> orderList = new ArrayList<OrderInfo>();
    private AppInitializer noticeManager;
    /**
     * Number of 252 replies still awaited; -1 means no position reply has set it yet, and the list
     * is built only when a decrement lands exactly on 0.
     */
    private int pendingCount = -1;

    @Override
    protected void setupWindow() {

    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_notice);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.tv_back).setOnClickListener(new ImportantNoticeCloseListener(this));
        ((TextView) findViewById(R.id.tv_title)).setText("通告");
        tabGroup = (RadioGroup) findViewById(R.id.rl_notice_tab);
        cursorImage = (ImageView) findViewById(R.id.iv_notice_cursor);
        noticeList = (ListView) findViewById(R.id.lv_notice_grid);
        noticeList.setDividerHeight(0);
        bufferLayout = (RelativeLayout) findViewById(R.id.rl_notice_buffer);
        progressBar = (ProgressBar) findViewById(R.id.pb_notice_bar);
        resultText = (TextView) findViewById(R.id.tv_notice_result);
        // noticeManager must be assigned here, before refreshNotices and switchTab(0), because
        // both of them call it.
        noticeManager = AppInitializer.getInstance(this);

        // initTabs needs tabGroup and initCursor needs cursorImage, so both run after the lookups
        // above.
        initTabs();
        initCursor();
        refreshNotices();
        switchTab(0);
    }

    @Override
    protected void loadData() {
        app = QlMobileApp.getInstance();
    }

    @Override
    protected void onMessage(Message msg) {
        RecordTable table = null;
        Logger.info(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        // Replies are routed first by msg.what and then by msg.arg1; each branch also checks that
        // obj is a RecordTable, so other payloads are ignored.
        switch (msg.what) {
            case 100:
                if (msg.arg1 == 218 && msg.obj instanceof RecordTable) {
                    table = (RecordTable) msg.obj;
                    onPositionList(table);
                } else if (msg.arg1 == 112 && msg.obj instanceof RecordTable) {
                    table = (RecordTable) msg.obj;
                    Logger.warn(TAG, "145,112");
                    onRegisterResult(table);
                } else if (msg.arg1 == 110 && msg.obj instanceof RecordTable) {
                    table = (RecordTable) msg.obj;
                    Logger.warn(TAG, "145,110");
                    onFileInfo(table);
                } else if (msg.arg1 == 111 && msg.obj instanceof RecordTable) {
                    table = (RecordTable) msg.obj;
                    Logger.warn(TAG, "145,111");
                    onMessageText(table);
                } else if (msg.arg1 == 226 && msg.obj instanceof RecordTable) {
                    table = (RecordTable) msg.obj;
                    // Copies columns 20, 23 and 53 of every row; seekRow must come first because
                    // the getters read the current row.
                    List<QueryRow> rows = new ArrayList<QueryRow>();
                    int count = table.getRowCount();
                    for (int i = 0; i < count; i ++) {
                        table.seekRow(i);
                        QueryRow row = new QueryRow();
                        row.code = table.getString(20);
                        row.optionType = table.getString(23);
                        row.remark = table.getString(53);
                        rows.add(row);
                    }
                    noticeManager.setQueryRows(rows);
                } else if (msg.arg1 == 252 && msg.obj instanceof RecordTable) {
                    // The reply is counted against the total set in onPositionList before parsing,
                    // so the check below sees the updated figure.
                    pendingCount--;
                    table = (RecordTable) msg.obj;
                    OrderInfo order = new OrderInfo();
                    order.orderId = table.getString(20);
                    order.code = table.getString(28);
                    order.name = table.getString(29);
                    // An empty price becomes 0 because Double.parseDouble throws
                    // NumberFormatException on an empty string.
                    if (TextUtils.isEmpty(table.getString(27))) {
                        order.price = 0;
                    } else {
                        order.price = Double.parseDouble(table.getString(27));
                    }
                    order.type = table.getInt(7);
                    // Only the exact string "C" maps to 0; any other value, null included, maps to
                    // 1.
                    order.direction = "C".equals(table.getString(23)) ? 0 : 1;
                    orderList.add(order);
                    Logger.info(order.toString());
                    // Once the last reply arrives (for example the third of three positions), both
                    // lists go to noticeManager together and the list takes the place of the
                    // progress view.
                    if (pendingCount == 0) {
                        bufferLayout.setVisibility(View.GONE);
                        noticeList.setVisibility(View.VISIBLE);
                        noticeManager.setOrderList(orderList);
                        noticeManager.setPositionList(positionList);
                        noticeItems = noticeManager.getNotices(true);
                        bindListAdapter();
                    }
                }
                break;
            case 102: {
                // For these three request codes under what 102, the list shows a single "无相关数据"
                // placeholder instead of data.
                if (msg.arg1 == 218 || msg.arg1 == 252 || msg.arg1 == 226) {
                    bufferLayout.setVisibility(View.GONE);
                    noticeList.setVisibility(View.VISIBLE);
                    noticeItems.clear();
                    noticeItems.add(new NoticeItem(false, "无相关数据", true));
                    bindListAdapter();
                }
            }
            break;
        }
    }

    /**
     * 为标签组添加标题
     */
    private void initTabs() {
        ColorStateList colorList = cn.feng.skin.manager.loader.SkinManager.getInstance().getColorStateList(R.color.text_main_red_selector);
        int length = tabTitles.length;
        for (int i = 0; i < length; i++) {
            // The ids are the tab indices 0 and 1, so a checked id can be used directly as a tab
            // index.
            RadioButton r = new RadioButton(context);
            r.setId(i);
            r.setButtonDrawable(android.R.color.transparent);
            r.setGravity(Gravity.CENTER);
            r.setText(tabTitles[i]);//设置标题
            r.setTextColor(colorList);
            r.setTextSize(18);
            // Each button gets an equal share of screenWidth, for example 540 px per tab on a 1080
            // px screen.
            tabGroup.addView(r, screenWidth / length, ViewGroup.LayoutParams.MATCH_PARENT);//设置布局:充满屏幕
        }
        // The listener is attached before selectTab(0), so checking the first button already goes
        // through TabSlideListener.
        tabGroup.setOnCheckedChangeListener(new TabSlideListener(this));
        selectTab(0);// 选择第一个Tab
    }

    /**
     * 选择选项卡
     */
    public void selectTab(int index) {
        // Does nothing before tabGroup is assigned, or when index has no RadioButton child.
        if (tabGroup != null) {
            View view = tabGroup.getChildAt(index);
            if (view instanceof RadioButton) {
                ((RadioButton) view).setChecked(true);
            }
        }
    }

    /**
     * 初始化游标
     */
    private void initCursor() {
        tabWidth = screenWidth / tabTitles.length;//屏幕宽度除以页卡个数
        // This centres the cursor in the first tab. With screenWidth 1080, tabWidth is 540; if
        // dip2px gives 180 px for 60 dp, the offset is (540 - 180) / 2 = 180.
        cursorOffset = (int) ((tabWidth - DensityUtils.dip2px(context, cursorWidthDp)) / 2.0f);
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        cursorImage.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * TabHost转换
     */
    void switchTab(int index) {
        // Index 0 shows noticeManager's full list at once, with no network call. Index 1 may start
        // queries and hide the list until the replies arrive, and any other index does nothing.
        switch (index) {
            case 0:
                bufferLayout.setVisibility(View.GONE);
                noticeList.setVisibility(View.VISIBLE);
                noticeItems = noticeManager.getAllNotices();
                bindListAdapter();
                break;
            case 1:
                loadPositionTab();
                break;
        }
    }

    private void requestFile(FileInfo fileInfo) {
        onFileInfoRequest(fileInfo);
    }

    private void requestLoginInfo() {
        sendLoginRequest();
    }

    private AdapterView.OnItemClickListener itemClickListener = new NoticeItemClickListener(this);

    private void onFileInfoRequest(FileInfo fileInfo) {
        if (app == null) {
            app = QlMobileApp.getInstance();
        }
        // The handler is set before every send so that the reply is delivered to dataHelper.
        app.mMessageNet.setHandler(dataHelper);
        String fileName = fileInfo.fileName;
        // Only fileType 0 sends a request, and other types are dropped. marketCode comes from
        // sendLoginRequest and stays 0 until that has run.
        if (fileInfo.fileType == 0) {
            NetSender.sendFileRequest(app.mMessageNet, fileName, marketCode);
            Logger.info(TAG, "正在发送145,111" + " filedName: " + fileName + " qsdm: " + marketCode);
        }
    }

    private void sendLoginRequest() {
        if (app == null) {
            app = QlMobileApp.getInstance();
        }
        if (app.mMessageNet == null) {

        }
        app.mMessageNet.setHandler(dataHelper);
        // Reads key "qsdm" from the "login" section of the app ini file, defaulting to 0, and
        // keeps it for the later file request.
        marketCode = app.getMIniFile().getInt("login", "qsdm", 0);
        NetSender.sendQsdmRequest(app.mMessageNet, marketCode);
        Logger.info(TAG, "正在发送145,110" + " qsdm: " + marketCode);
    }

    private void refreshNotices() {
        noticeManager.init();
    }

    /**
     * ListView数据绑定
     */
    private void bindListAdapter() {
        // A new adapter is built on every call over the current noticeItems, so reassigning
        // noticeItems shows up on screen only after this runs.
        NoticeTypeResolver typeResolver = new NoticeTypeResolver(this);
        NoticeListAdapter adapter = new NoticeListAdapter(this, this, noticeItems, typeResolver);
        noticeList.setAdapter(adapter);
        noticeList.setOnItemClickListener(itemClickListener);
    }

    private void loadPositionTab() {
        // With a null qlApp or an active trade login, positions are queried over the network;
        // otherwise the list from getNotices(false) is shown at once.
        if (qlApp == null || qlApp.isTradeLogin) {
            queryPositions();
        } else {
            noticeItems = noticeManager.getNotices(false);
            bindListAdapter();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This switches on resultCode, not requestCode, so any launched screen that returns 985
        // reruns the position query.
        switch (resultCode) {
            case 985: {
                queryPositions();
            }
            break;
        }
    }

    private void queryPositions() {
        // Shows the progress bar and hides the list and result text; the position and order
        // queries are then sent back to back, without waiting for each other.
        bufferLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        resultText.setVisibility(View.GONE);
        noticeList.setVisibility(View.GONE);
        getRequestBean();
        requestOrderList();
    }

    // 个股持仓查询
    public void getRequestBean() {
        Logger.info(TAG, "[146,218] 个股持仓查询");
        bufferLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        resultText.setVisibility(View.GONE);
        noticeList.setVisibility(View.GONE);
        // Uses qlApp's trade connection and account info, while requestOrderList uses app's; both
        // set dataHelper as the handler.
        qlApp.mTradeqqNet.setHandler(dataHelper);
        AccountFundInfo fundInfo = new AccountFundInfo();
        fundInfo.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;// 账户
        fundInfo.branch = qlApp.qqAccountInfo.basicInfo.branchNo;// 机构
        qlApp.mTradeqqNet.queryPosition(fundInfo);
    }

    private void requestTradeQuery(int direction, String code, String market) {
        qlApp.mTradeqqNet.setHandler(dataHelper);
        // The position's holder account is passed as the third argument, the parameter named
        // market.
        qlApp.mTradeqqNet.transfer(qlApp.qqAccountInfo.basicInfo.fundAccount, direction, code, market);
    }

    private void onRegisterResult(RecordTable table) {
        // 判断连接是否成功
        int success = table.getInt(25);
        if (1 == success) {// 账号成功
            Logger.info(TAG, "注册文本资讯服务器成功");
            requestLoginInfo();
        } else if (0 == success) {// 账号失败
            Logger.warn(TAG, "注册文本资讯服务器失败");
        }
    }

    private void onMessageText(RecordTable table) {
        if (app == null) {
            app = QlMobileApp.getInstance();
        }
        noticeText = app.spUtils.getString("MESSAGE");
        Logger.info(TAG, "已获取到文本数据: " + noticeText);
        // The text shown comes from the stored "MESSAGE" preference, and a null value falls back
        // to "暂无消息".
        if (noticeText != null) {
            resultText.setText(noticeText);
        } else {
            resultText.setText("暂无消息");
        }
    }

    private void onFileInfo(RecordTable table) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.fileName = table.getString(20);
        fileInfo.fileType = table.getInt(21);
        Logger.info(TAG, "fileInfo.fileName: " + fileInfo.fileName + " fileInfo.fileType:" + fileInfo.fileType);
        // Only an empty name shows "暂无消息"; a null name is not equal to "", so it still goes to
        // requestFile.
        if ("".equals(fileInfo.fileName)) {
            resultText.setText("暂无消息");
        } else {
            requestFile(fileInfo);
        }
    }

    public void onPositionList(RecordTable table) {
        // Both lists are cleared because a new position reply restarts the aggregation that the
        // 252 replies complete.
        positionList.clear();
        orderList.clear();
        List<QuoteInfo> stockList = new ArrayList<QuoteInfo>();

        int count = table.getRowCount();
        // One 252 reply is awaited per position row, matching the one requestTradeQuery sent per
        // row below.
        pendingCount = count;
        // With no rows, pendingCount is 0 and no per-row queries go out, so the placeholder is
        // shown here rather than waiting.
        if (count < 1) {
            bufferLayout.setVisibility(View.GONE);
            noticeList.setVisibility(View.VISIBLE);
            noticeItems.clear();
            noticeItems.add(new NoticeItem(false, "无相关数据", true));
            bindListAdapter();
        } else {
            for (int i = 0; i < count; i++) {
                table.seekRow(i);
                PositionInfo position = new PositionInfo();
                position.market = table.getInt(7);
                position.holderAccount = table.getString(5);
                position.code = table.getString(20);
                position.name = table.getString(22).trim();

                String remark = table.getString(46);
                position.remark = remark;

                positionList.add(position);
                Logger.info(TAG, "持仓列表:" + position.market + "," + position.holderAccount + "," + position.code + "," + position.name + "," + remark);
                QuoteInfo stock = new QuoteInfo();
                // Markets 1 and 2 map to fixed quote market values; any other market keeps
                // QuoteInfo's default.
                if (position.market == 1) {
                    stock.market = 0x12;
                } else if (position.market == 2) {
                    stock.market = 0x13;
                }
                stock.code = table.getString(20);
                stockList.add(stock);

                // Each row sends its own query, so 3 rows mean 3 requests for the pendingCount
                // countdown.
                requestTradeQuery(position.market, position.code, position.holderAccount);
            }
        }
    }

    private void requestOrderList() {
        app.mTradeqqNet.setHandler(dataHelper);
        AccountRequest request = new AccountRequest();
        request.fundAccount = app.qqAccountInfo.basicInfo.fundAccount;
        request.branch = app.qqAccountInfo.basicInfo.branchNo;
        app.mTradeqqNet.queryAccountOptionWeb(request);
    }
}
