/*
 * Static lookup tables and a config parser for the quote list. Fixed switch tables turn list
 * indexes and type numbers into market and stock-type pairs, sort and market pairs, stock codes
 * and sort indexes. loadHqConfig reads the section "hq_<style>" of the app's stock config into
 * shared static arrays and collections: header names and codes, sub-type names, codes and code
 * groups, and the push and fixed field bytes. The sort header listener reads headNames and
 * subTypeCodes from here, so loadHqConfig has to run before headers are tapped. Each call clears
 * and rebuilds the shared state.
 */
package com.sellalia.stockmarket;

import com.sellalia.common.app.QlMobileApp;
import com.sellalia.utils.Logger;
import com.sellalia.utils.TradeConfig;
import com.sellalia.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @Desc 行情排序参数映射与行情配置解析
 */
public class StockMarketConfig {
    public static final String TAG = StockMarketConfig.class.getSimpleName();

    // 各子类型对应的排序字段
    public static int[] subTypeCodes;

    /**
     * Returns {sortMarket, stockType} for a list index from 0 to 23; for example, index 7 gives
     * {2, 2}. Because the switch has a default, the starting values 100 and 3 are always
     * overwritten, and any other index gives {0, 0}.
     */
    public static int[] getSortMarketAndStockType(int index) {
        int sortMarket = 100;
        int stockType = 3;


        QlMobileApp.getInstance();
        int srcType = index;
        switch (srcType) {
            case 0:
                sortMarket = 100;
                stockType = 1;
                break;
            case 1:
                sortMarket = 100;
                stockType = 2;
                break;
            case 2:
                sortMarket = 100;
                stockType = 3;
                break;
            case 3:
                sortMarket = 1;
                stockType = 2;
                break;
            case 4:
                sortMarket = 1;
                stockType = 3;
                break;
            case 5:
                sortMarket = 1;
                stockType = 5;
                break;
            case 6:
                sortMarket = 1;
                stockType = 6;
                break;
            case 7:
                sortMarket = 2;
                stockType = 2;
                break;
            case 8:
                sortMarket = 2;
                stockType = 3;
                break;
            case 9:
                sortMarket = 2;
                stockType = 5;
                break;
            case 10:
                sortMarket = 2;
                stockType = 6;
                break;
            case 11:
                sortMarket = 2;
                stockType = 4;
                break;
            case 12:
                sortMarket = 2;
                stockType = 8;
                break;
            case 13:
                sortMarket = 2;
                stockType = 9;
                break;
            case 14:
                sortMarket = 3;
                stockType = 1;
                break;
            case 15:
                sortMarket = 3;
                stockType = 10;
                break;
            case 16:
                sortMarket = 3;
                stockType = 11;
                break;
            case 17:
                sortMarket = 3;
                stockType = 12;
                break;
            case 18:
                sortMarket = 3;
                stockType = 14;
                break;
            // Indexes 19 and 20 give the same pair {3, 0}; getStockCodeByType is what tells them
            // apart.
            case 19:
                sortMarket = 3;
                stockType = 0;
                break;
            case 20:
                sortMarket = 3;
                stockType = 0;
                break;
            case 21:
                sortMarket = 2;
                stockType = 7;
                break;
            case 22:
                sortMarket = 1;
                stockType = 18;
                break;
            case 23:
                sortMarket = 100;
                stockType = 19;
                break;
            default:
                sortMarket = 0;
                stockType = 0;
                break;
        }
        Logger.info("StockMarketTool", "getSortMarket_StockType--->mSortMarket = " + sortMarket + ", mStockType = " + stockType);

        return new int[]{sortMarket, stockType};
    }


    /**
     * Maps types 30 to 40 and type 43 to {premarket, itype}; for example, 34 gives {6, 71}. Any
     * other type, including 41 and 42, falls to the default {0, 0}.
     */
    public static int[] getMarketAndStockType(int type) {
        int premarket = 4;
        int itype = 0;
        switch (type) {
            case 30:
                premarket = 4;
                itype = 40;
                break;
            case 31:
                premarket = 7;
                itype = 57;
                break;
            case 32:
                premarket = 7;
                itype = 58;
                break;
            case 33:
                premarket = 7;
                itype = 59;
                break;
            case 34:
                premarket = 6;
                itype = 71;
                break;
            case 35:
                premarket = 6;
                itype = 72;
                break;
            case 36:
                premarket = 6;
                itype = 73;
                break;
            case 37:
                premarket = 6;
                itype = 74;
                break;
            case 38:
                premarket = 6;
                itype = 75;
                break;
            case 39:
                premarket = 6;
                itype = 76;
                break;
            case 40:
                premarket = 6;
                itype = 77;
                break;
            case 43:
                premarket = 4;
                itype = 41;
                break;
            default:
                premarket = 0;
                itype = 0;
                break;
        }
        return new int[]{premarket, itype};
    }

