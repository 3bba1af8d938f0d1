/*
 * Maps quote field ids to column titles and to sort codes for list requests. The ids are public
 * constants, and TITLES holds a title for each. getSortType turns an id into a request sort code
 * through StockMarketConfig.mapFieldToIndex. A field missing from TITLES has no column title, and
 * a field that mapFieldToIndex maps to 0 cannot be sorted.
 */
package com.sellalia.utils;

import com.sellalia.stockmarket.StockMarketConfig;

import android.util.SparseArray;

/**
 * The quote columns the lists can show, by hq field id: their titles, and the sort codes that
 * list requests carry. The same ids key the cells of {@link HybjCellBuilder}.
 */
public class FileFormatter {
    /**
     * Each constant serves both as a TITLES key and as an argument to getSortType, so a new column
     * needs an id here and an entry in the static block.
     */
    public static final int NAME = 19;
    public static final int LAST = 5;
    public static final int CHANGE = 6;
    public static final int PRE_CLOSE = 9;
    public static final int OPEN = 10;
    public static final int HIGH = 11;
    public static final int LOW = 12;
    public static final int AMOUNT = 24;
    public static final int TURNOVER_RATE = 25;
    public static final int LIMIT_UP = 26;
    public static final int LIMIT_DOWN = 27;
    public static final int AVERAGE = 28;
    public static final int CHANGE_RATE = 17;
    public static final int VOLUME = 23;
    public static final int BID = 72;
    public static final int ASK = 73;
    public static final int OPEN_INTEREST = 160;
    public static final int SETTLE = 163;
    public static final int STRIKE = 170;
    public static final int IMPLIED_VOLATILITY = 171;
    public static final int DELTA = 172;
    public static final int GAMMA = 173;
    public static final int VEGA = 174;
    public static final int THETA = 175;
    public static final int RHO = 176;
    public static final int INTRINSIC_VALUE = 177;
    public static final int TIME_VALUE = 178;
    public static final int PREMIUM = 179;
    public static final int LEVERAGE = 180;
    public static final int REAL_LEVERAGE = 181;
    public static final int PRE_SETTLE = 182;
    public static final int MONEYNESS = 183;
    public static final int CODE = 188;
    public static final int EXPIRE_DATE = 189;

    /** Added to a sort code for ascending order. */
    public static final int ASCENDING = 0x80;

    /**
     * A SparseArray fits the scattered ids, which run from 5 up to 189, without a large and mostly
     * empty array.
     */
    private static final SparseArray<String> TITLES = new SparseArray<>();

    static {
        // Filled once when the class loads; nothing adds or removes titles afterwards, so lookups
        // need no locking.
        TITLES.put(NAME, "名称");
        TITLES.put(LAST, "最新");
        TITLES.put(CHANGE, "涨跌");
        TITLES.put(PRE_CLOSE, "昨收");
        TITLES.put(OPEN, "开盘");
        TITLES.put(HIGH, "最高");
        TITLES.put(LOW, "最低");
        TITLES.put(AMOUNT, "金额");
        TITLES.put(TURNOVER_RATE, "换手");
        TITLES.put(LIMIT_UP, "涨停");
        TITLES.put(LIMIT_DOWN, "跌停");
        TITLES.put(AVERAGE, "均价");
        TITLES.put(CHANGE_RATE, "涨幅");
        TITLES.put(VOLUME, "总量");
        TITLES.put(BID, "买价");
        TITLES.put(ASK, "卖价");
        TITLES.put(OPEN_INTEREST, "持仓");
        TITLES.put(SETTLE, "今结");
        TITLES.put(STRIKE, "行权价");
        TITLES.put(IMPLIED_VOLATILITY, "隐波");
        TITLES.put(DELTA, "Delta");
        TITLES.put(GAMMA, "Gamma");
        TITLES.put(VEGA, "Vega");
        TITLES.put(THETA, "Theta");
        TITLES.put(RHO, "Rho");
        TITLES.put(INTRINSIC_VALUE, "内在价值");
        TITLES.put(TIME_VALUE, "时间价值");
        TITLES.put(PREMIUM, "溢价");
        TITLES.put(LEVERAGE, "杠杆");
        TITLES.put(REAL_LEVERAGE, "真实杠杆");
        TITLES.put(PRE_SETTLE, "昨结");
        TITLES.put(MONEYNESS, "虚实度");
        TITLES.put(CODE, "代码");
        TITLES.put(EXPIRE_DATE, "到期日");
    }

    private FileFormatter() {
    }

    /** The column title of a field id; "" for an id no list shows. */
    public static String getFieldName(int fieldId) {
        // Ids without an entry return "" instead of null, so callers can set the text directly.
        return TITLES.get(fieldId, "");
    }

    /** The sort code of a field id for list requests (StockMarketConfig.mapFieldToIndex), plus {@link #ASCENDING} when ascending; 0 (no order) for a field that cannot be sorted. */
    public static int getSortType(int fieldId, boolean ascending) {
        // mapFieldToIndex decides which fields can be sorted; this method only adds the direction.
        int index = StockMarketConfig.mapFieldToIndex(fieldId);
        // The direction is ORed in as bit 0x80: an index of 3 gives 3 descending and 131 (0x83)
        // ascending, and an index of 0 stays 0 in both directions.
        return index == 0 ? 0 : index | (ascending ? ASCENDING : 0);
    }
}
