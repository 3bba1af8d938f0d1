/*
 * Decodes frames from the quote server and keeps the result of the latest completed response.
 * parseFrame checks the 16-byte header through FrameChecker, locks onto the first session id it
 * sees, decrypts and decompresses the body into a new buffer, and then picks a handler by main
 * type and child type. Each handler parses its body with PacketParser or RecordTable. Responses
 * that span several packages are gathered in app-level lists, pendingItems, stockBuffer or
 * packetBuffer until packageNo equals packageNum - 1. The handler then stores the response in
 * result and sets responseReady. Outgoing data goes through send, which starts a Connection on
 * demand and restarts the heartbeat timer; close stops both.
 */
package com.sellalia.common.net;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.base.BaseEvent;
import com.sellalia.common.bean.BlockInfo;
import com.sellalia.common.bean.KLine;
import com.sellalia.common.bean.KLineData;
import com.sellalia.common.bean.ListReport;
import com.sellalia.common.bean.MenuConfig;
import com.sellalia.common.bean.MenuItem;
import com.sellalia.common.bean.OptionListResponse;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.bean.TrendPoint;
import com.sellalia.common.bean.TrendData;
import com.sellalia.common.bean.TrendItem;
import com.sellalia.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

/**
 * result, responseReady and childType are overwritten by each frame that reaches a handler, so a
 * reader must take result before the next frame that completes a response.
 */
public class PacketProcessor {
    static final String TAG = PacketProcessor.class.getSimpleName();

    /**
     * 会话ID
     */
    public int sessionId;
    /**
     * Child type of the last frame that got past decryption and decompression; notifyError puts it
     * into the event it posts.
     */
    int childType;
    int pendingPage;
    /**
     * 响应数据已就绪
     */
    boolean responseReady;
    public int errorCode;
    /**
     * 数据
     */
    Object result;
    /**
     * Timer
     */
    private Timer heartbeatTimer;
    /**
     * 壓縮解壓
     */
    private LzwDecoder decompressor;
    /**
     * 發送封包
     */
    private Connection connection;
    public boolean heartbeatEnabled = true;
    public int[] buffer;
    public int retryCount;
    /**
     * Filled only by setKeys, which copies stringCount entries.
     */
    String[] keys;
    int stringCount = 0;
    /**
     * 通訊協議版本
     */
    int protocolVersion = 100;
    /**
     * Receives the -100 error messages from notifyError; handleMenuList also gives this handler to
     * app.mHqNet.
     */
    Handler handler;
    /**
     * The RecordTable being built by handleMultiPacket across packages; it is set back to null
     * after each completed response, so the next response starts with a new table.
     */
    private RecordTable packetBuffer;
    /**
     * Collects the raw bytes of (145,53) packages so their fields can be read once the last
     * package arrives.
     */
    private PacketWriter stockBuffer = new PacketWriter();
    /**
     * Collects (145,14) items across packages; it is cleared after the last package so the next
     * response starts empty.
     */
    private List<TrendItem> pendingItems = new ArrayList<TrendItem>();
    /**
     * 股票列表
     */
    private List<QuoteInfo> stockList = new ArrayList<QuoteInfo>();
    /**
     * Owns the shared lists mStockInfos, mTrendInfos, mKLineInfo and mTMenu that the handlers fill
     * and clear.
     */
    QlMobileApp app;

    /**
     * No Connection is made here; send creates one the first time it is called.
     */
    public PacketProcessor(QlMobileApp app) {
        this.app = app;
        decompressor = new LzwDecoder();
        buffer = new int[10];
    }

    /**
     * Copies the first length entries of keys; a length greater than keys.length throws
     * ArrayIndexOutOfBoundsException, and a length of 0 leaves an empty array.
     */
    public void setKeys(String[] keys, int length) {
        stringCount = length;
        this.keys = new String[stringCount];
        for (int i = 0; i < stringCount; i++) {
            this.keys[i] = keys[i];
        }
    }

    /**
     * 关闭
     */
    public void close() {
        // The field is set to null so that the next send builds and starts a new Connection.
        if (this.connection != null) {
            this.connection.close();
            this.connection = null;
        }
        // The timer field keeps its cancelled Timer; startHeartbeat cancels it again and replaces
        // it on the next send.
        if (this.heartbeatTimer != null)
            this.heartbeatTimer.cancel();
    }

