/*
 * Holdings screen. HoldingPresenter fills four header views and a list of positions, and a tapped
 * row becomes selectedPosition, which the presenter reads back through initFragment. The close and
 * open confirmations build an order summary priced from the sell or buy price, falling back to the
 * last price and then the close price; that price reaches the presenter through getCode. orderStep
 * tracks the pending result: 0 for a single close order, and 1 for a two-order sequence whose
 * results collect in orderMessages and are shown together once both return. The presenter is
 * registered on resume and unregistered on pause, and holdings are re-queried on resume, on unhide
 * and after a reconnect event.
 */
package com.sellalia.options.qqtrade.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.app.AppEvent;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.PositionInfo;
import com.sellalia.common.view.ActionCallback;
import com.sellalia.common.view.EntrustPopup;
import com.sellalia.common.view.OnEntrustModeListener;
import com.sellalia.common.view.OrderConfirmDialog;
import com.sellalia.options.qqtrade.presenter.HoldingPresenter;
import com.sellalia.options.qqtrade.view.HoldingView;
import com.sellalia.utils.DialogUtils;
import com.sellalia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 持仓
 */
public class PositionFragment extends BaseFragment implements HoldingView {

    private final static String TAG = PositionFragment.class.getSimpleName();

    /**
     * The skin manager's main text colour, read in findViews. PositionAdapter uses it for cells in
     * unselected rows.
     */
    int textColor;
    private ListView listView;
    protected RelativeLayout bufferLayout;
    protected ProgressBar progressBar;
    protected TextView resultText;

    /**
     * The four header views, filled in order by showCodes.
     */
    private List<TextView> columnViews = new ArrayList();

    int pendingAction = -1;

    protected List<Integer> columnIndexes = new ArrayList();//存放标签的索引

    TypedListAdapter<PositionInfo> adapter = null;
    /**
     * Set only by row clicks and null until the first tap. While it is null the confirm dialogs
     * and their callbacks do nothing.
     */
    PositionInfo selectedPosition = null;

    /**
     * Created in loadData. onResume, onPause and onHiddenChanged call it, so it must exist before
     * they run.
     */
    HoldingPresenter presenter = null;

    /**
     * -1 means idle, 0 a single close order is pending, 1 the two-order sequence is running.
     * showWarning and showMessage ignore results while it is -1.
     */
    int orderStep = -1;
    /**
     * Number of results already received in sequence 1. At 0 the next result belongs to the first
     * order, the close; at 1 it belongs to the second, the open.
     */
    private int orderCount = 0;
    private List<String> orderMessages = new ArrayList<>();

    /**
     * Written by the confirm methods and returned to the presenter by getCode.
     */
    private String orderPrice;  //委托价格


    @Override
    public int getLayoutId() {
        return R.layout.ql_fragment_position;
    }

    @Override
    public void findViews() {
        textColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
        columnViews.add((TextView) rootView.findViewById(R.id.tv_filed1));
        columnViews.add((TextView) rootView.findViewById(R.id.tv_filed2));
        columnViews.add((TextView) rootView.findViewById(R.id.tv_filed3));
        columnViews.add((TextView) rootView.findViewById(R.id.tv_filed4));
        //持仓列表
        listView = (ListView) rootView.findViewById(R.id.listview);
        //提示布局
        bufferLayout = (RelativeLayout) rootView.findViewById(R.id.rl_buffer);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
        resultText = (TextView) rootView.findViewById(R.id.tv_result);
    }

