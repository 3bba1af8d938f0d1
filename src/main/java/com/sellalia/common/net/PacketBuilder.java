/*
 * Builds the tagged request records that the trading, login, bank-transfer and news calls send.
 * Each static builder creates a new RecordTable, or a WideRecordTable in the two web variants,
 * copies fields from one request bean or from its arguments into numbered tags, and returns the
 * table. The builders keep no shared state beyond the log tag, so they can be called in any order.
 * Tag numbers only mean something within one builder: for example, 21 holds the trade side in
 * order packets, the cancel flag in buildEntrustStatusPacket and the device description in
 * buildLoginInfoPacket. Most account-bound packets put the fund account under 1 and the password
 * under 2, while the wide variants put the fund account under 148. Several builders also log
 * request fields, printing a fixed mask where the password would go.
 */
package com.sellalia.common.net;

import android.os.Build;
import android.text.TextUtils;

import com.sellalia.common.bean.AccountFundInfo;
import com.sellalia.common.bean.AccountQueryRequest;
import com.sellalia.common.bean.HolderContractQueryRequest;
import com.sellalia.common.bean.AccountRequest;
import com.sellalia.common.bean.AgreementQueryRequest;
import com.sellalia.common.bean.BankInfo;
import com.sellalia.common.bean.CancelOrderRequest;
import com.sellalia.common.bean.CertifyRequest;
import com.sellalia.common.bean.CodeBean;
import com.sellalia.common.bean.DetailBean;
import com.sellalia.common.bean.ExerciseOrderRequest;
import com.sellalia.common.bean.GpTransferQueryBean;
import com.sellalia.common.bean.HoldingBean;
import com.sellalia.common.bean.HoldingQueryBean;
import com.sellalia.common.bean.HoldingsRequest;
import com.sellalia.common.bean.HqLoginRequest;
import com.sellalia.common.bean.LoginRequest;
import com.sellalia.common.bean.MaxAmountQuery;
import com.sellalia.common.bean.ModifyPwdRequest;
import com.sellalia.common.bean.OrderBean;
import com.sellalia.common.bean.OrderRequest;
import com.sellalia.common.bean.PositionQueryRequest;
import com.sellalia.common.bean.RangeBean;
import com.sellalia.news.NewsQuery;
import com.sellalia.utils.Logger;

public class PacketBuilder {
    /**
     * Log tag for every Logger call here; it is the only static field the builders read.
     */
    private static final String TAG = PacketBuilder.class.getSimpleName();

    /**
     * Writes version and passport as strings and the other seven fields as ints. The log lines
     * also print phone and deviceToken, which this method does not put in the table, and print a
     * fixed mask in place of the password.
     */
    public static RecordTable buildSessionInfoPacket(HqLoginRequest request) {
        RecordTable reportInfo = new RecordTable();
        reportInfo.putString(20, request.version);
        reportInfo.putInt(59, request.osType);
        reportInfo.putInt(60, request.product);
        reportInfo.putInt(51, request.qsdm);
        reportInfo.putInt(68, request.yybdm);
        reportInfo.putString(71, request.passport);
        reportInfo.putInt(72, request.pmdType);
        reportInfo.putInt(73, request.pmdVersion);
        reportInfo.putInt(80, request.ext);
        Logger.info(TAG, "version: " + request.version);
        Logger.info(TAG, "osType: " + request.osType);
        Logger.info(TAG, "product: " + request.product);
        Logger.info(TAG, "loginInfo.qsdm: " + request.qsdm);
        Logger.info(TAG, "loginInfo.yybdm: " + request.yybdm);
        Logger.info(TAG, "loginInfo.phone: " + request.phone);
        Logger.info(TAG, "loginInfo.password: ******");
        Logger.info(TAG, "loginInfo.deviceToken: " + request.deviceToken);
        Logger.info(TAG, "passport: " + request.passport);
        Logger.info(TAG, "pmd_type: " + request.pmdType);
        Logger.info(TAG, "pmd_version: " + request.pmdVersion);
        Logger.info(TAG, "ext: " + request.ext);
        return reportInfo;
    }

