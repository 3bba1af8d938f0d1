/*
 * Lays out and fills the holdings list of the option order screen. loadColumns reads the column
 * layout from trade config and notes the table keys holding contract name, average price, last
 * price, profit and direction. parseHoldings turns a result table into PositionInfo rows, marks
 * the saved selection and returns quote codes in row order. applyQuotes takes quotes in that order
 * and fills blank price, average and profit cells.
 */
package com.sellalia.options.qqtrade.service;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.PositionInfo;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.net.RecordTable;
import com.sellalia.options.qqtrade.event.PositionEvent;
import com.sellalia.utils.Logger;
import com.sellalia.utils.NumberFormatter;
import com.sellalia.utils.TradeConfig;
import com.sellalia.utils.PriceFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HoldingListService {

    private static final String TAG = HoldingListService.class.getSimpleName();
    /**
     * Keys found by title in loadColumns, with direction read from its own config key; a title
     * never found leaves its key at 0.
     */
    private int contractCol;    // 合约名称
    private int avgPriceCol;    // 均价
    private int lastPriceCol;   // 现价
    private int profitCol;      // 盈亏
    private int directionCol;   // 持仓方向
    private HyInfo hyInfo;
    /**
     * Appended to by loadColumns and never cleared; it holds one key per configured column, merged
     * titles included.
     */
    protected List<Integer> columnKeys = new ArrayList<>();
    private List<PositionInfo> rows = new ArrayList<>();
    /**
     * -1 while no row matches the saved selection.
     */
    private int selectedIndex = -1;

    public List<String> loadColumns() {
        TradeConfig cfg = QlMobileApp.getInstance().getTradeCfg();
        // Column count; each entry cN gives the title as comma field 1 and the table key from
        // comma field 3, split on ':'.
        int cn = cfg.getInt("opt_期权下单持仓列表", "cn", 0);
        directionCol = cfg.getInt("opt_期权下单持仓列表", "ccfx", 0);
        List<String> titles = new ArrayList<>();
        StringBuilder titleBuilder = new StringBuilder();
        for (int i = 0; i < cn; i++) {
            String keyName = "c" + (i + 1);
            String value = cfg.getString("opt_期权下单持仓列表", keyName, "");
            String title = PriceFormatter.getField(value, 1, ',');
            int filedKey = PriceFormatter.getIntField(PriceFormatter.getField(value, 3, ','), 1, ':');
            Logger.debug(TAG, "filedKey:" + filedKey + " label:" + title);
            // Matched by substring, so a later column with the same word replaces the earlier key.
            if (title.contains("合约名称")) {
                contractCol = filedKey;
            }
            if (title.contains("均价")) {
                avgPriceCol = filedKey;
            }
            if (title.contains("现价")) {
                lastPriceCol = filedKey;
            }
            if (title.contains("盈亏")) {
                profitCol = filedKey;
            }

            // 第2、4列与其后一列合并成一个标题
            if (i != 1 && i != 3) {
                // Columns 2 and 4 are held with a '/' and joined to the next title: A, B, C, D, E,
                // F give "A", "B/C", "D/E", "F". If the config ends at column 2 or 4, the held
                // title is never added.
                titleBuilder.append(title);
                titles.add(titleBuilder.toString());
                titleBuilder.delete(0, titleBuilder.length());
            } else {
                titleBuilder.append(title);
                titleBuilder.append("/");
            }

            columnKeys.add(filedKey);
        }
        return titles;
    }

    public List<Integer> getColumnKeys() {
        return columnKeys;
    }

    public List<QuoteInfo> parseHoldings(RecordTable table) {
        Logger.info(TAG, "开始加载持仓列表");
        hyInfo = loadSelectedHolding();
        if (hyInfo != null) {
            Logger.info(TAG, "选中的market:" + (int) hyInfo.market + "hydm:" + hyInfo.code);
        }
        rows.clear();
        selectedIndex = -1;
        List<QuoteInfo> codes = new ArrayList<>();
        // Starts as an empty PositionInfo, so the event carries a non-null info even when nothing
        // matches.
        PositionInfo position = new PositionInfo();
        int recNum = table.getRowCount();
        Logger.debug(TAG, "recNum:" + recNum);
        for (int i = 0; i < recNum; i++) {
            table.seekRow(i);
            PositionInfo info = new PositionInfo();
            info.fields.clear();
            for (int key : columnKeys) {
                // Cells are keyed by table key and trimmed; applyQuotes fills the ones left empty.
                info.fields.put(key, table.getString(key).trim()); // 去前后空格
            }
            info.name = table.getString(contractCol).trim(); // 合约名称
            info.direction = table.getInt(directionCol);
            info.market = table.getInt(7);
            info.holderAccount = table.getString(5);
            info.orderQuantity = table.getString(31);
            info.code = table.getString(20);
            info.column27 = table.getString(27);
            info.column32 = table.getString(32);
            info.hasPosition = true;
            info.quantity = table.getString(34);
            info.column23 = table.getString(23);
            info.coveredFlag = table.getInt(28);
            info.column29 = table.getString(29);
            info.optionType = table.getString(54);
            info.avgPrice = table.getString(40);
            info.cost = table.getString(36);
            info.column33 = table.getString(33);
            info.quantity = table.getString(34);

            rows.add(info);

            // 处理选中的持仓
            if (hyInfo == null) {
                // 没有保存的选中合约
            } else if (TextUtils.equals(hyInfo.code, info.code) && (hyInfo.market == 18 ? 1 : 2) == info.market && selectedIndex == -1 && (hyInfo.designateFlag == -1 && hyInfo.direction == -1)) {
                // Selects the first row with the saved code whose market is 1 for a saved market
                // of 18, or 2 otherwise, when designateFlag and direction are both -1. With both
                // set, the next branch also needs coveredFlag and direction to match. If only one
                // of them is -1, no row is selected.
                position = info;
                info.selected = true;
                selectedIndex = i;
            } else if (TextUtils.equals(hyInfo.code, info.code) && (hyInfo.market == 18 ? 1 : 2) == info.market && selectedIndex == -1 && (hyInfo.designateFlag != -1 && hyInfo.direction != -1) && info.coveredFlag == hyInfo.designateFlag && info.direction == hyInfo.direction) {// 带组合
                // 策略
                position = info;
                info.selected = true;
                selectedIndex = i;
            }

            QuoteInfo codeInfo = new QuoteInfo();
            codeInfo.code = info.code;
            // Quote requests map market 1 to 18 and any other market to 19.
            codeInfo.market = (byte) ((info.market == 1) ? 18 : 19);
            codes.add(codeInfo);
        }
        // 发送持仓项
        EventBus.getDefault().post(new PositionEvent(0, position));
        // Codes are in row order, which applyQuotes relies on; the event above carries index 0
        // whatever selectedIndex holds.
        return codes;
    }

    public List<PositionInfo> getRows() {
        return rows;
    }

    /**
     * Pairs each quote with the row at the same position, so the list must follow the order of the
     * codes from parseHoldings. The four price strings are always overwritten; cells are filled
     * only when empty.
     */
    public List<PositionInfo> applyQuotes(List<QuoteInfo> list) {
        int index = 0;
        for (QuoteInfo quote : list) {
            PositionInfo rowInfo = rows.get(index);
            rowInfo.lastPrice = NumberFormatter.format(quote.lastPrice, quote.priceDecimals,quote.priceDecimals);// 最新价
            rowInfo.highPrice = NumberFormatter.format(quote.high, quote.priceDecimals,quote.priceDecimals);// 最高价
            rowInfo.lowPrice = NumberFormatter.format(quote.low, quote.priceDecimals,quote.priceDecimals);// 最低价
            rowInfo.closePrice = NumberFormatter.format(quote.preSettle, quote.priceDecimals,quote.priceDecimals);// 昨结算

            // 现价为空时使用最新价
            if (TextUtils.isEmpty(rowInfo.fields.get(lastPriceCol))) {
                rowInfo.fields.put(lastPriceCol, rowInfo.lastPrice);
            }

            // 如果交易返回均价为空，自己计算
            if (TextUtils.isEmpty(rowInfo.fields.get(avgPriceCol))) {
                // Average = cost / (quantity × multiplier), rounded half up to the quote's
                // decimals: 3000 / (2 × 10000) = 0.15, written "0.1500" with 4 decimals. A zero
                // quantity gives an infinite value that BigDecimal rejects, so, like a parse
                // failure, it writes "0.00".
                try {
                    float costPrice = Float.parseFloat(rowInfo.cost);
                    float jcsl = Float.parseFloat(rowInfo.quantity);
                    float avgPrice = costPrice / (jcsl * quote.multiplier.shortValue());
                    BigDecimal value = new BigDecimal(avgPrice).setScale(quote.priceDecimals, BigDecimal.ROUND_HALF_UP);//取小数，带四舍五入
                    rowInfo.fields.put(avgPriceCol, value.toString());
                } catch (Exception e) {
                    rowInfo.fields.put(avgPriceCol, "0.00");
                }
            }

            // 如果交易返回盈亏为空，自己计算
            if (TextUtils.isEmpty(rowInfo.fields.get(profitCol))) {
                // Parse failures write "0.00". The result is not rounded, so the example below is
                // written as "-1000.0".
                try {
                    float jcsl = Float.parseFloat(rowInfo.quantity);
                    float xj = Float.parseFloat(rowInfo.lastPrice);
                    float costPrice = TextUtils.isEmpty(rowInfo.cost) ? (Float.parseFloat(rowInfo.avgPrice) * jcsl * quote.multiplier.shortValue()) : (Float
                            .parseFloat(rowInfo.cost));
                    // Profit = cost - multiplier x quantity x last price, e.g. 3000 - 10000 x 2 x
                    // 0.2 = -1000; an empty cost is rebuilt from avgPrice. Direction 0 (the
                    // right-holder) takes the reverse, value - cost.
                    float yk = costPrice - quote.multiplier.shortValue() * jcsl * xj;
                    if (rowInfo.direction == 0) yk = quote.multiplier.shortValue() * jcsl * xj - costPrice;
                    rowInfo.fields.put(profitCol, String.valueOf(yk));
                } catch (Exception e) {
                    rowInfo.fields.put(profitCol, "0.00");
                }
            }

            index++;
        }
        return rows;
    }

    /**
     * 加载保存的选中合约信息
     */
    private HyInfo loadSelectedHolding() {
        // The saved contract is stored as JSON under "hyinfo"; an empty value means no selection.
        String value = QlMobileApp.getInstance().spUtils.getString("hyinfo");
        return TextUtils.isEmpty(value) ? null : new Gson().fromJson(value, HyInfo.class);
    }
}
