/*
 * Sends the day's order and trade queries for the stored account and turns each reply into display
 * rows. The type field chooses both the column titles and the cell layout, so one type must cover
 * a query, its titles and its parse. The query methods always pass null to accountOf and ignore
 * their parameter.
 */
package com.sellalia.futures.trade.service;

import com.sellalia.common.net.RecordTable;
import com.sellalia.futures.trade.bean.FuturesPositionItem;
import com.sellalia.futures.trade.param.FuturesQueryParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The order and trade queries (codes 52, 53, 56, see FuturesService). The type picks the columns:
 * 0 all orders, 1 working orders, 2 trades.
 */
public class PositionService extends FuturesService {
    /**
     * Defaults to 0 (all orders); set it before parsePositions so the cells match the columns of
     * the query that was sent.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    /** Title of the fixed first column. */
    public String getHeaders() {
        return "合约";
    }

    /** Titles of the scrolling columns of the current type. */
    public List<String> getColumns() {
        // Trades have six scrolling columns and both order kinds have eight; parsePositions fills
        // the same counts.
        if (type == 2) {
            return new ArrayList<String>(Arrays.asList("买卖", "开平", "成交价", "成交量", "成交编号", "成交时间"));
        }
        return new ArrayList<String>(Arrays.asList("买卖", "开平", "委托价", "委托量", "成交量", "状态", "委托编号", "委托时间"));
    }

    public void queryAll(FuturesQueryParam param) {
        // accountOf(null) gives the login account, or "" before any login.
        send(CODE_ALL_ORDERS, accountTable(accountOf(null)));
    }

    public void queryHold(FuturesQueryParam param) {
        send(CODE_WORKING_ORDERS, accountTable(accountOf(null)));
    }

    public void queryClose(FuturesQueryParam param) {
        send(CODE_TRADES, accountTable(accountOf(null)));
    }

    /** One item per row, cells in the order of getColumns. */
    public List<FuturesPositionItem> parsePositions(Object data) {
        List<FuturesPositionItem> items = new ArrayList<FuturesPositionItem>();
        RecordTable table = table(data);
        if (table == null) {
            return items;
        }
        // One item per row; an empty table gives an empty list.
        for (int i = 0; i < table.getRowCount(); i++) {
            table.seekRow(i);
            FuturesPositionItem item = new FuturesPositionItem();
            item.name = table.getString(F_CODE).trim();
            // Direction 1 is sell and any other value buy; open/close 1 is close and any other
            // value open.
            item.values.add(table.getInt(F_DIRECTION) == 1 ? "卖" : "买");
            item.values.add(table.getInt(F_OPEN_CLOSE) == 1 ? "平仓" : "开仓");
            item.values.add(table.getString(F_PRICE));
            item.values.add(table.getString(F_QUANTITY));
            // Trades put the trade number before the time; orders put traded quantity, status and
            // order number there, six and eight cells in all.
            if (type == 2) {
                item.values.add(table.getString(F_TRADE_NO));
            } else {
                item.values.add(table.getString(F_TRADED));
                item.values.add(table.getString(F_STATUS));
                item.values.add(table.getString(F_ORDER_NO));
            }
            item.values.add(table.getString(F_TIME));
            items.add(item);
        }
        return items;
    }
}
