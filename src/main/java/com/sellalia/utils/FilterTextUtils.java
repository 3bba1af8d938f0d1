/*
 * Turns a filter choice index into the text shown in the filter summary, using one string table
 * per filter row and a shared lookup that maps any index outside its table to 全部.
 */
package com.sellalia.utils;

/**
 * Texts of the contract filter (合约筛选) choices, shown in the filter summary. Each choice is
 * the index of the button picked minus one, so -1 is "全部" (all).
 */
public class FilterTextUtils {
    private static final String[] DIRECTION = {"认购", "认沽"};
    private static final String[] DATE = {"当月", "下月", "下季", "隔季"};
    private static final String[] XSD = {"深度实值", "实值", "平值", "虚值", "深度虚值", "极度虚值"};
    private static final String[] HYD = {"活跃", "一般", "不活跃"};

    private FilterTextUtils() {
    }

    /** Call or put: -1 全部, 0 认购, 1 认沽. */
    public static String directionText(int i) {
        return pick(DIRECTION, i);
    }

    /** Expiry: -1 全部, 0 当月, 1 下月, 2 下季, 3 隔季. */
    public static String dateText(int i) {
        return pick(DATE, i);
    }

    /** Moneyness (虚实度): -1 全部, 0 深度实值 ... 5 极度虚值. */
    public static String xsdText(int i) {
        return pick(XSD, i);
    }

    /** Activity (活跃度): -1 全部, 0 活跃, 1 一般, 2 不活跃. */
    public static String hydText(int i) {
        return pick(HYD, i);
    }

    /**
     * Any out-of-range index falls back to 全部, not only -1: pick(HYD, 3) and pick(HYD, -5) both
     * give 全部.
     */
    private static String pick(String[] names, int i) {
        return i >= 0 && i < names.length ? names[i] : "全部";
    }
}
