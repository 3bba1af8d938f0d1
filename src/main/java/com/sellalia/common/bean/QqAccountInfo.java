/*
 * Turns a trade login reply into in-memory account data and answers lookups from it.
 * loadAccountInfo fills basicInfo from the first table, and loadExtraInfo rebuilds accounts from
 * the second. getShareholderAccount then scans accounts by market. Each loader resets what it owns
 * before reading, so calling it again for a new login replaces the old values instead of mixing
 * them.
 */
package com.sellalia.common.bean;

import com.sellalia.common.net.RecordTable;

import java.util.ArrayList;
import java.util.List;

/**
 * A trade login (options: QlMobileApp.qqAccountInfo from TradeConnection; stocks:
 * QlMobileApp.gpAccountInfo from TradeClient): basic data and shareholder accounts. The 146/1
 * reply carries two MDBF tables back to back:
 * <ul>
 * <li>table 1, one row ({@link #loadAccountInfo}): field 1 fund account (资金账号), 3 customer
 * number (客户号), 4 branch code (营业部), 6 client name, 8 must-change-password flag ("1": the
 * auth password must be changed before trading);</li>
 * <li>table 2, one row per shareholder account ({@link #loadExtraInfo}): field 7 market (the
 * market code the trade requests send in field 7), field 5 shareholder account (股东账号).</li>
 * </ul>
 * The login screens then fill in what the user typed (password, auth code, auth type, account
 * type).
 */
public class QqAccountInfo {
    public AccountBasicInfo basicInfo = new AccountBasicInfo();
    public List<AccountEntry> accounts = new ArrayList<AccountEntry>();

    /**
     * The shareholder account of the given market (1 = Shanghai, 2 = Shenzhen), or "" when the
     * login reply listed none for it.
     */
    public String getShareholderAccount(int market) {
        // The first entry with a matching market wins, so a duplicate market in the reply never
        // shadows the earlier one.
        for (AccountEntry entry : accounts) {
            if (entry.market == market) {
                return entry.account;
            }
        }
        // An empty string rather than null, so callers can use the result without a null check.
        return "";
    }

    /** Table 1 into basicInfo: the reply fields are replaced, the typed ones are left for the screen. */
    public void loadAccountInfo(RecordTable table) {
        AccountBasicInfo info = basicInfo;
        // The reply fields are blanked first, so a reply with no row leaves empty values instead
        // of those of the previous login.
        info.fundAccount = "";
        info.customerNo = "";
        info.branchNo = "";
        info.name = "";
        info.modifyPwdFlag = "";
        // A negative seekFirst result means there is no row to read, and the blanks stay.
        if (table.seekFirst() >= 0) {
            info.fundAccount = table.getString(1);
            info.customerNo = table.getString(3);
            info.branchNo = table.getString(4);
            info.name = table.getString(6);
            info.modifyPwdFlag = table.getString(8);
        }
    }

    /** Table 2 into accounts (cleared first): one entry per shareholder account. */
    public void loadExtraInfo(RecordTable table) {
        // Cleared so that a repeated login does not append to the previous list.
        accounts.clear();
        int rows = table.getRowCount();
        for (int i = 0; i < rows; i++) {
            // seekRow makes row i the current row, which the following getInt and getString calls
            // read. For example, rows (market 1, account A) and (market 2, account B) give two
            // entries, and getShareholderAccount(2) returns B.
            table.seekRow(i);
            AccountEntry entry = new AccountEntry();
            entry.market = table.getInt(7);
            entry.account = table.getString(5);
            accounts.add(entry);
        }
    }
}
