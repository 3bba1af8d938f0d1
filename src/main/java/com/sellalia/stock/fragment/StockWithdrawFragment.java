/*
 * Lists the account's stock orders and sends cancel requests for them. loadData fixes eleven
 * column ids and adds one header per id, named from the trade config, then calls initFragment to
 * send a type 7 request. onMessage passes the RecordTable reply to parseHoldings, which builds one
 * QueryRow per record row and hands the list to a new HistoryQueryAdapter. showCancelConfirm shows
 * a row's details in a dialog with a WithdrawConfirmCallback, and queryHolding sends a subtype 28
 * request built from a row. Every registered LinkageHScrollView follows the scroll of whichever
 * one moves.
 */
package com.sellalia.stock.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.HistoryQueryAdapter;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.OrderRequest;
import com.sellalia.common.bean.QueryRow;
import com.sellalia.common.bean.AccountFundInfo;
import com.sellalia.common.net.RecordTable;
import com.sellalia.common.view.LinkageHScrollView;
import com.sellalia.common.view.OnLinkageScrollListener;
import com.sellalia.utils.DialogUtils;
import com.sellalia.utils.FileFormatter;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceFormatter;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StockWithdrawFragment extends BaseFragment implements OnLinkageScrollListener {

    private static final String logTag = StockWithdrawFragment.class.getSimpleName();
    /**
     * Field ids of the grid columns in display order; the same list is passed to every adapter
     * parseHoldings creates.
     */
    private List<Integer> columnIds = new ArrayList();
    private int dividerColor;
    private int textColor;
    private LinearLayout groupLayout;
    private LinkageHScrollView headerScroll;
    private ListView stockGridList;

    protected List<LinkageHScrollView> scrollViews = new ArrayList();
    /**
     * Reused across replies: parseHoldings clears and refills it, then hands this same list to the
     * adapter.
     */
    private List<QueryRow> holdings = new ArrayList();

    @Override
    public int getLayoutId() {
        return R.layout.ql_fragment_stock_withdraw;
    }

    public static StockWithdrawFragment newInstance(Bundle args) {
        StockWithdrawFragment fragment = new StockWithdrawFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void findViews() {
        // Colours are read once here, so headers built later in loadData use the skin active when
        // the views were bound.
        dividerColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_divider);
        textColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
        View nameView = rootView.findViewById(R.id.tv_name);
        nameView.setBackgroundColor(dividerColor);
        headerScroll = (LinkageHScrollView) rootView.findViewById(R.id.lhsv);
        addScrollView(headerScroll);
        groupLayout = (LinearLayout) rootView.findViewById(R.id.ll_group);
        stockGridList = (ListView) rootView.findViewById(R.id.lv_stock_grid);
    }

    @Override
    public void loadData() {
        // Column order here fixes both the header order and the ids handed to the adapter. Each
        // call rebuilds the eleven ids from an empty list.
        columnIds.clear();
        columnIds.add(20);
        columnIds.add(39);
        columnIds.add(38);
        columnIds.add(22);
        columnIds.add(42);
        columnIds.add(40);
        columnIds.add(35);
        columnIds.add(36);
        columnIds.add(10);
        columnIds.add(5);
        columnIds.add(7);
        // The headers are the trade field names of the withdraw section of the trade config.
        SparseArray<String> fieldNames = new SparseArray<String>();
        TradeConfig tradeCfg = qlApp.getTradeCfg();
        String section = "tra_\u80a1\u7968\u64a4\u5355";
        // A missing cn gives 0 entries, and SparseArray.get then returns null for every column id
        // below.
        for (int i = 1; i <= tradeCfg.getInt(section, "cn", 0); i++) {
            String column = tradeCfg.getString(section, "c" + i, "");
            // The key is the integer in the first colon field of comma field 3 and the value is
            // comma field 1; a repeated key keeps the later entry.
            fieldNames.put(PriceFormatter.getIntField(PriceFormatter.getField(column, 3, ','), 1, ':'),
                    PriceFormatter.getField(column, 1, ','));
        }
        Iterator<Integer> iterator = columnIds.iterator();
        while (iterator.hasNext()) {
            Integer columnId = iterator.next();
            TextView header = new TextView(context);
            // Each header is a fifth of the screen wide: on a 1080 px screen that is 216 px, or
            // 2376 px for all eleven, so the header row scrolls.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 5, LinearLayout.LayoutParams.MATCH_PARENT);
            header.setLayoutParams(params);
            header.setGravity(Gravity.CENTER);
            header.setText(fieldNames.get(columnId));
            header.setTextColor(textColor);
            header.setPadding(0, 15, 0, 15);
            header.setBackgroundColor(dividerColor);
            groupLayout.addView(header);
        }
        // Sent only after columnIds is filled, since parseHoldings passes it to the adapter when
        // the reply arrives.
        initFragment();
    }

    @Override
    public void onMessage(Message msg) {
        Logger.info(logTag, "what:" + msg.what + " arg1:" + msg.arg1);
        // -100 and 102 show the message text, while 100 is a reply whose arg1 identifies the
        // request.
        switch (msg.what) {
            case -100:
                showMessageDialog((String) msg.obj);
                break;
            case 100:
                // arg1 7 matches the type initFragment sends; a payload that is not a RecordTable
                // is ignored.
                if (msg.arg1 == 7) {
                    if (msg.obj instanceof RecordTable) {
                        parseHoldings((RecordTable) msg.obj);
                    }
                } else if (msg.arg1 == 28) {
                    RecordTable result = null;
                    if (msg.obj instanceof RecordTable) {
                        result = (RecordTable) msg.obj;
                    }
                    Toast.makeText(context, "\u64a4\u5355\u6210\u529f", Toast.LENGTH_SHORT).show();
                    // dialog is expected to be the confirm dialog from showConfirmDialog; if it is
                    // null this line throws NullPointerException.
                    dialog.cancel();
                    (new Handler()).postDelayed(new WithdrawRefreshTask(this), 1000);
                }
                break;
            case 102:
                if (msg.obj instanceof String) {
                    showMessageDialog((String) msg.obj);
                }
                break;
        }
    }

    public void addScrollView(LinkageHScrollView scrollView) {
        scrollView.setOnScrollViewListener(this);
        scrollViews.add(scrollView);
    }

    @Override
    public void onScrollChanged(LinkageHScrollView source, int x, int y, int oldX, int oldY) {
        Iterator<LinkageHScrollView> iterator = scrollViews.iterator();
        while (iterator.hasNext()) {
            LinkageHScrollView other = iterator.next();
            // The view that scrolled is skipped; each other view is smooth-scrolled to the same x
            // and y.
            if (source != other) {
                other.smoothScrollTo(x, y);
            }
        }
    }

    final void initFragment() {
        qlApp.mTradegpNet.setHandler(dataHelper);
        AccountFundInfo request = new AccountFundInfo();
        request.fundAccount = qlApp.gpAccountInfo.basicInfo.fundAccount;
        request.password = qlApp.gpAccountInfo.basicInfo.password;
        qlApp.mTradegpNet.sendBean(request, 7);

    }

    /**
     * Copies the row's shareholder account, market, order number and withdrawKey into an
     * OrderRequest with the account credentials and sends it with sendSubtype28; onMessage treats
     * arg1 28 as success.
     */
    public void queryHolding(QueryRow row) {
        Logger.debug(logTag, "[146,10] \u67e5\u8be2\u80a1\u7968\u6301\u4ed3");
        qlApp.mTradegpNet.setHandler(dataHelper);
        OrderRequest request = new OrderRequest();
        request.fundAccount = qlApp.gpAccountInfo.basicInfo.fundAccount;
        request.password = qlApp.gpAccountInfo.basicInfo.password;
        request.holderAccount = row.shareholderAccount;
        request.market = row.market;
        request.entrustNo = row.orderNo;
        request.cancelFlag = row.withdrawKey;
        qlApp.mTradegpNet.sendSubtype28(request);
    }

    public void parseHoldings(RecordTable table) {
        holdings.clear();
        int rowCount = table.getRowCount();
        int index = 0;
        while (index < rowCount) {
            // seekRow selects the row that the following getString and getInt calls read; the
            // numbers are record column ids.
            table.seekRow(index);
            QueryRow row = new QueryRow();
            row.field26 = table.getString(26);
            row.field33 = table.getString(33);
            row.orderPrice = table.getString(39);
            row.orderQuantity = table.getString(38);
            row.field36 = table.getString(36);
            row.field46 = table.getString(46);
            row.field43 = table.getString(43);
            row.field42 = table.getString(42);
            row.field69 = table.getString(69);
            row.field25 = table.getString(25);
            row.field23 = table.getString(23);
            row.field24 = table.getString(24);
            // Column 35 is stored twice: as withdrawKey, which queryHolding sends as the cancel
            // flag, and as field35.
            row.withdrawKey = table.getString(35);
            row.orderStatus = table.getString(41);
            row.field22 = table.getString(22);
            row.orderType = table.getString(21);
            row.shareholderAccount = table.getString(5);
            row.market = table.getInt(7);
            row.orderNo = table.getString(10);
            row.stockCode = table.getString(8);
            row.stockName = table.getString(9);
            row.field35 = table.getString(35);
            row.field17 = table.getString(17);
            holdings.add(row);
            ++index;
        }
        HistoryQueryAdapter adapter = new HistoryQueryAdapter(getActivity(), screenWidth, columnIds, this);
        stockGridList.setAdapter(adapter);
        adapter.setItems(holdings);
    }

    /**
     * Builds nine label-and-value lines from the account and the row, then opens the confirm
     * dialog for that row.
     */
    public void showCancelConfirm(QueryRow row) {
        ArrayList<String> details = new ArrayList<>();
        details.add("\u8d44\u91d1\u8d26\u53f7\uff1a" + qlApp.gpAccountInfo.basicInfo.fundAccount);
        details.add("\u80a1\u4e1c\u8d26\u53f7\uff1a" + row.shareholderAccount);
        details.add("\u59d4\u6258\u7f16\u53f7\uff1a" + row.orderNo);
        details.add("\u59d4\u6258\u72b6\u6001\uff1a" + row.orderStatus);
        details.add("\u8bc1\u5238\u4ee3\u7801\uff1a" + row.stockCode);
        details.add("\u8bc1\u5238\u540d\u79f0\uff1a" + row.stockName);
        details.add("\u59d4\u6258\u7c7b\u522b\uff1a" + row.orderType);
        details.add("\u59d4\u6258\u4ef7\u683c\uff1a" + row.orderPrice);
        details.add("\u59d4\u6258\u6570\u91cf\uff1a" + row.orderQuantity);
        showConfirmDialog("\u59d4\u6258\u64a4\u5355", "\u60a8\u786e\u5b9a\u8981\u64a4\u5355\u5417\uff1f", details, row);
    }

    public void showConfirmDialog(String title, String message, ArrayList<String> details, QueryRow row) {
        // A dialog still showing is cancelled, dismissed and dropped first, so the shared dialog
        // field holds one dialog at a time.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog.dismiss();
            dialog = null;
        }
        dialog = new DialogUtils(context, title, message, details, false);
        dialog.show();
        // The callback is attached after show and is built with the row, tying the confirmation to
        // the row that opened it.
        dialog.setonClick(new WithdrawConfirmCallback(this, row));
    }


}