    /**
     * Compared with buildSessionInfoPacket, version is written as an int and yybdm as a string
     * under the same tag 68. Tag 21 comes from the device, not the request, as
     * "<model>:<release>". The password goes raw under 23 but is logged only as a mask.
     */
    public static RecordTable buildLoginInfoPacket(CertifyRequest request) {
        RecordTable loginInfo = new RecordTable();
        loginInfo.putInt(59, request.platform);
        loginInfo.putInt(60, request.product);
        loginInfo.putInt(20, request.version);
        loginInfo.putString(21, Build.MODEL + ":" + Build.VERSION.RELEASE);
        loginInfo.putString(47, request.deviceId);
        loginInfo.putString(33, request.phone);
        loginInfo.putInt(51, request.qsdm);
        loginInfo.putString(68, request.yybdm);
        loginInfo.putString(23, request.password);
        loginInfo.putString(67, request.deviceToken);
        Logger.info(TAG, "product: " + request.product + ", platform: " + request.platform);
        Logger.info(TAG, "loginInfo.deviceid: " + request.deviceId);
        Logger.info(TAG, "loginInfo.qsdm: " + request.qsdm);
        Logger.info(TAG, "loginInfo.yybdm: " + request.yybdm);
        Logger.info(TAG, "loginInfo.version: " + request.version);
        Logger.info(TAG, "loginInfo.phone: " + request.phone);
        Logger.info(TAG, "loginInfo.password: ******");
        Logger.info(TAG, "loginInfo.deviceToken: " + request.deviceToken);
        return loginInfo;
    }

    /**
     * Writes only the credential pair, fund account under 1 and password under 2.
     * buildAccountHeaderPacket builds the same table from the same bean, so a change to one does
     * not carry over to the other.
     */
    public static RecordTable buildAccountPacket(AccountRequest request) {
        RecordTable accountInfo = new RecordTable();
        accountInfo.putString(1, request.fundAccount);
        accountInfo.putString(2, request.password);
        return accountInfo;
    }

    public static RecordTable buildAccountHeaderPacket(AccountRequest request) {
        RecordTable accountInfo = new RecordTable();
        accountInfo.putString(1, request.fundAccount);
        accountInfo.putString(2, request.password);
        return accountInfo;
    }

    /**
     * Writes item as a string under 20 and key as an int under 23. buildIndexPacket writes tag 23
     * on its own.
     */
    public static RecordTable buildKeyValuePacket(String item, int key) {
        RecordTable accountInfo = new RecordTable();
        accountInfo.putString(20, item);
        accountInfo.putInt(23, key);
        return accountInfo;
    }

    public static RecordTable buildIndexPacket(int mode) {
        RecordTable accountInfo = new RecordTable();
        accountInfo.putInt(23, mode);
        return accountInfo;
    }

    /**
     * Puts the date range under 35 and 36. buildOrderQueryPacket takes the same bean type but
     * writes the dates under 66 and 67, so the choice of builder decides which tags carry the
     * range.
     */
    public static RecordTable buildOrderPacket(OrderBean request) {
        RecordTable accountInfo = new RecordTable();
        accountInfo.putString(1, request.fundAccount);
        accountInfo.putString(2, request.password);
        accountInfo.putString(35, request.startDate);
        accountInfo.putString(36, request.endDate);
        return accountInfo;
    }

    /**
     * Writes the query type as an int under 22, the tag buildTradePacket also uses for its query
     * type.
     */
    public static RecordTable buildQueryPacket(AccountQueryRequest request) {
        RecordTable orderInfo = new RecordTable();
        orderInfo.putString(1, request.fundAccount);
        orderInfo.putString(2, request.password);
        orderInfo.putInt(22, request.queryType);
        return orderInfo;
    }

