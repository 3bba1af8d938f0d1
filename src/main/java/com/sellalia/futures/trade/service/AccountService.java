/*
 * Queries the account's positions and turns the reply into display rows. getHeaders and getValues
 * give the six titles and the reply field behind each. parseAccount builds its cells in that same
 * order, so the three lists must change together.
 */
package com.sellalia.futures.trade.service;

import com.sellalia.common.net.RecordTable;
import com.sellalia.futures.trade.bean.FuturesPositionItem;
import com.sellalia.futures.trade.param.TradeParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The positions of the account (code 54, see FuturesService), six columns.
 */
public class AccountService extends FuturesService {

    /** Titles of the six columns. */
    public List<String> getHeaders() {
        return new ArrayList<String>(Arrays.asList("合约", "多空", "持仓", "可平", "开仓均价", "浮动盈亏"));
    }

    /** The reply field shown in each of the six columns. */
    public List<Integer> getValues() {
        return new ArrayList<Integer>(Arrays.asList(F_CODE, F_DIRECTION, F_HOLD, F_CLOSABLE, F_AVG_PRICE, F_FLOAT_PROFIT));
    }

    public void queryFund(TradeParam param) {
        // The account is the login one when stored, else the param's; with a null param and no
        // login it is "".
        send(CODE_POSITIONS, accountTable(accountOf(param)));
    }

    /** One item per reply row: name = contract code, values = the six cells. */
    public List<FuturesPositionItem> parseAccount(Object data) {
        List<FuturesPositionItem> items = new ArrayList<FuturesPositionItem>();
        RecordTable table = table(data);
        // Error text or null data gives an empty list.
        if (table == null) {
            return items;
        }
        for (int i = 0; i < table.getRowCount(); i++) {
            table.seekRow(i);
            FuturesPositionItem item = new FuturesPositionItem();
            item.name = table.getString(F_CODE).trim();
            // The contract name fills the first cell, and a blank name falls back to the code.
            String name = table.getString(F_NAME).trim();
            item.values.add(name.length() > 0 ? name : item.name);
            // Direction 1 shows 空 (short); any other value shows 多 (long).
            item.values.add(table.getInt(F_DIRECTION) == 1 ? "空" : "多");
            item.values.add(table.getString(F_HOLD));
            item.values.add(table.getString(F_CLOSABLE));
            item.values.add(table.getString(F_AVG_PRICE));
            item.values.add(table.getString(F_FLOAT_PROFIT));
            items.add(item);
        }
        return items;
    }
}
