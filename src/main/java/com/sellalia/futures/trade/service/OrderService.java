/*
 * Backs the order ticket. init keeps the caller's TradeParam and asks for funds. submit turns a
 * FuturesOrderParam into an order request, splitting the four directions into a buy/sell flag and
 * an open/close flag and the typed quantity into whole hands. parseMoneys and parseError turn the
 * funds and order replies into the texts the ticket shows.
 */
package com.sellalia.futures.trade.service;

import android.text.TextUtils;

import com.sellalia.common.net.RecordTable;
import com.sellalia.futures.trade.param.FuturesOrderParam;
import com.sellalia.futures.trade.param.TradeParam;

import java.util.ArrayList;
import java.util.List;

/**
 * The ticket: funds (code 51) and orders (code 30), see FuturesService.
 */
public class OrderService extends FuturesService {
    /**
     * Set by init and cleared by clear; it matters only while no login account is stored.
     */
    private TradeParam param;

    /**
     * After clear, submit passes a null param, so its account is the login one or "".
     */
    public void clear() {
        param = null;
    }

    /** Keeps the account for later orders and asks for the funds. */
    public void init(TradeParam param) {
        this.param = param;
        send(CODE_FUNDS, accountTable(accountOf(param)));
    }

    public void submit(FuturesOrderParam order) {
        RecordTable table = accountTable(accountOf(param));
        table.putString(F_CODE, order.code);
        // SELL_CLOSE (3) gives sell and close, so direction 1 and open/close 1; BUY_OPEN (0) gives
        // 0 and 0.
        boolean sell = order.direction == FuturesOrderParam.SELL_OPEN || order.direction == FuturesOrderParam.SELL_CLOSE;
        boolean close = order.direction == FuturesOrderParam.BUY_CLOSE || order.direction == FuturesOrderParam.SELL_CLOSE;
        table.putInt(F_DIRECTION, sell ? 1 : 0);
        table.putInt(F_OPEN_CLOSE, close ? 1 : 0);
        table.putString(F_PRICE, order.price);
        // The price goes out as typed text but the quantity as an integer; "abc" goes out as 0.
        table.putInt(F_QUANTITY, hands(order.quantity));
        send(CODE_ORDER, table);
    }

    /** The text for the order reply: the order number, or the server's message. */
    public String parseError(Object data) {
        RecordTable table = table(data);
        if (table == null) {
            // Error text is returned unchanged, and null data gives "".
            return data == null ? "" : data.toString();
        }
        // Reads only the first row; an empty order number gives the plain submitted text.
        table.seekFirst();
        String orderNo = table.getString(F_ORDER_NO).trim();
        return TextUtils.isEmpty(orderNo) ? "委托已提交" : "委托已提交,委托编号:" + orderNo;
    }

    /** Available funds, equity and margin in use, one text each. */
    public List<String> parseMoneys(Object data) {
        List<String> moneys = new ArrayList<String>();
        RecordTable table = table(data);
        // No table or no rows gives an empty list, so the ticket gets no texts.
        if (table == null || table.getRowCount() == 0) {
            return moneys;
        }
        table.seekFirst();
        moneys.add("可用资金:" + table.getString(F_AVAILABLE));
        moneys.add("动态权益:" + table.getString(F_EQUITY));
        moneys.add("占用保证金:" + table.getString(F_MARGIN));
        return moneys;
    }

    /** Whole hands of the typed quantity ("2.7" gives 2); 0 when it is not a number. */
    static int hands(String quantity) {
        try {
            // The cast truncates toward zero, so "-1.5" gives -1 and "1e1" gives 10.
            return (int) Double.parseDouble(quantity.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