    /**
     * Adds the agreement type under 27 and locates the account by holder account under 5 and
     * market under 7, the same pair the order builders use.
     */
    public static RecordTable buildTradePacket(AgreementQueryRequest request) {
        RecordTable agreementInfo = new RecordTable();
        agreementInfo.putString(1, request.fundAccount);
        agreementInfo.putString(2, request.password);
        agreementInfo.putInt(22, request.queryType);
        agreementInfo.putInt(27, request.agreementType);
        agreementInfo.putString(5, request.holderAccount);
        agreementInfo.putInt(7, request.market);
        return agreementInfo;
    }

    /**
     * Copies credentials plus the order row's fields: four codes as strings under 20 to 23 and the
     * holder account under 5.
     */
    public static RecordTable buildQuotePacket(CancelOrderRequest request) {
        RecordTable deleteInfo = new RecordTable();
        deleteInfo.putString(1, request.fundAccount);
        deleteInfo.putString(2, request.password);
        // The cancel screen fills these from the same tags of its 146/222 row (7, 20, 21, 62, 63).
        deleteInfo.putInt(7, request.orderSerialNo);
        deleteInfo.putString(20, request.marketCode);
        deleteInfo.putString(21, request.tradeCode);
        deleteInfo.putString(22, request.shareholderCode);
        deleteInfo.putString(23, request.attachedUnit);
        deleteInfo.putString(5, request.holderAccount);
        return deleteInfo;
    }

    /**
     * Wide counterpart of buildQuotePacket with its own tags. The fund account goes under 148
     * instead of 1; the group number, entrust number and open/close flag go under 22, 193 and
     * 237, the tags the exercise-cancel screen reads them from in its SDBF row.
     */
    public static WideRecordTable buildQuoteWebPacket(CancelOrderRequest request) {
        WideRecordTable deleteInfo = new WideRecordTable();
        deleteInfo.putString(148, request.fundAccount);
        deleteInfo.putString(2, request.password);
        deleteInfo.putInt(22, request.groupNo);
        deleteInfo.putString(193, request.entrustNo);
        deleteInfo.putString(237, request.openCloseFlag);
        return deleteInfo;
    }

    /**
     * Puts the query type under 25, whereas buildQueryPacket and buildTradePacket put theirs under
     * 22.
     */
    public static RecordTable buildCancelPacket(PositionQueryRequest request) {
        RecordTable deleteInfo = new RecordTable();
        deleteInfo.putString(1, request.fundAccount);
        deleteInfo.putString(2, request.password);
        deleteInfo.putInt(25, request.queryType);
        return deleteInfo;
    }

    /**
     * An automatic exercise setting (146/231), on buildEntrustPacket's tags except 31 and 26. 22,
     * 23, 25, 28 and 30 are also the fields 146/232 lists a setting under; 24 is its strategy type.
     */
    public static RecordTable buildFundPacket(ExerciseOrderRequest request) {
        RecordTable deleteInfo = new RecordTable();
        deleteInfo.putString(1, request.fundAccount);
        deleteInfo.putString(2, request.password);
        deleteInfo.putString(5, request.holderAccount);
        deleteInfo.putString(20, request.code);
        deleteInfo.putString(21, request.underlyingCode);
        deleteInfo.putInt(7, request.market);
        deleteInfo.putString(22, request.agreementQuantity);
        deleteInfo.putString(23, request.strategyValue);
        deleteInfo.putInt(24, request.strategyType);
        deleteInfo.putInt(25, request.settingWay);
        deleteInfo.putString(28, request.contractType);
        deleteInfo.putInt(30, request.operType);
        return deleteInfo;
    }

    /**
     * Uses the locating tags 1, 2, 5, 20 and 7 shared with buildFundPacket and the order builders,
     * with nothing else added.
     */
    public static RecordTable buildStockPacket(HolderContractQueryRequest request) {
        RecordTable stockInfo = new RecordTable();
        stockInfo.putString(1, request.fundAccount);
        stockInfo.putString(2, request.password);
        stockInfo.putString(5, request.holderAccount);
        stockInfo.putString(20, request.code);
        stockInfo.putInt(7, request.market);
        return stockInfo;
    }