    /**
     * The result order is {sortType, premarket}, the reverse of the other lookups. Type 41 gives
     * {10, 1} and 42 gives {5, 90}; any other type has no case and returns {0, 0}.
     */
    public static int[] getSortAndMarketByType(int type) {
        int premarket = 0;
        int sortType = 0;
        switch (type) {
            case 41:
                sortType = 10;
                premarket = 1;
                break;
            case 42:
                sortType = 5;
                premarket = 90;
                break;
        }

        return new int[]{sortType, premarket};
    }

    /**
     * Returns a fixed code string only for types 19 and 20, the two indexes that share a pair in
     * getSortMarketAndStockType; any other type gives an empty string.
     */
    public static String getStockCodeByType(int type) {
        String premarket = "";
        switch (type) {

            case 19:

                premarket = "505001";

                break;
            case 20:

                premarket = "505003";
                break;
        }

        return premarket;
    }


    /**
     * Header labels, parallel by index to headCodes and filled by loadHqConfig from the entries d1
     * to dn.
     */
    public static CharSequence[] headNames; // 表头名称
    /**
     * For each header, the number before ':' in the entry's second comma field.
     */
    public static int[] headCodes; // 表头对应的排序字段

    /**
     * Bytes parsed from the comma-separated field_push entry; a value that cannot be parsed leaves
     * its slot at 0.
     */
    public static byte[] pushFields;
    /**
     * Bytes parsed the same way from field_fix.
     */
    public static byte[] fixFields;

    /**
     * Maps each header code to its label; if a code appears twice in the config, the later label
     * wins.
     */
    public static Map<Integer, String> headCodeToName = new HashMap<Integer, String>();
    /**
     * Every sub-type code from every entry, flattened in config order, with duplicates kept.
     */
    public static ArrayList<Integer> allSubTypeCodes = new ArrayList<Integer>();
    /**
     * One list per parsed sub-type entry, holding up to three codes from its '|' parts, in the
     * same order as subTypeNames.
     */
    public static ArrayList<ArrayList<Integer>> subTypeCodeGroups = new ArrayList<ArrayList<Integer>>();

    public static CharSequence[] subTypeNames;

    /**
     * True when the last loadHqConfig call read no positive dn count for the header pass.
     */
    public static boolean configMissing = false;