    @Override
    public void loadData() {
        presenter = new HoldingPresenter(this);
        presenter.loadData();
        initList();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.register();
        Logger.debug(TAG, "是否隐藏:" + isHidden());
        // No query runs while the fragment is hidden. onHiddenChanged queries once it is shown
        // again.
        if (qlApp.isTradeLogin && !isHidden()) {
            presenter.queryStockHolding();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unregister();
    }

    @Override
    public void onMessage(Message msg) {

    }

    @Override
    public void subscribeQuotes(List<Integer> columnIndexes) {
        // Replaces the whole list. Each entry gives the position in item.fields that one of the
        // six row columns displays.
        this.columnIndexes = columnIndexes;
    }

    private void initList() {
        adapter = new PositionAdapter(this, context, R.layout.ql_item_listview_orderopen);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(itemClickListener);
    }


    @Override
    public PositionInfo initFragment() {
        return selectedPosition;
    }

    @Override
    public String getCode() {
        // Returns the price set by the most recent confirm dialog, not a contract code. It is null
        // before any dialog has been built.
        return orderPrice;
    }

    @Override
    public void showCodes(List<String> codes) {
        // Fills the header views in order. A list with more than four entries would run past
        // columnViews.
        int index = 0;
        for (String code : codes) {
            columnViews.get(index).setText(code);
            index++;
        }
    }

    @Override
    public void showHoldings(List<PositionInfo> positions) {
        adapter.replaceAll(positions);
    }

    @Override
    public void showWarning(String message) {
        // For orderStep 0, a success ends the single order in its own dialog. For step 1, the
        // label depends on orderCount (0 gives the close text, otherwise the open text) and on
        // direction (0 gives the sell text, otherwise buy). For example, direction 0 with
        // orderCount 1 records 卖出开仓.
        if (orderStep == 0) {
            showMessageDialog("委托成功 委托编号:" + message);
            orderStep = -1;
        } else if (orderStep == 1) {
            String openOrClose;
            String buyOrSell;
            if (orderCount == 0) {
                openOrClose = "平仓";
            } else {
                openOrClose = "开仓";
            }
            if (selectedPosition.direction == 0) {
                buyOrSell = "卖出";
            } else {
                buyOrSell = "买入";
            }
            orderMessages.add(buyOrSell + openOrClose + "  委托编号:" + message);
            onOrderStepDone();
        }
    }

    @Override
    public void showMessage(String message) {
        // Follows the same branching as showWarning but records a failure line. In step 1 a failed
        // first order still goes to onOrderStepDone, so the second order is still submitted.
        if (orderStep == 0) {
            showMessageDialog(message);
            orderStep = -1;
        } else if (orderStep == 1) {
            String openOrClose;
            String buyOrSell;
            if (orderCount == 0) {
                openOrClose = "平仓";
            } else {
                openOrClose = "开仓";
            }
            if (selectedPosition.direction == 0) {
                buyOrSell = "卖出";
            } else {
                buyOrSell = "买入";
            }
            orderMessages.add(buyOrSell + openOrClose + "委托失败:" + message);
            onOrderStepDone();
        }
    }

    @Override
    public void showLoading() {
        showLoading("委托中，请稍后...");
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showBuffer() {
        // The buffer layout (progress bar and result text) takes the list's place until hideBuffer
        // swaps them back.
        bufferLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void hideBuffer() {
        bufferLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (qlApp.isTradeLogin && !hidden) {
            presenter.queryStockHolding();
        }
    }

    //只做了重连之后 update持仓
    @Override
    public void onEvent(AppEvent event) {
        super.onEvent(event);
        // An event of type 3 with data DisconnectQQSucceed reloads the holdings. The login, hidden
        // and resumed checks only gate the log line, and the query runs regardless.
        if (event.getType() == 3) {
            Object dataEvent = event.getData();
            if (dataEvent instanceof String) {
                if (TextUtils.equals("DisconnectQQSucceed", (String) dataEvent)) {
                    if (qlApp.isTradeLogin && !isHidden() && isResumed) {
                        Logger.warn(TAG, "--->持仓");
                    }
                    //重新加载持仓
                    presenter.queryStockHolding();
                }
            }
        }
    }


    /**
     * Builds a single close-order summary and shows it. Confirming it runs closeConfirmCallback.
     */
    final void showCloseConfirm() {
        if (selectedPosition != null) {
            Bundle bundle = new Bundle();
            bundle.putString("order_name", "委托确认");
            ArrayList<String> contents = new ArrayList<>();
            bundle.putStringArrayList("order_content", contents);
            contents.add("合约名称:" + selectedPosition.name);
            contents.add("合约代码:" + selectedPosition.code);

            // Price fallback: direction 0 takes sellPrice, any other direction buyPrice; if that
            // is empty, lastPrice is used, then closePrice. For example, direction 1 with an empty
            // buyPrice and a lastPrice of 0.52 prices the order at 0.52.
            orderPrice = selectedPosition.direction == 0 ? selectedPosition.sellPrice : selectedPosition.buyPrice;
            if (TextUtils.isEmpty(orderPrice)) {
                orderPrice = selectedPosition.lastPrice;
            }
            if (TextUtils.isEmpty(orderPrice)) {
                orderPrice = selectedPosition.closePrice;
            }
            contents.add("委托价格:" + orderPrice);
            contents.add("委托数量:" + selectedPosition.quantity);
            contents.add("交易类型:" + (selectedPosition.direction == 0 ? "卖出平仓" : "买入平仓"));
            // 显示弹窗
            final OrderConfirmDialog confirmFragment = OrderConfirmDialog.newInstance(bundle);
            confirmFragment.setCallback(closeConfirmCallback);
            confirmFragment.show(getFragmentManager(), "orderConfirmDialog");
        }
    }

    /**
     * Shows both legs in one dialog: the close lines, a blank separator line, then the open lines,
     * with the same price and quantity. The price is worked out twice with the same fallback, so
     * orderPrice ends with the same value. Confirming it runs openConfirmCallback.
     */
    final void showOpenConfirm() {
        if (selectedPosition != null) {
            Bundle bundle = new Bundle();
            bundle.putString("order_name", "委托确认");
            ArrayList<String> contents = new ArrayList<>();
            bundle.putStringArrayList("order_content", contents);
            contents.add("合约名称:" + selectedPosition.name);
            contents.add("合约代码:" + selectedPosition.code);

            orderPrice = selectedPosition.direction == 0 ? selectedPosition.sellPrice : selectedPosition.buyPrice;
            if (TextUtils.isEmpty(orderPrice)) {
                orderPrice = selectedPosition.lastPrice;
            }
            if (TextUtils.isEmpty(orderPrice)) {
                orderPrice = selectedPosition.closePrice;
            }
            contents.add("委托价格:" + orderPrice);
            contents.add("委托数量:" + selectedPosition.quantity);
            contents.add("交易类型:" + (selectedPosition.direction == 0 ? "卖出平仓" : "买入平仓"));
            contents.add(" ");
            contents.add("合约名称:" + selectedPosition.name);
            contents.add("合约代码:" + selectedPosition.code);

            orderPrice = selectedPosition.direction == 0 ? selectedPosition.sellPrice : selectedPosition.buyPrice;
            if (TextUtils.isEmpty(orderPrice)) {
                orderPrice = selectedPosition.lastPrice;
            }
            if (TextUtils.isEmpty(orderPrice)) {
                orderPrice = selectedPosition.closePrice;
            }
            contents.add("委托价格:" + orderPrice);
            contents.add("委托数量:" + selectedPosition.quantity);
            contents.add("交易类型:" + (selectedPosition.direction == 0 ? "卖出开仓" : "买入开仓"));
            // 显示弹窗
            final OrderConfirmDialog confirmFragment = OrderConfirmDialog.newInstance(bundle);
            confirmFragment.setCallback(openConfirmCallback);
            confirmFragment.show(getFragmentManager(), "orderConfirmDialog");
        }
    }

    EntrustPopup entrustPopup = null;

    //0平仓 1开仓
    OnEntrustModeListener optionListener = new PositionModeSwitchListener(this);

    /**
     * 平仓确认
     */
    private ActionCallback closeConfirmCallback = new ActionCallback() {
        @Override
        public void onAction() {
            if (selectedPosition != null) {
                // Marks the result as belonging to a single order, so showWarning or showMessage
                // reports it alone and returns to idle.
                orderStep = 0;
                // A close order: offset 2, side taken from the holding's direction.
                presenter.submitExercise();
            }
        }
    };

    /**
     * 开仓确认
     */
    private ActionCallback openConfirmCallback = new ActionCallback() {
        @Override
        public void onAction() {
            if (selectedPosition != null) {
                // Starts sequence 1. Only the first step (the close, offset 2) is submitted here;
                // onOrderStepDone submits the second (the open, offset 1).
                orderStep = 1;
                presenter.submitAbandon();
            }
        }
    };

    /**
     * 点击持仓item
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (adapter.getCount() > 0) {
                selectedPosition = adapter.getItem(position);
            }
        }
    };

    /**
     * Called after each result in sequence 1. The first result raises orderCount to 1 and submits
     * the second order. The second raises it to 2, shows every collected line in one dialog, then
     * resets the count, the messages and orderStep. An exception clears the messages but leaves
     * orderCount and orderStep as they are.
     */
    private void onOrderStepDone() {
        try {
            orderCount++;
            if (orderCount == 2) {
                orderCount = 0;
                DialogUtils dialog = new DialogUtils(context, "提示", "", orderMessages, true);
                dialog.show();
                orderMessages.clear();
                orderStep = -1;
            } else if (orderCount == 1) {
                presenter.submitAutoExercise();
            }
        } catch (Exception e) {
            orderMessages.clear();
            Logger.warn(TAG, e.toString());
        }

    }
}