    /**
     * Sends the current credentials under 1 and 2 with the old and new passwords under 20 and 21
     * and the password type under 22; none of these values is logged.
     */
    public static RecordTable buildAccountInfoPacket(ModifyPwdRequest request) {
        RecordTable accountInfo = new RecordTable();
        accountInfo.putString(1, request.fundAccount);
        accountInfo.putString(2, request.password);
        accountInfo.putString(20, request.oldPwd);
        accountInfo.putString(21, request.newPwd);
        accountInfo.putInt(22, request.pwdType);
        return accountInfo;
    }

    /**
     * Writes the same tags and values as buildEntrustPacket except tag 28, so no quantity is sent.
     */
    public static RecordTable buildOptionPacket(MaxAmountQuery request) {
        RecordTable optionInfo = new RecordTable();
        optionInfo.putString(1, request.fundAccount);
        optionInfo.putString(2, request.password);
        optionInfo.putString(5, request.holderAccount);
        optionInfo.putString(20, request.code);
        optionInfo.putInt(7, request.market);
        optionInfo.putInt(21, request.direction);
        optionInfo.putInt(22, request.openClose);
        optionInfo.putInt(23, request.orderType);
        optionInfo.putInt(24, request.exerciseType);
        optionInfo.putString(25, request.price);
        optionInfo.putInt(31, request.coveredFlag);
        optionInfo.putInt(26, request.limitFlag);
        optionInfo.putInt(30, request.entrustProperty);
        return optionInfo;
    }

    /**
     * Builds the full order layout: side 21, open/close 22, order type 23, exercise type 24, price
     * as the request's string under 25, quantity as an int under 28, then covered flag 31, limit
     * flag 26 and entrust property 30.
     */
    public static RecordTable buildEntrustPacket(OrderRequest request) {
        RecordTable entrustInfo = new RecordTable();
        entrustInfo.putString(1, request.fundAccount);
        entrustInfo.putString(2, request.password);
        entrustInfo.putString(5, request.holderAccount);
        entrustInfo.putString(20, request.code);
        entrustInfo.putInt(7, request.market);
        entrustInfo.putInt(21, request.direction);
        entrustInfo.putInt(22, request.openClose);
        entrustInfo.putInt(23, request.orderType);
        entrustInfo.putInt(24, request.exerciseType);
        entrustInfo.putString(25, request.price);
        entrustInfo.putInt(28, request.quantity);
        entrustInfo.putInt(31, request.coveredFlag);
        entrustInfo.putInt(26, request.limitFlag);
        entrustInfo.putInt(30, request.entrustProperty);
        return entrustInfo;
    }

    /**
     * Writes only nine of buildEntrustPacket's tags (1, 2, 5, 20, 7, 21, 24, 25, 28), leaving out
     * open/close, order type and the three flags. It then writes one debug line of the same fields
     * with the password masked.
     */
    public static RecordTable buildEntrustLogPacket(OrderRequest request) {
        RecordTable entrustInfo = new RecordTable();
        entrustInfo.putString(1, request.fundAccount);
        entrustInfo.putString(2, request.password);
        entrustInfo.putString(5, request.holderAccount);
        entrustInfo.putString(20, request.code);
        entrustInfo.putInt(7, request.market);
        entrustInfo.putInt(21, request.direction);
        entrustInfo.putInt(24, request.exerciseType);
        entrustInfo.putString(25, request.price);
        entrustInfo.putInt(28, request.quantity);

        Logger.debug(TAG, request.fundAccount + "交易秘密:******" +
                "股东帐号" + request.holderAccount +
                "期权合约代码" + request.code +
                "交易市场" + request.market +
                "买卖类别" + request.direction +
                "行权类型" + request.exerciseType +
                "委托价格" + request.price +
                "委托数量" + request.quantity);
        return entrustInfo;
    }

