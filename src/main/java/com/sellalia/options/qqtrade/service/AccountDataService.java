/*
 * Sends option-account requests over the app's trade network object and turns holdings result
 * tables into LockContract records held in one shared list. Every request takes the fund account
 * and password from the app's qqAccountInfo. A parse method clears and refills the list, then asks
 * for quotes for the same codes in the same order. fillStockNames later pairs those quotes with
 * records by position to fill blank names, and getRecords exposes the list.
 */
package com.sellalia.options.qqtrade.service;

import android.text.TextUtils;

import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.bean.AccountRequest;
import com.sellalia.common.bean.DetailBean;
import com.sellalia.common.bean.HoldingBean;
import com.sellalia.common.bean.HoldingsRequest;
import com.sellalia.common.bean.LockContract;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.net.HqRequests;
import com.sellalia.common.net.RecordTable;
import com.sellalia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class AccountDataService {

    private static final String TAG = AccountDataService.class.getSimpleName();
    private List<LockContract> records = new ArrayList<>();
    /**
     * Singleton read once at construction; account details are read from it at call time.
     */
    private QlMobileApp app;

    public AccountDataService() {
        this.app = QlMobileApp.getInstance();
    }

    public void queryFunds() {
        AccountRequest request = new AccountRequest();
        request.fundAccount = app.qqAccountInfo.basicInfo.fundAccount;
        request.password = app.qqAccountInfo.basicInfo.password;
        app.mTradeqqNet.queryCapital(request);
    }

    public void queryHoldings() {
        HoldingsRequest request = new HoldingsRequest();
        request.fundAccount = app.qqAccountInfo.basicInfo.fundAccount;
        request.password = app.qqAccountInfo.basicInfo.password;
        app.mTradeqqNet.queryHoldings(request);
    }

    /**
     * Requests the fixed field ids 9, 10 and 30 for every given code over the quote connection.
     */
    public void queryQuotes(List<QuoteInfo> codes) {
        List<Integer> fields = new ArrayList<>();
        fields.add(Integer.valueOf(9));
        fields.add(Integer.valueOf(10));
        fields.add(Integer.valueOf(30));
        HqRequests.requestQuotes(app.mHqNet, codes, fields);
    }

    /**
     * A null model sends nothing. An empty shareholder account on the record falls back to the
     * account's shareholder account for that market. isBuy picks trade type 43, otherwise 44, and
     * the volume text is sent unchanged through queryDetail.
     */
    public void placeOrderWithVolume(LockContract model, String volume, boolean isBuy) {
        if (model == null) return;
        DetailBean bean = new DetailBean();
        bean.fundAccount = app.qqAccountInfo.basicInfo.fundAccount;
        bean.password = app.qqAccountInfo.basicInfo.password;
        bean.market = model.market;
        bean.holderAccount = TextUtils.isEmpty(model.shareholderAccount) ? app.qqAccountInfo.getShareholderAccount(model.market) : model.shareholderAccount;
        bean.code = model.code;
        bean.tradeType = isBuy ? 43 : 44;
        bean.quantity = volume;
        Logger.info(TAG, "zjzh:" + bean.fundAccount + " market:" + bean.market + " gdzh:" + bean.holderAccount + " zqdm:" + bean.code + " mmlb" + bean.tradeType + " wtsl:" + bean.quantity);
        app.mTradeqqNet.queryDetail(bean);
    }

    /**
     * Same request fields as placeOrderWithVolume minus the quantity, sent through
     * queryHoldingDetail.
     */
    public void placeOrder(LockContract model, boolean isBuy) {
        if (model == null) return;
        HoldingBean bean = new HoldingBean();
        bean.fundAccount = app.qqAccountInfo.basicInfo.fundAccount;
        bean.password = app.qqAccountInfo.basicInfo.password;
        bean.market = model.market;
        bean.holderAccount = TextUtils.isEmpty(model.shareholderAccount) ? app.qqAccountInfo.getShareholderAccount(model.market) : model.shareholderAccount;
        bean.code = model.code;
        bean.tradeType = isBuy ? 43 : 44;
        app.mTradeqqNet.queryHoldingDetail(bean);
    }

    public void parseHoldingsAsc(RecordTable table) {
        // Cleared first so each table replaces the previous records instead of adding to them.
        records.clear();
        int recNum = table.getRowCount();
        List<QuoteInfo> codes = new ArrayList<>();
        for (int i = 0; i < recNum; i++) {
            table.seekRow(i);
            LockContract model = new LockContract();
            model.mainQuantity = table.getString(23);
            model.otherQuantity = table.getString(24);
            // Quantities are cut at the first dot, not rounded: "150.00" becomes "150" and "7.9"
            // becomes "7".
            if (model.mainQuantity.indexOf(".") != -1) {
                model.mainQuantity = model.mainQuantity.substring(0, model.mainQuantity.indexOf("."));
            }
            if (model.otherQuantity.indexOf(".") != -1) {
                model.otherQuantity = model.otherQuantity.substring(0, model.otherQuantity.indexOf("."));
            }
            model.name = table.getString(21);
            model.code = table.getString(20);
            model.market = table.getInt(7);
            model.shareholderAccount = table.getString(5);
            records.add(model);

            QuoteInfo detail = new QuoteInfo();
            detail.code = model.code;
            // The market int is narrowed to a byte for the quote request.
            detail.market = (byte) model.market;
            codes.add(detail);
        }
        // Called even for an empty table, with an empty code list.
        queryQuotes(codes);
    }

    /**
     * Same as parseHoldingsAsc except that columns 24 and 23 swap roles: the main quantity comes
     * from 24 and the other from 23.
     */
    public void parseHoldingsDesc(RecordTable table) {
        records.clear();
        int recNum = table.getRowCount();
        List<QuoteInfo> codes = new ArrayList<>();
        for (int i = 0; i < recNum; i++) {
            table.seekRow(i);
            LockContract model = new LockContract();
            model.mainQuantity = table.getString(24);
            model.otherQuantity = table.getString(23);
            if (model.mainQuantity.indexOf(".") != -1) {
                model.mainQuantity = model.mainQuantity.substring(0, model.mainQuantity.indexOf("."));
            }
            if (model.otherQuantity.indexOf(".") != -1) {
                model.otherQuantity = model.otherQuantity.substring(0, model.otherQuantity.indexOf("."));
            }
            model.name = table.getString(21);
            model.code = table.getString(20);
            model.market = table.getInt(7);
            model.shareholderAccount = table.getString(5);
            records.add(model);

            QuoteInfo detail = new QuoteInfo();
            detail.code = model.code;
            detail.market = (byte) model.market;
            codes.add(detail);
        }
        queryQuotes(codes);
    }

    /**
     * Pairs the i-th quote with the i-th record and fills a record's name only when it is empty
     * and the codes match; quotes beyond the record count are ignored. A null list leaves the
     * records as they are, and the same live list is returned either way.
     */
    public List<LockContract> fillStockNames(List<QuoteInfo> list) {
        if (list != null && list.size() >= 0) {
            int index = 0;
            for (QuoteInfo quote : list) {
                if (index >= records.size()) {
                    break;
                }
                if (TextUtils.isEmpty(records.get(index).name)
                        && TextUtils.equals(quote.code, records.get(index).code)) {
                    records.get(index).name = quote.name;
                }
                index++;
            }
            return records;
        }
        return records;
    }

    public List<LockContract> getRecords() {
        return records;
    }
}