    // 加载行情配置文件
    public static void loadHqConfig(int hqStyle) {

        // Clearing and nulling first means a style with missing entries keeps nothing from the
        // previously loaded style.
        headCodeToName.clear();
        allSubTypeCodes.clear();
        subTypeCodeGroups.clear();

        subTypeNames = null;
        headNames = null;
        headCodes = null;

        // For example, style 2 reads the section "hq_2".
        String index = "hq_" + hqStyle;

        int dn;
        String dx;
        int i;

        boolean missField = false;

        // 解析字段
        TradeConfig cfg = QlMobileApp.getInstance().getStockHqCfg();
        String keyField = "";

        keyField = "dn";
        // dn is the entry count; the default of 0 when it is absent skips the header pass.
        dn = cfg.getInt(index, keyField, 0);
        if (dn > 0) {
            headNames = new CharSequence[dn];
            headCodes = new int[dn];

            int codes;
            String name;
            String rf;

            // Each entry is read as label,code:rest. The first comma field is the label, and the
            // second is split at ':' for the code; for example, "Name,5:a" gives label "Name" and
            // code 5.
            for (i = 0; i < dn; ++i) {
                keyField = "";
                rf = "";

                keyField = "d" + (i + 1);
                dx = cfg.getString(index, keyField, "");
                if (dx != null && dx.length() > 0) {
                    headNames[i] = PriceFormatter.getField(dx, 1, ',');//表头名称

                    dx = PriceFormatter.getField(dx, 2, ',');//类型

                    codes = PriceFormatter.getIntField(dx, 1, ':');

                    headCodes[i] = codes; //表头对应的itype

                    rf = PriceFormatter.getField(dx, 2, ':');

                    name = headNames[i].toString();
                    headCodeToName.put(codes, name);
                } else {
                    // An empty entry ends the pass, so later slots stay null in headNames and 0 in
                    // headCodes.
                    break;
                }
            }
        } else {
            missField = true;
        }


        keyField = "dn";
        // The same d1 to dn entries are read a second time, now as sub-type definitions.
        dn = cfg.getInt(index, keyField, 0);
        if (dn > 0) {
            subTypeNames = new CharSequence[dn];
            subTypeCodes = new int[dn];

            // When the header pass found no count, the header arrays are created here but keep
            // null names and zero codes.
            if (missField) {
                headNames = new CharSequence[dn];
                headCodes = new int[dn];
            }


            String temp;
            int codes;
            String rf;

            for (i = 0; i < dn; ++i) {
                ArrayList<Integer> list = new ArrayList<Integer>();

                keyField = "";
                rf = "";

                keyField = "d" + (i + 1);
                dx = cfg.getString(index, keyField, "");
                if (dx != null && dx.length() > 0) {
                    subTypeNames[i] = PriceFormatter.getField(dx, 1, ',');//获取类型名称

                    // The third comma field is an explicit code. When it is absent the result is
                    // -1, which is replaced below by the first '|' code.
                    subTypeCodes[i] = PriceFormatter.getIntFieldOrDefault(dx, 3, ',', -1);// 获取itype

                    // The second comma field holds up to three '|'-separated code:rest parts, and
                    // any part after the third is ignored. Each part's code goes into both the
                    // flat list and this entry's group. For example, "A,5:x|7:y" gives the group
                    // [5, 7] and, with no third field, subTypeCodes[i] = 5.
                    dx = PriceFormatter.getField(dx, 2, ',');
                    temp = PriceFormatter.getField(dx, 1, '|');
                    if (temp != null && temp.length() > 0) {
                        codes = PriceFormatter.getIntField(temp, 1, ':');
                        allSubTypeCodes.add(codes);
                        list.add(codes);
                        if (subTypeCodes[i] == -1)
                            subTypeCodes[i] = codes;
                        rf = PriceFormatter.getField(temp, 2, ':');
                    }
                    temp = PriceFormatter.getField(dx, 2, '|');
                    if (temp != null && temp.length() > 0) {
                        codes = PriceFormatter.getIntField(temp, 1, ':');
                        allSubTypeCodes.add(codes);
                        list.add(codes);
                        rf = PriceFormatter.getField(temp, 2, ':');
                    }
                    temp = PriceFormatter.getField(dx, 3, '|');
                    if (temp != null && temp.length() > 0) {
                        codes = PriceFormatter.getIntField(temp, 1, ':');
                        allSubTypeCodes.add(codes);
                        list.add(codes);
                        rf = PriceFormatter.getField(temp, 2, ':');
                    }

                    // Groups are added only for parsed entries, so after an early break there can
                    // be fewer groups than dn.
                    subTypeCodeGroups.add(list);
                } else {
                    break;
                }
            }
        }

        // 固定字段获取
        keyField = "field_push";
        String fs = cfg.getString(index, keyField, "");
        Logger.debug(TAG, "hq_cfg field_push = " + fs);
        // Splitting an empty string yields one empty element, so cnt is never 0. A missing entry
        // therefore gives a one-byte array holding 0, after both parses fail.
        String[] fields = fs.split(",");
        int cnt = fields.length;
        if (cnt > 0) {
            pushFields = new byte[cnt];
            for (i = 0; i < cnt; ++i) {
                try {
                    // Values above 127 fail Byte.parseByte. The Short retry then keeps the low 8
                    // bits, so "200" becomes -56, while values outside the short range leave the
                    // slot at 0.
                    pushFields[i] = Byte.parseByte(fields[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        pushFields[i] = (byte) Short.parseShort(fields[i]);
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        keyField = "field_fix";
        fs = cfg.getString(index, keyField, "");
        Logger.debug(TAG, " hq_cfg field_fix = " + fs);
        fields = fs.split(",");
        cnt = fields.length;
        if (cnt > 0) {
            fixFields = new byte[cnt];
            for (i = 0; i < cnt; ++i) {
                try {
                    // Parsed the same way as field_push, including the Short fallback for values
                    // above 127.
                    fixFields[i] = Byte.parseByte(fields[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        fixFields[i] = (byte) Short.parseShort(fields[i]);
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }

        // Set only after both passes, from the header pass result.
        configMissing = missField;
    }


    /**
     * Maps a sort field code to its sort index. For example, field 5 gives 3, fields 101 to 107
     * give 8 to 14, and 42, 43 and 44 all give 23. Any unlisted field gives 0. The sort header
     * listener then sets or clears bit 0x80 on the result for the sort direction.
     */
    public static int mapFieldToIndex(int field) {
        int index = 0;

        switch (field) {
            case 1:
                index = 15;
                break;
            case 2:
                index = 24;
                break;
            case 3:
                index = 16;
                break;
            case 4:
                index = 17;
                break;
            case 5:
                index = 3;
                break;
            case 6:
                index = 6;
                break;
            case 7:
                index = 7;
                break;
            case 8:
                index = 45;
                break;
            case 10:
                index = 35;
                break;
            case 14:
                index = 19;
                break;
            case 15:
                index = 4;
                break;
            case 16:
                index = 5;
                break;
            case 17:
                index = 2;
                break;
            case 18:
                index = 28;
                break;
            case 23:
                index = 1;
                break;
            case 24:
                index = 18;
                break;
            case 25:
                index = 21;
                break;
            case 26:
                index = 22;
                break;

            case 40:
                index = 20;
                break;
            case 42:
                index = 23;
                break;
            case 43:
                index = 23;
                break;
            case 44:
                index = 23;
                break;
            case 46:
                index = 27;
                break;

            case 60:
                index = 30;
                break;
            case 61:
                index = 32;
                break;
            case 62:
                index = 33;
                break;

            case 72:
                index = 29;
                break;
            case 73:
                index = 31;
                break;
            case 75:
                index = 34;
                break;

            case 84:
                index = 25;
                break;
            case 85:
                index = 26;
                break;

            case 101:
                index = 8;
                break;
            case 102:
                index = 9;
                break;
            case 103:
                index = 10;
                break;
            case 104:
                index = 11;
                break;
            case 105:
                index = 12;
                break;
            case 106:
                index = 13;
                break;
            case 107:
                index = 14;
                break;
        }

        return index;
    }

}