    /**
     * Uses a layout separate from the other two login builders: branch code under 4, account under
     * 20, password under 24, device token under 2 and the device description under 47.
     */
    public static RecordTable buildLoginPacket(LoginRequest request) {
        Logger.info(TAG, "phone:" + request.phone + "version:" + request.version);

        RecordTable loginInfo = new RecordTable();
        Logger.verbose(TAG, "营业部代码" + request.branchCode);
        loginInfo.putString(4, request.branchCode);
        loginInfo.putString(20, request.account);
        loginInfo.putString(24, request.password);
        loginInfo.putInt(7, request.netId);
        loginInfo.putString(22, request.ipAddress);
        // Tag 41 is always the constant 2, whatever the request holds.
        loginInfo.putInt(41, 2);
        loginInfo.putString(33, request.phone);
        packShortPair(1, 1);
        // Tag 45 is read from a fixed four-byte array at offset 0, so every call sends the same
        // value.
        loginInfo.putInt(45, BinaryIo.readInt(new byte[]{0x01, 0x01, 5, 0}, 0));
        loginInfo.putString(46, request.version);
        loginInfo.putString(47, Build.MODEL + ":" + Build.VERSION.RELEASE);
        loginInfo.putString(2, request.deviceToken);
        // TextUtils.isEmpty treats null and "" alike, so a missing bank id, id type or source id
        // is sent as an empty string instead of being left out.
        loginInfo.putString(43, TextUtils.isEmpty(request.bankId) ? "" : request.bankId);
        loginInfo.putString(44, TextUtils.isEmpty(request.userIdType) ? "" : request.userIdType);
        loginInfo.putString(48, TextUtils.isEmpty(request.sourceId) ? "" : request.sourceId);
        loginInfo.putInt(49, request.extraInfo);
        loginInfo.putInt(54, request.onlineTime);
        loginInfo.putInt(55, request.onlineFlow);

        return loginInfo;
    }

    /**
     * Shifts high into the upper 16 bits and ORs in low; packShortPair(1, 1) gives 65536 | 1 =
     * 65537. low is not masked, so a negative low such as -1 sign-fills the upper half and the
     * result is -1 whatever high is. Bits of high above 15 shift out of the int.
     */
    public static int packShortPair(int high, int low) {
        return high << 16 | low;
    }

    /**
     * Maps the positional arguments straight to tags: branch under 1, requestId under 7, pwd under
     * 20 and fee under 5, with no checks and no logging.
     */
    public static RecordTable buildTransferPacket(String branch, int requestId, String pwd, String fee) {
        RecordTable transferInfo = new RecordTable();
        transferInfo.putString(1, branch);
        transferInfo.putInt(7, requestId);
        transferInfo.putString(20, pwd);
        transferInfo.putString(5, fee);
        return transferInfo;
    }

    /**
     * Writes the same credentials as buildOrderPacket but puts the dates under 66 and 67.
     * buildAccountOptionPacket uses this pair for option history trades.
     */
    public static RecordTable buildOrderQueryPacket(OrderBean request) {
        RecordTable orderInfo = new RecordTable();
        orderInfo.putString(1, request.fundAccount);
        orderInfo.putString(2, request.password);
        orderInfo.putString(66, request.startDate);
        orderInfo.putString(67, request.endDate);
        return orderInfo;
    }

    /**
     * Adds the trade type as an int under 21 to the locating tags of buildStockPacket.
     */
    public static RecordTable buildHoldingPacket(HoldingBean request) {
        RecordTable holdingInfo = new RecordTable();
        holdingInfo.putString(1, request.fundAccount);
        holdingInfo.putString(2, request.password);
        holdingInfo.putString(5, request.holderAccount);
        holdingInfo.putString(20, request.code);
        holdingInfo.putInt(7, request.market);
        holdingInfo.putInt(21, request.tradeType);
        return holdingInfo;
    }

    /**
     * Writes the credential pair alone, with the same tags as buildAccountPacket.
     */
    public static RecordTable buildSimplePacket(HoldingsRequest request) {
        RecordTable holdingsInfo = new RecordTable();
        holdingsInfo.putString(1, request.fundAccount);
        holdingsInfo.putString(2, request.password);
        return holdingsInfo;
    }