    public boolean isConnected() {
        // False before the first send and after close, because connection is null in both cases.
        return this.connection != null && this.connection.isConnected();
    }

    /**
     * 设置
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
        // A null handler is allowed; notifyError then skips the message and only posts the event.
        if (handler == null) {
            Logger.debug(TAG, "handler is null!");
        }
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * parse frame
     */
    protected int parseFrame(byte[] data, int length) {
        // Every frame starts with a 16-byte header; a return of 0 tells the caller to wait for
        // more bytes.
        final int HEADER_LENGTH = 16;
        final int RESULT_INCOMPLETE = 0;
        if (length < HEADER_LENGTH) {
            Logger.error(TAG, "size < MC_FrameHead_LEN!");
            return RESULT_INCOMPLETE;
        }
        int result = RESULT_INCOMPLETE;
        PacketHeader head = new PacketHeader();
        // checkFrame fills head; a result of 0 or below is returned to the caller unchanged, and
        // only negative results are logged as errors.
        result = FrameChecker.checkFrame(data, length, head);
        if (result <= 0) {
            if (result < 0)
                Logger.error(TAG, "CheckData Error!!! " + result);
            return result;
        }
        // The first frame sets the session id; after that, a frame with a different id is rejected
        // with -10, and only setting the public field back to 0 accepts a new one.
        if (sessionId == 0) {
            sessionId = head.sessionId;
        } else if (sessionId != head.sessionId) {
            Logger.error(TAG, "SessionID Error!!! ----" + sessionId + " ===== " + head.sessionId);
            return -10;
        }
        int bodySize = head.bodyLength;
        Logger.info(TAG, "MainType: " + head.mainType + " ChildType: " + head.childType
                + "  ErrorFlag:" + head.errorFlag
                + "  ErrorCode" + head.errorCode + ";head.PageID=" + head.pageId);
        // A frame with pageId 1 clears responseReady and returns the full frame length without
        // decoding the body or calling any handler; the bodyLength range check below is not
        // applied here.
        if (head.pageId == 1) {
            responseReady = false;
            result = HEADER_LENGTH + head.bodyLength;
        } else if (head.errorFlag == 1) {
            result = -14;
        } else {
            // The body must fit in the received bytes: with length 100 the body may be at most 84
            // bytes, so a bodyLength of 90 returns -15.
            if (bodySize < 0 || bodySize > length - HEADER_LENGTH) {
                Logger.error(TAG, "bodyLength Error!!! " + bodySize);
                return -15;
            }
            // Decrypts in place, over the same region of data, so the copy steps below read plain
            // bytes.
            if (head.crypt == 1) {
                int size = Crypto.decrypt(data, HEADER_LENGTH, bodySize, data, HEADER_LENGTH,
                        bodySize, Crypto.key);
                if (size < 0) {
                    Logger.error(TAG, "Decrypt Error!!! " + size);
                    return size;
                }
                result = size;
            } else if (head.crypt == 0) {
                result = bodySize;
            } else {
                Logger.error(TAG, "head.crypt not support...");
                return -11;
            }
            // The output buffer is at least 9100 bytes: a 500-byte body gets 9100, and a
            // 12000-byte body gets 12000.
            byte[] pBufOut = new byte[Math.max(9100, bodySize)];
            // The compressed body is copied into a buffer with 100 spare bytes and expanded into
            // at most 9000 bytes; result becomes the expanded length, and a length of 0 or less
            // returns -12.
            if (head.zip == 1) {
                byte[] pBufIn = new byte[bodySize + 100];
                System.arraycopy(data, HEADER_LENGTH, pBufIn, 0, bodySize);
                result = this.decompressor.decompress(pBufIn, bodySize, pBufOut, 9000);
                if (result <= 0) {
                    Logger.error(TAG, "ExpandBuf Error!!!");
                    return -12;
                }
            } else if (head.zip == 0) {
                System.arraycopy(data, HEADER_LENGTH, pBufOut, 0, bodySize);
            } else {
                Logger.error(TAG, "head.zip not support...");
                return -13;
            }
            // A header version of 2 selects protocol version 101; any other value selects 100.
            if (head.version == 2) {
                this.protocolVersion = 101;
            } else {
                this.protocolVersion = 100;
            }
            // Recorded before dispatch so that an error reported while this frame is handled
            // carries its child type.
            childType = head.childType;
            // Frames of unknown types match no case and are still consumed, because the full frame
            // length is returned below.
            switch (head.mainType) {
                case 144:
                    switch (head.childType) {
                        case 6:
                        case 7: {
                            handleMultiPacket(pBufOut, result, head);
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                case 145:
                    switch (head.childType) {
                        case 10:
                            handleSimpleList(pBufOut, result);
                            break;
                        case 11:
                            handleStockRanking(pBufOut, result, head);
                            break;
                        case 12:
                            handleWatchList(pBufOut, result, head);
                            break;
                        case 14:
                            handleAccumulatedList(pBufOut, result, head);
                            break;
                        case 17:
                            handleWatchListUpdate(pBufOut, result, head);
                            break;
                        case 26:
                            // For child type 26, app.isForTxbj selects between a grouped-days
                            // result and rebuilding the app menu.
                            if (app.isForTxbj) {
                                handleGroupedDays(pBufOut, result);
                            } else {
                                handleMenuList(pBufOut, result);
                            }
                            break;
                        case 27:
                            handleStockReport(pBufOut, result, head);
                            break;
                        case 28:
                            handleContractReport(pBufOut, result, head);
                            break;
                        case 29:
                            handleBlockData(pBufOut, result, head);
                            break;
                        case 32:
                            handleKLineInfo(pBufOut, result, head);
                            break;
                        case 33:
                            handleTrendInfo(pBufOut, result, head);
                            break;
                        case 36:
                            handleSelfStockList(pBufOut, result, head);
                            break;
                        case 53:
                            handleUploadResult(pBufOut, result, head);
                            break;
                        case 81:
                        case 114:
                        case 115:
                            handleMultiPacket(pBufOut, result, head);
                            break;
                        case 82:
                            handleMultiPacket(pBufOut, result, head);
                            break;
                        case 110:
                            handleDualPacket(pBufOut, result, head);
                            break;
                        case 111:
                            handleMessage(pBufOut, result, head);
                            break;
                        case 112:
                            handleBinaryData(pBufOut, result, head);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            // On success the return value is the length of the frame on the wire, 16 + bodyLength,
            // not the decompressed length, so the caller can advance by exactly one frame.
            result = HEADER_LENGTH + head.bodyLength;
        }
        return result;
    }

    /**
     * 发送
     */
    public synchronized int send(byte[] data, int offset, int length) {
        // A missing or stopped Connection is replaced and started here; the method is
        // synchronized, so two threads cannot both create one.
        if (this.connection == null || !this.connection.running) {
            this.connection = new Connection(this);
            this.connection.running = true;
            this.connection.start();
        }
        // Each send restarts the heartbeat schedule, so the first heartbeat comes 30 seconds after
        // the most recent send.
        startHeartbeat();
        return this.connection.send(data, offset, length);
    }

    /**
     * 发送心跳
     */
    public int sendHeartbeat() {
        int result = 0;
        // Returns 0 without sending when heartbeats are off or close has run; the timer itself
        // keeps firing.
        if (!this.heartbeatEnabled || this.connection == null)
            return result;
        byte[] sendDataBuffer = new byte[9000];
        // Builds request 26 for the current session into a 9000-byte buffer and sends it at once,
        // bypassing the normal send path.
        int size = MessageBuilder.buildRequest26(sessionId, 0, 1, 0, 0, sendDataBuffer, 0);
        return this.connection.sendImmediately(sendDataBuffer, 0, size, true);
    }


    /**
     * 定时器心跳
     */
    private void startHeartbeat() {
        // The old timer must be cancelled first, or every send would leave one more timer running
        // heartbeats.
        if (this.heartbeatTimer != null)
            this.heartbeatTimer.cancel();
        this.heartbeatTimer = new Timer();
        // HqHeartbeatTask first runs 30000 ms after scheduling and then every 60000 ms.
        this.heartbeatTimer.schedule(new HqHeartbeatTask(this), 30000, 60000);
    }

    /**
     * 通知UI
     */
    void notifyError(int errorCode, String errorMessage) {
        if (handler != null) {
            Logger.info(TAG, "handler 通知 各页面 进行错误处理");
            // && binds tighter than ||, so the message is dropped when the code is 0 and the text
            // contains the timeout phrase, or when the text is empty; return also skips the event
            // post. With code 0, errorMessage must not be null.
            if (errorCode == 0 && errorMessage.contains("请求数据超时") || TextUtils.isEmpty(errorMessage)) {
                return;
            }
            // what is -100, arg1 is the error code, and obj is the message text.
            Message msg = handler.obtainMessage(-100, errorCode, 0, errorMessage);
            handler.sendMessage(msg);
        }
        // Posted when there is no handler or after the message is sent, with the current
        // childType.
        EventBus.getDefault().post(new BaseEvent(0, 102, childType, null));
    }

    /**
     * (145,26)按代码分组的日期
     */
    private void handleGroupedDays(byte[] buffer, int length) {
        // Items with the same code must be next to each other: for codes A(d1), A(d2), B(d3), the
        // A entry at index 1 is added with dates [d1, d2] when B appears, and B is added with [d3]
        // at the last index.
        List<MenuItem> tmpList = PacketParser.parseMenuItems(buffer, length);
        MenuConfig config = new MenuConfig();
        String lastCode = "";
        List<Integer> listDates = new ArrayList<Integer>();
        int tIndex = 0;
        for (MenuItem item : tmpList) {
            if (!TextUtils.equals(lastCode, item.code)) {
                // At index 0 there is no earlier run to close, so nothing is added yet.
                if (tIndex != 0) {
                    MenuItem old = tmpList.get(tIndex - 1);
                    old.dates.clear();
                    old.dates.addAll(listDates);
                    config.items.add(old);
                }
                listDates.clear();
                listDates.add(item.date);
            } else {
                listDates.add(item.date);
            }
            // The last item closes the final run, because no later code change will add it; an
            // empty list adds nothing and yields an empty MenuConfig.
            if (tIndex == tmpList.size() - 1) {
                MenuItem old = tmpList.get(tIndex);
                old.dates.clear();
                old.dates.addAll(listDates);
                config.items.add(old);
            }
            lastCode = item.code;
            tIndex++;
        }
        result = config;
        responseReady = true;
    }


    /**
     * (145,26)菜单
     */
    private void handleMenuList(byte[] buffer, int length) {
        // The app menu is rebuilt from scratch on each (145,26) reply; this path sets neither
        // result nor responseReady.
        app.mTMenu.items.clear();
        List<MenuItem> tmpList = PacketParser.parseMenuItems(buffer, length);
        List<QuoteInfo> quoteInfoList = new ArrayList<QuoteInfo>();
        String lastCode = "";
        List<Integer> listDates = new ArrayList<Integer>();
        int tIndex = 0;
        for (MenuItem item : tmpList) {
            // Each change of code also records one QuoteInfo with that market and code, which is
            // used for the quote request below.
            if (!TextUtils.equals(lastCode, item.code)) {
                QuoteInfo quoteInfo = new QuoteInfo();
                quoteInfo.market = item.market;
                quoteInfo.code = item.code;
                quoteInfoList.add(quoteInfo);
                if (tIndex != 0) {
                    MenuItem old = tmpList.get(tIndex - 1);
                    old.dates.clear();
                    old.dates.addAll(listDates);
                    app.mTMenu.items.add(old);
                }
                listDates.clear();
                listDates.add(item.date);
            } else {
                listDates.add(item.date);
            }
            if (tIndex == tmpList.size() - 1) {
                MenuItem old = tmpList.get(tIndex);
                old.dates.clear();
                old.dates.addAll(listDates);
                app.mTMenu.items.add(old);
            }
            lastCode = item.code;
            tIndex++;
        }
        // In debug builds each menu entry is logged with its code and dates separated by slashes.
        if (QlMobileApp.getInstance().getIsDebug()) {
            for (MenuItem item : app.mTMenu.items) {
                StringBuilder builder = new StringBuilder();
                builder.append("股票代码:");
                builder.append(item.code);
                builder.append("日期：");
                for (Integer day : item.dates) {
                    builder.append(day);
                    builder.append("/");
                }
                Logger.info(TAG, builder.toString());
            }
        }
        // Points app.mHqNet at this handler so the quote replies reach the same handler before the
        // request is sent.
        app.mHqNet.setHandler(handler);
        List<Integer> funcIDs = new ArrayList<Integer>();
        funcIDs.add(10);
        funcIDs.add(9);
        funcIDs.add(30);
        funcIDs.add(1);
        funcIDs.add(19);
        // Requests quotes for every code in the menu, using these five function ids.
        HqRequests.requestQuotes(app.mHqNet, quoteInfoList, funcIDs);
    }

    /**
     * (145,10)
     */
    private void handleSimpleList(byte[] buffer, int length) {
        // A single-package reply: it is parsed and marked ready at once.
        result = PacketParser.parseSimpleList(buffer, length);
        responseReady = true;
    }


    /**
     * (145,112)
     */
    private void handleBinaryData(byte[] buffer, int length, PacketHeader head) {
        // The whole body is loaded as one table, with no handling of packages.
        RecordTable packet = new RecordTable();
        packet.loadFrom(buffer, 0, length);
        result = packet;
        responseReady = true;
    }

    /**
     * (145,29)
     */
    private void handleBlockData(byte[] buffer, int length, PacketHeader head) {
        // Each package is parsed, but only the block from the final package becomes result.
        BlockInfo block = PacketParser.parseBlock(buffer, length);
        Logger.debug(TAG, "多包 PackageNo：" + head.packageNo + "PackageNum:" + head.packageNum);
        if (head.packageNo == head.packageNum - 1) {
            result = block;
            responseReady = true;
        }
    }

    /**
     * (145,14)
     */
    private void handleAccumulatedList(byte[] buffer, int length, PacketHeader head) {
        List<TrendItem> tmpList = PacketParser.parseReportItems(buffer, length);
        // Items are gathered across packages; the package numbers are not checked, so packages are
        // expected in order.
        pendingItems.addAll(tmpList);
        Logger.debug(TAG, "多包 PackageNo：" + head.packageNo + "PackageNum:" + head.packageNum);
        if (head.packageNo == head.packageNum - 1) {
            ListReport response = new ListReport();
            response.items.addAll(pendingItems);
            result = response;
            responseReady = true;
            pendingItems.clear();
        }
    }

    /**
     * (145,27)T型报表
     */
    private void handleStockReport(byte[] buffer, int length, PacketHeader head) {
        // Package 0 clears the shared list so that items from an earlier reply do not mix in.
        if (head.packageNo == 0) {
            app.mStockInfos.clear();
        }
        List<QuoteInfo> tmpList = PacketParser.parseTReport(buffer, length);
        app.mStockInfos.addAll(tmpList);
        Logger.debug(TAG, "多包 PackageNo：" + head.packageNo + "PackageNum:" + head.packageNum);
        if (head.packageNo == head.packageNum - 1) {
            OptionListResponse response = new OptionListResponse();
            response.stocks.addAll(app.mStockInfos);
            result = response;
            // Unlike the other list handlers, an empty report leaves responseReady false.
            responseReady = response.stocks.size() > 0;
            Logger.debug(TAG, "T型报表num：" + response.stocks.size());
            app.mStockInfos.clear();
        }
    }

    /**
     * (145,28)合约报表
     */
    private void handleContractReport(byte[] buffer, int length, PacketHeader head) {
        // Package 0 starts a new list in the shared mStockInfos.
        if (head.packageNo == 0)
            app.mStockInfos.clear();
        List<QuoteInfo> tmpList = PacketParser.parseContractReport(buffer, length);
        app.mStockInfos.addAll(tmpList);
        Logger.debug(TAG, "多包 PackageNo：" + head.packageNo + "PackageNum:" + head.packageNum);
        if (head.packageNo == head.packageNum - 1) {
            OptionListResponse response = new OptionListResponse();
            response.stocks.addAll(app.mStockInfos);
            result = response;
            responseReady = true;
            Logger.debug(TAG, "合约报表num：" + response.stocks.size());
            app.mStockInfos.clear();
        }
    }

    /**
     * (145,36)
     */
    private void handleSelfStockList(byte[] buffer, int length, PacketHeader head) {
        // Package 0 starts a new list; the finished response is a plain List of QuoteInfo rather
        // than an OptionListResponse.
        if (head.packageNo == 0)
            app.mStockInfos.clear();
        List<QuoteInfo> tmpList = PacketParser.parseSelfStockList(buffer, length);
        app.mStockInfos.addAll(tmpList);
        Logger.debug(TAG, "多包 PackageNo：" + head.packageNo + "PackageNum:" + head.packageNum);
        if (head.packageNo == head.packageNum - 1) {
            List<QuoteInfo> quoteInfoList = new ArrayList<QuoteInfo>();
            quoteInfoList.addAll(app.mStockInfos);
            result = quoteInfoList;
            responseReady = true;
            Logger.debug(TAG, "[145,36]--->num：" + quoteInfoList.size());
            app.mStockInfos.clear();
        }
    }

    /**
     * (145,11)
     */
    private void handleStockRanking(byte[] body, int length, PacketHeader head) {
        // This handler does not clear at package 0, so it relies on the list having been cleared
        // after the previous completed response.
        List<QuoteInfo> tmpList = PacketParser.parseRanking(body, length);
        app.mStockInfos.addAll(tmpList);
        Logger.debug(TAG, "多包 PackageNo：" + head.packageNo + "PackageNum:" + head.packageNum);
        if (head.packageNo == head.packageNum - 1) {
            OptionListResponse response = new OptionListResponse();
            response.stocks.addAll(app.mStockInfos);
            result = response;
            responseReady = true;
            Logger.debug(TAG, "[145,11]num：" + response.stocks.size());
            app.mStockInfos.clear();
        }
    }

    /**
     * (145, 12) 自选股
     */
    private void handleWatchList(byte[] buffer, int length, PacketHeader head) {
        if (head.packageNo == 0)
            app.mStockInfos.clear();
        List<QuoteInfo> tmpList = PacketParser.parseWatchList(buffer, length);
        app.mStockInfos.addAll(tmpList);
        Logger.debug(TAG, "多包 PackageNo：" + head.packageNo + "PackageNum:" + head.packageNum);
        if (head.packageNo == head.packageNum - 1) {
            OptionListResponse response = new OptionListResponse();
            response.stocks.addAll(app.mStockInfos);
            result = response;
            responseReady = true;
            Logger.debug(TAG, "自选num：" + response.stocks.size());
            app.mStockInfos.clear();
        }
    }

    /**
     * (145,17)自选
     */
    private void handleWatchListUpdate(byte[] buffer, int length, PacketHeader head) {
        // Like (145,11), this handler appends without clearing at package 0.
        List<QuoteInfo> tmpList = PacketParser.parseWatchListUpdate(buffer, length);
        app.mStockInfos.addAll(tmpList);
        Logger.debug(TAG, "多包 PackageNo：" + head.packageNo + "PackageNum:" + head.packageNum);
        if (head.packageNo == head.packageNum - 1) {
            OptionListResponse response = new OptionListResponse();
            response.stocks.addAll(app.mStockInfos);
            result = response;
            responseReady = true;
            Logger.debug(TAG, "自选num：" + response.stocks.size());
            app.mStockInfos.clear();
        }
    }

    /**
     * (145,33)
     */
    private void handleTrendInfo(byte[] buffer, int length, PacketHeader head) {
        // Trend points gather in app.mTrendInfos until the last package, which also clears the
        // list.
        List<TrendPoint> tmpList = PacketParser.parseTrends(buffer, length);
        app.mTrendInfos.addAll(tmpList);
        if (head.packageNo == head.packageNum - 1) {
            TrendData response = new TrendData();
            response.points.addAll(app.mTrendInfos);
            result = response;
            responseReady = true;
            app.mTrendInfos.clear();
        }
    }

    /**
     * (145,32)K线数据
     */
    private void handleKLineInfo(byte[] buffer, int length, PacketHeader head) {
        // K-line items gather in app.mKLineInfo until the last package, which also clears the
        // list.
        List<KLine> tmpList = PacketParser.parseKLines(buffer, length);
        app.mKLineInfo.addAll(tmpList);
        if (head.packageNo == head.packageNum - 1) {
            KLineData response = new KLineData();
            response.items.addAll(app.mKLineInfo);
            result = response;
            responseReady = true;
            app.mKLineInfo.clear();
        }
    }

    /**
     * (145,111)
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void handleMessage(byte[] buffer, int length, PacketHeader head) {
        // The body bytes are decoded as text and stored under "MESSAGE" before they are also parsed
        // as a table.
        String msg = new String(buffer, 0, length, java.nio.charset.StandardCharsets.UTF_8);
        app.spUtils.putString("MESSAGE", msg);
        // result is the table parsed from the same bytes, not the stored text.
        RecordTable packet = new RecordTable();
        packet.loadFrom(buffer, 0, length);
        result = packet;
        responseReady = true;
    }

    /**
     * (145,53)
     */
    private void handleUploadResult(byte[] buffer, int length, PacketHeader head) {
        // Package 0 empties the buffer before appending, so bytes from an earlier upload reply do
        // not carry over.
        if (head.packageNo == 0) {
            stockBuffer.reset();
            stockBuffer.append(buffer, length);
        } else {
            stockBuffer.append(buffer, length);
        }
        // Once all packages are present, the fields are read by index: 1 action, 2 user, 3 date
        // and time, 4 code list, and 5 update flag.
        if (head.packageNo + 1 == head.packageNum) {
            int actionType = stockBuffer.getInt(1);
            String nUserNo = stockBuffer.getString( 2);
            int nUpdateFlag = stockBuffer.getInt(5);
            int nUpdateDay = stockBuffer.getDate(3);
            int nUpdateTime = stockBuffer.getTime(3);
            String codelist = stockBuffer.getString(4);

            Logger.debug(TAG, "上传自选股[145,53]返回--->actionType = " + actionType
                    + ", user = " + nUserNo + ", date = " + nUpdateDay + " " + nUpdateTime
                    + ", nUpdateFlag = " + nUpdateFlag + ", codelist = " + codelist);
            // Only the update flag is kept as the result; the other fields are just logged.
            result = nUpdateFlag;
            responseReady = true;
        }
    }

    /**
     * (145,110)
     */
    private void handleDualPacket(byte[] buffer, int length, PacketHeader head) {
        // A table merged from this body becomes result first; handleMultiPacket then runs on the
        // same bytes and replaces result when its own response is complete.
        RecordTable packet = new RecordTable();
        packet.mergeBytes(buffer, 0, length);
        result = packet;
        responseReady = true;
        handleMultiPacket(buffer, length, head);
    }

    /**
     * 多包数据
     */
    private void handleMultiPacket(byte[] pBufBody, int length, PacketHeader head) {
        try {
            // Created on demand, because it is set to null after each completed response.
            if (packetBuffer == null)
                packetBuffer = new RecordTable();
            // With packageNum 3, package 0 loads the table, packages 1 and 2 merge into it, and
            // package 2 then publishes it.
            if (head.packageNum > 1) {
                if (head.packageNo == 0) {
                    packetBuffer.loadFrom(pBufBody, 0, length);
                } else {
                    packetBuffer.mergeBytes(pBufBody, 0, length);
                }
                if (head.packageNo == head.packageNum - 1) {
                    result = packetBuffer;
                    responseReady = true;
                    packetBuffer = null;
                }
            } else {
                // A single-package reply loads, publishes and releases the table in one step.
                packetBuffer.loadFrom(pBufBody, 0, length);
                result = packetBuffer;
                responseReady = true;
                packetBuffer = null;
            }
        } catch (Exception e) {
            // Parse failures are logged and swallowed: responseReady stays unchanged and
            // packetBuffer keeps any partly merged data.
            Logger.error(TAG, "reponse_MDBF--->" + e.toString());
        }
    }
}
