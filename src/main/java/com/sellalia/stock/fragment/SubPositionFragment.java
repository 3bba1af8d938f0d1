/*
 * Shows one list for the logged-in stock account: holdings, or order, cancel or deal records,
 * chosen by the "sub_child_type" argument. findViews picks the header row and onResume sends the
 * matching request through qlApp.mTradegpNet, after pointing that connection's handler at
 * dataHelper. Replies come back through onMessage with what 100 and arg1 naming the request type.
 * Type 10 becomes AccountFundInfo rows, stored in qlApp.lstStock, and then PositionInfo items;
 * types 7, 5 and 3 become QueryRow items. confirmCancel opens a dialog for one order, and
 * submitOrder sends the subtype 28 request whose reply shows a toast and schedules a delayed task.
 */
package com.sellalia.stock.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.AccountFundInfo;
import com.sellalia.common.bean.HoldingQueryBean;
import com.sellalia.common.bean.OrderRequest;
import com.sellalia.common.bean.PositionInfo;
import com.sellalia.common.bean.QueryRow;
import com.sellalia.common.net.RecordTable;
import com.sellalia.common.view.OrderConfirmDialog;
import com.sellalia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class SubPositionFragment extends BaseFragment{

    private static final String TAG = SubPositionFragment.class.getSimpleName();
    private ListView listView;
    /**
     * Reused by every showPositions call: it is cleared and refilled, then handed to a freshly
     * built adapter.
     */
    List<PositionInfo> positionList = new ArrayList<PositionInfo>();
    /** 持仓适配器 */
    TypedListAdapter<PositionInfo> positionAdapter;

    /** 委托、撤单适配*/
    private TypedListAdapter<QueryRow> orderAdapter;
    /**
     * Backs whichever order adapter showOrders last installed, and is cleared at the start of each
     * showOrders call.
     */
    private List<QueryRow> orderList = new ArrayList<>();

    /**
     * Static, so the parent passed to the most recent newInstance call is shared by every instance
     * of this fragment.
     */
    static SubjectFragment parentFragment;

    /**
     * Static market value sent with the holdings request. newInstance overwrites it for all
     * instances, and onResume resets it to 0 before each holdings query, so that query always
     * carries market 0.
     */
    private static int mode = 1;
    String hyName;

    private String hyCode;

    /**
     * Holds one of the CHILD_TYPE constants. Types 7, 5 and 3 are sent as the request type in
     * queryPositionsByType and come back as the same arg1 in onMessage.
     */
    private int childType;// 持仓、委托、撤单
    private LinearLayout groupLayout;// 持仓标题
    private LinearLayout gdGroupLayout;// 委托标题
    private LinearLayout dlGroupLayout;// 成交标题

    int selectedIndex = -1;

    /** 买卖类别 默认 */
    private String tradeDirection = "买入";

    /**
     * 创建委托页fragment
     */
    public static SubPositionFragment newInstance(final SubjectFragment parent, final Bundle bundle, int m) {
        SubPositionFragment entrustFragment = new SubPositionFragment();
        entrustFragment.setArguments(bundle);
        parentFragment = parent;
        mode = m;
        return entrustFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ql_fragment_sub_position;
    }

    @Override
    public void findViews() {
        listView = (ListView) rootView.findViewById(R.id.lv_sub_grid);

        // Needs the arguments set by newInstance. A missing key gives 0, which matches no branch
        // below, so all three headers keep the visibility set in the layout.
        childType = getArguments().getInt("sub_child_type");
        groupLayout = (LinearLayout) rootView.findViewById(R.id.ll_group);
        gdGroupLayout = (LinearLayout) rootView.findViewById(R.id.ll_sub_gd_group);
        dlGroupLayout = (LinearLayout) rootView.findViewById(R.id.ll_sub_dl_group);

        if (childType == SubPositionFragment.CHILD_TYPE_FUNDS) {
            groupLayout.setVisibility(View.VISIBLE);
            gdGroupLayout.setVisibility(View.GONE);
            dlGroupLayout.setVisibility(View.GONE);
        } else if (childType == SubPositionFragment.CHILD_TYPE_CHEDAN || childType ==
                SubPositionFragment.CHILD_TYPE_WUTUO) {
            gdGroupLayout.setVisibility(View.VISIBLE);
            groupLayout.setVisibility(View.GONE);
            dlGroupLayout.setVisibility(View.GONE);
        } else if (childType == SubPositionFragment.CHILD_TYPE_DEAL_CC) {
            dlGroupLayout.setVisibility(View.VISIBLE);
            gdGroupLayout.setVisibility(View.GONE);
            groupLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Bundle.getString with a default value needs API level 12, hence the lint suppression.
     */
    @SuppressLint("NewApi")
    @Override
    public void loadData() {
        Bundle bundle = this.getArguments();
        hyName = bundle.getString("hyname", "");
        hyCode = bundle.getString("HYDM", "");
        //买卖类别
        tradeDirection = bundle.getString("MMLB", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends nothing while logged out or hidden, so the list keeps its previous contents until
        // a later resume.
        if (qlApp.isGpLogin && !isHidden()) {

            if (childType == SubPositionFragment.CHILD_TYPE_FUNDS) {
                // Forces market 0 for the holdings request, whatever value newInstance stored.
                mode = 0;
                queryHolding();
            } else {
                queryPositionsByType(childType);
            }
        }
    }

    @Override
    public void onMessage(Message msg) {
        // what -100 and 102 carry a message string; what 100 carries a reply table, with the
        // request type in arg1.
        Logger.debug(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
            case -100:
                showMessageDialog((String) msg.obj);
                break;
            case 100:
                //股票账户类业务
                switch (msg.arg1) {

                    //持仓查询
                    case 10:
                        // Replies that are not a RecordTable are ignored here. Fields come from
                        // fixed column positions of the reply row, so a change in the reply layout
                        // shifts every field.
                        if (msg.obj instanceof RecordTable) {
                            RecordTable table = (RecordTable) msg.obj;
                            // 持仓
                            if (getActivity() != null) {
                                if (table != null) {
                                    int count = table.getRowCount();
                                    List<AccountFundInfo> lstAccountInfo = new ArrayList<AccountFundInfo>();
                                    for (int i = 0; i < count; i++) {
                                        AccountFundInfo fundInfo = new AccountFundInfo();
                                        table.seekRow(i);
                                        fundInfo.fundAccount = table.getString(1);        //资金账号
                                        fundInfo.stockCode = table.getString(9);        //证券代码
                                        fundInfo.availableQty = table.getInt(37);        //持仓数量（可卖）
                                        fundInfo.costPrice = table.getString(24);        //持仓成本价格
                                        fundInfo.stockName = table.getString(23);        //证券名称
                                        fundInfo.market = table.getInt(7);
                                        fundInfo.marketCode = table.getString(8);        //交易所代码
                                        fundInfo.floatProfit = table.getString(25);        //浮动盈亏
                                        fundInfo.markProfit = table.getString(26);        //盯市盈亏
                                        fundInfo.marketValue = table.getString(39);        //市场参考价值
                                        fundInfo.profitCostPrice = table.getString(34);        //盈亏成本价格
                                        fundInfo.holdQty = table.getInt(22);        //持仓数量
                                        lstAccountInfo.add(fundInfo);
                                    }
                                    //更新持仓列表
                                    qlApp.lstStock = lstAccountInfo;
                                }
                                // An empty reply stores an empty list, and showPositions then
                                // empties the view.
                                if (qlApp.lstStock != null) {
                                    showPositions(qlApp.lstStock);
                                }
                            }
                        }
                        break;
                    //委托、成交查询
                    case 7:
                    // Order and deal replies share one parser; childType decides which adapter
                    // shows the rows.
                    case 5:
                    case 3:
                        if (msg.obj instanceof RecordTable) {
                            showOrders((RecordTable) msg.obj);
                        }
                        break;
                    //委托撤单
                    case 28:
                        if (msg.obj instanceof RecordTable) {
                            RecordTable table = (RecordTable) msg.obj;
                        }
                        // The toast is shown whatever type msg.obj has.
                        Toast.makeText(context, "撤单成功", Toast.LENGTH_LONG).show();
                        // The Handler binds to the calling thread's looper, and the task runs
                        // there after 1000 ms with this fragment passed in.
                        new Handler().postDelayed(new SubPositionDelayTask(SubPositionFragment.this), 1000);
                        break;
                    default:
                        break;
                }
                break;
            case 102:
                if (msg.obj instanceof String) {
                    showMessageDialog((String)msg.obj);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests rows from position 0, at most 50 of them; the reply arrives as arg1 10.
     */
    private void queryHolding() {
        //查询资产
        {
            Logger.info(TAG, "[146,10] 查询股票持仓");
            // Set before sending so the reply is delivered to this fragment's dataHelper rather
            // than to the last handler registered on the shared connection.
            qlApp.mTradegpNet.setHandler(dataHelper);
            HoldingQueryBean request = new HoldingQueryBean();
            request.fundAccount = qlApp.gpAccountInfo.basicInfo.fundAccount;
            request.password = qlApp.gpAccountInfo.basicInfo.password;
            request.start = 0;
            request.market = SubPositionFragment.mode;
            // Only the first 50 positions are requested; no later page is fetched here.
            request.count = 50;
            qlApp.mTradegpNet.sendSubtype10(request);
        }
    }

    /**
     * type is the childType value; the reply returns with arg1 equal to type and is parsed by
     * showOrders.
     */
    void queryPositionsByType(int type){
        qlApp.mTradegpNet.setHandler(dataHelper);
        AccountFundInfo request = new AccountFundInfo();
        request.fundAccount = qlApp.gpAccountInfo.basicInfo.fundAccount;
        request.password = qlApp.gpAccountInfo.basicInfo.password;
        qlApp.mTradegpNet.sendBean(request,type);
    }

    /**
     * 刷新持仓列表
     * @param listAccount 持仓列表信息
     */
    public void showPositions(List<AccountFundInfo> listAccount) {

        // Rebuilds the whole list and installs a new adapter instead of notifying the old one.
        positionList.clear();
        for (int j = 0; j < listAccount.size(); j++) {
            PositionInfo entity = new PositionInfo();

            // Field mapping the position adapter relies on: name gets the stock code, name1 the
            // float profit, type the mark profit and type1 the market value. usable gets the
            // available quantity and usable1 the held quantity; floatProfit1 gets the cost price
            // and floatProfit the profit cost price.
            entity.name = listAccount.get(j).stockCode;//证券代码
            entity.name1 = listAccount.get(j).floatProfit;//浮动盈亏
            entity.type = listAccount.get(j).markProfit;//盯市盈亏
            entity.type1 = listAccount.get(j).marketValue;//市场参考价值(当前市值)
            entity.usable = listAccount.get(j).availableQty;//可卖数量
            entity.usable1 = listAccount.get(j).holdQty;//持仓量
            entity.floatProfit1 = listAccount.get(j).costPrice;//成本价
            entity.floatProfit = listAccount.get(j).profitCostPrice;//盈亏成本价
            entity.code = listAccount.get(j).marketCode;//交易所代码
            entity.market = listAccount.get(j).market;

            positionList.add(entity);
        }

        positionAdapter = new SubPositionAdapter(this, getActivity(),
                R.layout.ql_item_listview_sub_position, positionList);
        listView.setAdapter(positionAdapter);
    }

    public void showOrders(RecordTable table) {
        // Cleared before the activity check, so a reply that arrives while detached empties the
        // current adapter's data without installing a new adapter.
        orderList.clear();
        if (getActivity() != null) {
            // Rows are read by fixed column positions of the order reply.
            int count = table.getRowCount();

            for (int i = 0; i < count; i++) {
                table.seekRow(i);
                QueryRow order = new QueryRow();
                order.securityName = table.getString(26);
                order.price = table.getString(33);
                order.entrustPrice = table.getString(39);//委托价格
                order.entrustQty = table.getString(38);//委托数量
                order.dealQty = table.getString(36);//成交数量
                order.entrustDate = table.getString(46);//委托日期
                order.entrustTime = table.getString(43);//委托时间
                order.statusText = table.getString(42);//委托状态(中文)
                order.entrustWay = table.getString(69);//委托方式(自动化)
                order.securityCode = table.getString(25);
                order.entrustCode = table.getString(23);//委托代码
                order.entrustId = table.getString(24);//委托编码
                order.cancelable = table.getString(35);//是否可撤
                order.entrustStatus = table.getString(41);//委托状态
                order.marketCode = table.getString(22);//市场代码
                order.entrustType = table.getString(21);//委托类别
                order.shareholderAccount = table.getString(5);//股东账号
                order.tradeType = table.getInt(7);//交易类别
                order.entrustNo = table.getString(10);//委托编号
                order.stockCode = table.getString(8);//证券代码
                order.stockName = table.getString(9);//证券名称
                // Filled from the same column as cancelable.
                order.cancelFlag = table.getString(35);//是否可撤单

                orderList.add(order);
            }
            // Any other childType leaves the current adapter in place.
            switch (childType) {
                case CHILD_TYPE_CHEDAN:
                    orderAdapter = new SubGdAccountAdapter(this, getActivity(), R.layout.ql_item_listview_sub_position_chedan, orderList);
                    listView.setAdapter(orderAdapter);
                    break;
                case CHILD_TYPE_WUTUO:
                    orderAdapter = new GdAccountAdapter(this, getActivity(), R.layout.ql_item_listview_sub_position_wutuo, orderList);
                    listView.setAdapter(orderAdapter);
                    break;
                case CHILD_TYPE_DEAL_CC:
                    orderAdapter = new DlAccountAdapter(this, getActivity(), R.layout.ql_item_listview_sub_position_deal_cc, orderList);
                    listView.setAdapter(orderAdapter);
                    break;
            }

        }
    }

    private static final int CHILD_TYPE_CHEDAN = 7;//撤单
    private static final int CHILD_TYPE_WUTUO = 5;//委托查询
    private static final int CHILD_TYPE_DEAL_CC = 3;//成交查询
    /**
     * Not a reply code; onResume sends the holdings request for this type, and that reply arrives
     * as arg1 10.
     */
    private static final int CHILD_TYPE_FUNDS = 100;

    /**
     * 弹出撤单确认框
     * @param bt 委托信息
     */
    void confirmCancel(QueryRow bt) {

        // Builds the nine summary lines that the dialog shows under "order_content", headed by the
        // "order_name" title.
        ArrayList<String> list = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putString("order_name", "委托撤单");

        list.add("资金账号：" + qlApp.gpAccountInfo.basicInfo.fundAccount);
        list.add("股东账号：" + bt.shareholderAccount);
        list.add("委托编号：" + bt.entrustNo);
        list.add("委托状态：" + bt.entrustStatus);
        list.add("证券代码：" + bt.stockCode);
        list.add("证券名称：" + bt.stockName);
        list.add("委托类别：" + bt.entrustType);
        list.add("委托价格：" + bt.entrustPrice);
        list.add("委托数量：" + bt.entrustQty);

        bundle.putStringArrayList("order_content", list);

        OrderConfirmDialog orderConfirmDialog = OrderConfirmDialog.newInstance(bundle);
        // The callback gets both this fragment and the selected row, so it can act on that order.
        orderConfirmDialog.setCallback(new SubPositionCallback(this,bt));
        // "entrustConfirmDialog" is the fragment tag used to add the dialog.
        orderConfirmDialog.show(this.getFragmentManager(), "entrustConfirmDialog");
    }

    /**
     * 下单
     * @param bt 订单参数 {@link QueryRow}
     */
    void submitOrder(QueryRow bt) {

        {
            Logger.info(TAG,"[146,10] 查询股票持仓");
            // Routes the reply to this fragment, as in queryHolding.
            qlApp.mTradegpNet.setHandler(dataHelper);
            OrderRequest request = new OrderRequest();
            request.fundAccount = qlApp.gpAccountInfo.basicInfo.fundAccount;
            request.password = qlApp.gpAccountInfo.basicInfo.password;
            request.holderAccount = bt.shareholderAccount;
            request.market = bt.tradeType;
            request.entrustNo = bt.entrustNo;
            request.cancelFlag = bt.cancelable;

            Logger.info(TAG, "下单bean：" + request.holderAccount + "," + request.market + ","
                    + request.entrustNo + "," + request.cancelFlag);
            qlApp.mTradegpNet.sendSubtype28(request);
        }

    }

}