    /**
     * Writes the credential pair alone from a CodeBean; the bean's other fields are not read.
     */
    public static RecordTable buildCodePacket(CodeBean request) {
        RecordTable codeInfo = new RecordTable();
        codeInfo.putString(1, request.fundAccount);
        codeInfo.putString(2, request.password);
        return codeInfo;
    }

    /**
     * Follows buildHoldingPacket's layout and adds the quantity as a string under 23.
     */
    public static RecordTable buildDetailPacket(DetailBean request) {
        RecordTable requestInfo = new RecordTable();
        requestInfo.putString(1, request.fundAccount);
        requestInfo.putString(2, request.password);
        requestInfo.putString(5, request.holderAccount);
        requestInfo.putString(20, request.code);
        requestInfo.putInt(7, request.market);
        requestInfo.putInt(21, request.tradeType);
        requestInfo.putString(23, request.quantity);
        return requestInfo;
    }

    /**
     * Here the contract code goes under 8 and the price under 20, unlike buildEntrustPacket where
     * they sit under 20 and 25. mode goes under 6, refNo under 22 and the covered flag under 33
     * instead of 31.
     */
    public static RecordTable buildOrderDetailPacket(OrderRequest request, int mode, String refNo) {
        RecordTable entrustInfo = new RecordTable();
        entrustInfo.putString(5, request.holderAccount);
        entrustInfo.putInt(7, request.market);
        entrustInfo.putInt(6, mode);
        entrustInfo.putString(22, refNo);
        entrustInfo.putString(1, request.fundAccount);
        entrustInfo.putString(2, request.password);
        entrustInfo.putString(8, request.code);
        entrustInfo.putString(20, request.price);
        entrustInfo.putInt(21, request.direction);
        entrustInfo.putInt(33, request.coveredFlag);
        return entrustInfo;
    }

    /**
     * Puts pageSize under 6 with the credentials; there is no start index.
     */
    public static RecordTable buildPagedPacket(GpTransferQueryBean request, int pageSize) {
        RecordTable queryInfo = new RecordTable();
        queryInfo.putString(1, request.fundAccount);
        queryInfo.putString(2, request.password);
        queryInfo.putInt(6, pageSize);
        return queryInfo;
    }

    /**
     * Shares buildOrderDetailPacket's tags 1, 2, 5, 7, 8, 20, 21 and 22. It puts mode under 24
     * instead of 6, adds the quantity under 23 and sends no covered flag.
     */
    public static RecordTable buildOrderDetailExtPacket(OrderRequest request, int mode, String refNo) {
        RecordTable entrustInfo = new RecordTable();
        entrustInfo.putString(5, request.holderAccount);
        entrustInfo.putInt(7, request.market);
        entrustInfo.putString(22, refNo);
        entrustInfo.putString(1, request.fundAccount);
        entrustInfo.putString(2, request.password);
        entrustInfo.putString(8, request.code);
        entrustInfo.putString(20, request.price);
        entrustInfo.putInt(23, request.quantity);
        entrustInfo.putInt(21, request.direction);
        entrustInfo.putInt(24, mode);
        return entrustInfo;
    }

    /**
     * Writes the dates under 31 and 32 even when they are null, unlike buildBatchDetailPacket,
     * which checks them.
     */
    public static RecordTable buildFundRangePacket(AccountFundInfo request) {
        RecordTable queryInfo = new RecordTable();
        queryInfo.putString(1, request.fundAccount);
        queryInfo.putString(2, request.password);
        queryInfo.putString(31, request.startDate);
        queryInfo.putString(32, request.endDate);
        return queryInfo;
    }

    /**
     * Paging uses start index 11 and row count 12. The date tags 31 and 32 are written only when
     * both dates are non-null, so a request with only one date set sends neither.
     */
    public static RecordTable buildBatchDetailPacket(com.sellalia.common.bean.AccountFundInfo request) {
        RecordTable queryInfo = new RecordTable();
        queryInfo.putString(1, request.fundAccount);
        queryInfo.putString(2, request.password);
        queryInfo.putInt(11, request.startIndex);
        queryInfo.putInt(12, request.rowCount);
        if (request.startDate != null && request.endDate != null) {
            queryInfo.putString(31, request.startDate);
            queryInfo.putString(32, request.endDate);
        }
        return queryInfo;
    }

    /**
     * Logs the code and market, then writes the code under 8 (not 20), the market under 7 and the
     * paging start and count under 11 and 12.
     */
    public static RecordTable buildStockHoldingPacket(HoldingQueryBean request) {
        Logger.debug(TAG, "股票持仓[146,10]--->证券代码:" + request.code + "市场:" + request.market);
        RecordTable queryInfo = new RecordTable();
        queryInfo.putString(1, request.fundAccount);
        queryInfo.putString(2, request.password);
        queryInfo.putString(8, request.code);
        queryInfo.putInt(7, request.market);
        queryInfo.putInt(11, request.start);
        queryInfo.putInt(12, request.count);
        return queryInfo;
    }

    /**
     * Adds only the bank code under 20 to the credentials.
     */
    public static RecordTable buildTransferInfoPacket(BankInfo request) {
        RecordTable bankInfo = new RecordTable();
        bankInfo.putString(1, request.fundAccount);
        bankInfo.putString(2, request.password);
        bankInfo.putString(20, request.bankCode);
        return bankInfo;
    }

    /**
     * Writes the same seven tags as buildBankTransferPacket but leaves out bank account type 33
     * and certificate type 34. The amount stays a string under 22.
     */
    public static RecordTable buildTransferDetailPacket(BankInfo request) {
        RecordTable detailInfo = new RecordTable();
        detailInfo.putString(1, request.fundAccount);
        detailInfo.putString(2, request.password);
        detailInfo.putString(20, request.bankCode);
        detailInfo.putInt(13, request.transferType);
        detailInfo.putString(22, request.transferAmount);
        detailInfo.putInt(14, request.currencyType);
        detailInfo.putInt(6, request.queryType);
        return detailInfo;
    }

    public static RecordTable buildBankTransferPacket(BankInfo request) {
        RecordTable transferInfo = new RecordTable();
        transferInfo.putString(1, request.fundAccount);
        transferInfo.putString(2, request.password);
        transferInfo.putString(20, request.bankCode);
        transferInfo.putInt(13, request.transferType);
        transferInfo.putString(22, request.transferAmount);
        transferInfo.putInt(14, request.currencyType);
        transferInfo.putInt(6, request.queryType);
        transferInfo.putInt(33, request.bankAccountType);
        transferInfo.putInt(34, request.certType);

        // The log line masks the password and leaves out the transfer amount.
        Logger.verbose("证券银行互转" + "-zjzh:", request.fundAccount + "//" + "******" + "//" + request.transferType + "//" + request.currencyType + "//" +
                request.bankCode + "//" + request.queryType);
        return transferInfo;
    }

    /**
     * Tags 35, 58 and 69 are always written as empty strings, whatever the request holds, so they
     * are present but blank.
     */
    public static RecordTable buildTransferEmptyPacket(BankInfo request) {
        RecordTable bankInfo = new RecordTable();
        bankInfo.putString(1, request.fundAccount);
        bankInfo.putString(2, request.password);
        bankInfo.putString(35, "");
        bankInfo.putString(58, "");
        bankInfo.putString(69, "");
        return bankInfo;
    }

    /**
     * The holder account under 5 and the market under 7 locate the order whose entrust number and
     * cancel flag follow.
     */
    public static RecordTable buildEntrustStatusPacket(OrderRequest request) {
        RecordTable entrustInfo = new RecordTable();
        entrustInfo.putString(1, request.fundAccount);
        entrustInfo.putString(2, request.password);
        entrustInfo.putString(5, request.holderAccount);
        entrustInfo.putInt(7, request.market);
        // Entrust number goes under 10. Tag 21 holds the row's cancel flag here (column 35 of the
        // order list, as both stock cancel screens fill it), though order packets use 21 for the
        // trade side.
        entrustInfo.putString(10, request.entrustNo);
        entrustInfo.putString(21, request.cancelFlag);
        return entrustInfo;
    }

    /**
     * Puts the paging start and count under 11 and 12. The date tags are added only when both
     * dates are non-null, and in that case queryType must be non-null, otherwise equals throws a
     * NullPointerException.
     */
    public static RecordTable buildAccountOptionPacket(AccountRequest request) {
        RecordTable optionInfo = new RecordTable();
        optionInfo.putString(1, request.fundAccount);
        optionInfo.putString(2, request.password);
        // Start index and row count as the paging screens fill them (0 and 0 when unset).
        optionInfo.putInt(11, request.startIndex);
        optionInfo.putInt(12, request.count);
        if (request.startDate != null && request.endDate != null) {
            // The history-trade query type takes the 66/67 pair and any other type takes 35/36.
            // For example, with queryType "opt_期权历史成交" and both dates set, tags 66 and 67 are
            // written.
            if (request.queryType.equals("opt_期权历史成交")) {
                optionInfo.putString(66, request.startDate);
                optionInfo.putString(67, request.endDate);

            } else {
                optionInfo.putString(35, request.startDate);
                optionInfo.putString(36, request.endDate);
            }
        }
        return optionInfo;
    }

    /**
     * Wide mirror of buildAccountOptionPacket: the fund account goes under 148 and history dates
     * under 229 and 230 instead of 66 and 67. The other branch still uses 35 and 36, and the same
     * non-null queryType rule applies when both dates are set.
     */
    public static WideRecordTable buildAccountOptionWebPacket(AccountRequest request) {
        WideRecordTable optionInfo = new WideRecordTable();
        optionInfo.putString(148, request.fundAccount);
        optionInfo.putString(2, request.password);
        optionInfo.putInt(11, request.startIndex);
        optionInfo.putInt(12, request.count);
        if (request.startDate != null && request.endDate != null) {
            if (request.queryType.equals("opt_期权历史成交")) {
                optionInfo.putString(229, request.startDate);
                optionInfo.putString(230, request.endDate);

            } else {
                optionInfo.putString(35, request.startDate);
                optionInfo.putString(36, request.endDate);
            }
        }
        return optionInfo;
    }

    /**
     * Carries no credentials. Paging goes under 28 and 29 here, not the 11 and 12 used by the
     * account queries.
     */
    public static RecordTable buildNewsPacket(NewsQuery request) {
        RecordTable newsInfo = new RecordTable();
        newsInfo.putInt(26, request.newsType);
        newsInfo.putString(27, request.keyword);
        newsInfo.putInt(28, request.startIndex);
        newsInfo.putInt(29, request.count);
        return newsInfo;
    }

    /**
     * Writes one string under 22 and nothing else.
     */
    public static RecordTable buildStringPacket(String item) {
        RecordTable referTypeInfo = new RecordTable();
        referTypeInfo.putString(22, item);
        return referTypeInfo;
    }

    /**
     * Writes the code type alone under 72; buildRangePacket writes the same tag from
     * RangeBean.type.
     */
    public static RecordTable buildCodeIntPacket(int queryCodeType) {
        RecordTable requestInfo = new RecordTable();
        requestInfo.putInt(72, queryCodeType);
        return requestInfo;
    }

    /**
     * Adds the type id under 32 and the range start and count under 75 and 76 to tag 72.
     */
    public static RecordTable buildRangePacket(RangeBean request) {
        RecordTable rangeCodeInfo = new RecordTable();
        rangeCodeInfo.putInt(72, request.type);
        rangeCodeInfo.putInt(32, request.typeId);
        rangeCodeInfo.putInt(75, request.start);
        rangeCodeInfo.putInt(76, request.count);
        return rangeCodeInfo;
    }
}
