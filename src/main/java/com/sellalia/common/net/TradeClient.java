/*
 * Builds, encrypts and sends framed trade requests over a socket channel, and decodes the framed
 * replies. Senders fill a RecordTable and pass it to sendRequest, which arms the idle, heartbeat
 * and request timers and records currentSubType. It then serializes the table behind a 16-byte
 * header area, encrypts it with cryptKey (144/20 and 144/21 stay plain) and writes the frame.
 * handlePacket checks each incoming frame, decrypts it and, if needed, decompresses its body. It
 * then routes the body by main and sub type to a handler that stores the result in response and
 * sets responseReady. The key chain starts in login and is renewed when the sub type 0 reply
 * arrives.
 */
package com.sellalia.common.net;

import android.os.Handler;
import android.os.Message;

import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.bean.AccountFundInfo;
import com.sellalia.common.bean.BankInfo;
import com.sellalia.common.bean.GpTransferQueryBean;
import com.sellalia.common.bean.HoldingQueryBean;
import com.sellalia.common.bean.LoginRequest;
import com.sellalia.common.bean.ModifyPwdRequest;
import com.sellalia.common.bean.StockCodeQueryRequest;
import com.sellalia.common.bean.OrderRequest;
import com.sellalia.common.bean.SmsCodeRequest;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceFormatter;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class TradeClient {
    static final String TAG = TradeClient.class.getSimpleName();

    /**
     * ConnectThread replaces this and closeConnection sets it to null; send and isConnected treat
     * null as disconnected.
     */
    public SocketChannel channel;
    /**
     * Maps the sub type of each encrypted request to the request code sent with it. sendRequest
     * sets both to childCode, so each entry maps a sub type to itself.
     */
    public Map<Integer, Integer> requestCodes;
    public int requestCode;
    /**
     * Zero until the first decoded reply. handlePacket adopts that reply's session and rejects
     * later replies with a different one with -10; outgoing frames and heartbeats carry it.
     */
    public int sessionId;

    /**
     * Result of the last decoded reply. response is a RecordTable, an Integer or an error String
     * depending on the reply. responseStatus is 100 on success and 102 on a server error, and
     * responseReady tells whether response is complete.
     */
    Object response;
    boolean responseReady;
    int responseStatus;
    int responseSubType;

    /**
     * sendRequest clears this. handlePacket sets it on every frame error, on a server error, or
     * when a reply matches currentSubType. RequestTimeoutTask stays silent while it is set.
     */
    boolean errorFlag = false;
    int currentSubType = 0;
    private Timer requestTimer;
    private Timer keepAliveTimer;
    private Timer reconnectTimer;
    private Timer heartbeatTimer;
    private ConnectThread connectThread;
    private boolean reconnecting = false;
    /**
     * The connect list read by ConnectThread, filled only by sortAddresses; addressBuffer is its
     * scratch space.
     */
    String[] addresses;
    int addressCount;
    private String[] addressBuffer;
    private int sortCount;

    /**
     * Receives messages 202, 205 and 107 posted by the timer tasks, ConnectThread and sendRequest.
     */
    Handler handler;

    QlMobileApp app;
    private byte[] cryptKey;
    ByteBuffer buffer;
    private LzwDecoder decompressor;
    /**
     * Collects the pieces of a multi-package config file reply until the last piece arrives.
     */
    private ByteArrayOutputStream configBuffer;
    private boolean closed = false;
    /**
     * Table being assembled from a multi-package reply in handleMultiPacket; it is null again once
     * the reply is published.
     */
    private RecordTable pendingPacket;
    private boolean loggedIn = false;

    public TradeClient(QlMobileApp app) {
        this.app = app;
        this.requestCodes = new HashMap<Integer, Integer>();
        // Holds 16 key bytes plus the zero that is restored at index 16 after each key change.
        this.cryptKey = new byte[17];
        this.decompressor = new LzwDecoder();
        this.buffer = ByteBuffer.allocateDirect(8100);
        // Both address arrays have 10 slots, which is the cap that sortAddresses enforces.
        this.addressBuffer = new String[10];
        this.sortCount = 0;
        this.addresses = new String[10];
        this.addressCount = 0;
    }

    // Numeric addresses first, then host names
    public void sortAddresses(String[] hosts, int count) {
        // Makes two passes over the first count hosts. The first pass keeps entries starting with
        // a digit, the second keeps the rest, each in input order. Null or empty entries are
        // dropped, and so is anything beyond 10. E.g. {"hostA", "1x", "", "2y"} gives {"1x", "2y",
        // "hostA"} with addressCount 3.
        this.sortCount = 0;
        for (int i = 0; i < count; i++) {
            String str = hosts[i];
            if ((str == null) || (str.length() < 1))
                continue;
            char c = str.charAt(0);
            if ((c >= '0') && (c <= '9') && (this.sortCount < this.addressBuffer.length)) {
                this.addressBuffer[this.sortCount] = str;
                this.sortCount += 1;
            }
        }
        int i = 0;
        while (i < count) {
            String str = hosts[i];
            if ((str == null) || (str.length() < 1)) {
                i += 1;
                continue;
            }
            char c = str.charAt(0);
            if (((c < '0') || (c > '9')) && (this.sortCount < this.addressBuffer.length)) {
                this.addressBuffer[this.sortCount] = str;
                this.sortCount += 1;
            }
            i += 1;
        }
        // Only the sorted prefix is copied; slots of addresses beyond sortCount keep their earlier
        // values.
        for (i = 0; i < this.sortCount; i++) {
            this.addresses[i] = this.addressBuffer[i];
        }
        this.addressCount = this.sortCount;
    }

    public void connect() {
        // Runs on a new ConnectThread on each call, so this returns before the socket is ready;
        // the outcome arrives through the handler or the later login.
        this.connectThread = new ConnectThread(this);
        this.connectThread.start();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public synchronized void closeConnection() {
        Logger.info("trade", "closeConnect!");
        if (this.channel != null) {
            this.channel.close();
            this.channel = null;
        }
        // Cancelling a Timer is final, so each start method builds a fresh Timer rather than
        // reusing these.
        if (this.heartbeatTimer != null)
            this.heartbeatTimer.cancel();
        if (this.keepAliveTimer != null)
            this.keepAliveTimer.cancel();
        if (this.requestTimer != null) {
            this.requestTimer.cancel();
        }
        if (this.reconnectTimer != null)
            this.reconnectTimer.cancel();
    }

    public boolean isConnected() {
        if (this.channel != null) {
            return this.channel.isConnected();
        }
        return false;
    }

    protected int handlePacket(byte[] data, int size) {
        // Returns header plus body length for a decoded or skipped frame, 0 when there is no
        // usable frame, and a negative code on error. Every negative and zero path sets errorFlag
        // first.
        if (size < 16) {
            this.errorFlag = true;
            Logger.error("trade", "size < MC_FrameHead_LEN");
            return 0;
        }

        PacketHeader packetHead = new PacketHeader();
        // checkData fills packetHead. A negative result is passed back unchanged, and zero is
        // treated as no usable frame.
        int offset = FrameChecker.checkData(data, size, packetHead);
        if (offset < 0) {
            Logger.error("trade", "CheckData Error!!! ret = " + offset);
            this.errorFlag = true;
            return offset;
        }

        if (offset == 0) {
            this.errorFlag = true;
            return offset;
        }

        Logger.info(TAG, packetHead.mainType + ";" + packetHead.subType + ";head.Unused=" + packetHead.unused + ";head.PageID=" + packetHead.pageId);
        // Frames with pageId 1 are skipped without decoding: responseReady is cleared and only
        // their length is returned.
        if (packetHead.pageId == 1) {
            this.responseReady = false;
            return packetHead.bodyLength + 16;
        } else {
            if (this.sessionId == 0) {
                this.sessionId = packetHead.sessionId;
            } else if (this.sessionId != packetHead.sessionId) {
                Logger.error("trade", "SessionID Error!!!");
                this.errorFlag = true;
                return -10;
            }

            if ((packetHead.packageNum > 1) && (packetHead.packageNo > 0))
                Logger.info("trade", "Multi-Package!");
            int bodySize = packetHead.bodyLength;
            // The body must fit in what follows the 16-byte header; e.g. with size 100 the body
            // may be at most 84 bytes.
            if ((bodySize < 0) || (bodySize > size - 16)) {
                Logger.error("trade", "head.BodyLen Error!!!");
                this.errorFlag = true;
                return -14;
            }
            int ret;
            if (packetHead.crypt == 1) {
                // Decrypts the body in place. Frames 144/20 and 144/21 use Crypto.commonKey, and
                // every other encrypted frame uses the session cryptKey. The result of crypt
                // serves as the body length for the steps after it.
                ret = Crypto.crypt(data, 16, bodySize, data, 16, bodySize,
                        (packetHead.mainType != 144) || ((packetHead.subType != 20) && (packetHead.subType != 21))
                                ? this.cryptKey : Crypto.commonKey);

                if (ret < 0) {
                    Logger.error("trade", "Decrypt Error! " + ret);
                    this.errorFlag = true;
                    return ret;
                }
            } else {
                if (packetHead.crypt != 0) {
                    Logger.error("trade", "head.crypt not support...");
                    this.errorFlag = true;
                    return -11;
                }
                ret = bodySize;
            }

            // Decoded bodies go into a fresh 8100-byte array. Compressed input gets 100 bytes of
            // slack, and the decoder is given 8000 as its output limit.
            int unzipSize = 8100;
            byte[] unzipBuffer = new byte[unzipSize];

            if (packetHead.zip == 1) {
                byte[] zipBuffer = new byte[bodySize + 100];

                System.arraycopy(data, 16, zipBuffer, 0, bodySize);
                // After this, ret is the expanded length passed to the reply handlers; zero or
                // less is an error.
                ret = this.decompressor.decompress(zipBuffer, bodySize, unzipBuffer, unzipSize - 100);
                if (ret <= 0) {
                    Logger.error("trade", "ExpandBuf Error!!!");
                    this.errorFlag = true;
                    return -12;
                }
            } else {
                if (packetHead.zip != 0) {
                    Logger.error("trade", "head.zip not support...");
                    this.errorFlag = true;
                    return -13;
                }
                // Uncompressed bodies larger than the 8100-byte buffer are rejected rather than
                // copied.
                if (bodySize > unzipSize) {
                    Logger.error("trade", "head.BodyLen Error!!!");
                    this.errorFlag = true;
                    return -14;
                }
                System.arraycopy(data, 16, unzipBuffer, 0, bodySize);
            }

            // A server-reported error turns the body into text stored as response with status 102.
            // The method then returns the frame length as usual, except when the text equals one
            // specific message, which returns -1.
            if (packetHead.errorFlag == 1) {
                Logger.error(TAG, "head.ErrorFlag == 1 -- M: " + packetHead.mainType + " C: " + packetHead.subType);
                this.errorFlag = true;
                this.responseStatus = 102;
                this.response = PriceFormatter.bytesToString(unzipBuffer, 0, ret);
                this.responseSubType = packetHead.subType;
                Logger.error(TAG, "错误信息：" + this.response);
                this.responseReady = true;
                if (((String) this.response).equals("发送数据失败")) {
                    return -1;
                }
            } else {
                // On success, response starts empty with status 100. A reply whose sub type equals
                // the last one sent sets errorFlag, which keeps RequestTimeoutTask from reporting
                // a timeout.
                this.response = "";
                this.responseStatus = 100;
                this.responseSubType = packetHead.subType;
                if (this.responseSubType == this.currentSubType) {
                    this.errorFlag = true;
                }
                // Main type 0 clears responseReady, and 146 and 150 go to per-sub-type handlers.
                // Other main types, and 150 replies with other sub types, leave response as the
                // empty string and responseReady unchanged.
                switch (packetHead.mainType) {
                    case 0:
                        this.responseReady = false;
                        break;
                    case 146:
                        switch (packetHead.subType) {
                            case 26:
                                handleReply26(unzipBuffer, ret);
                                this.responseReady = true;
                                break;
                            case 27:
                                handleReply27(unzipBuffer, ret);
                                this.responseReady = true;
                                break;
                            case 40:
                                handleReply40(unzipBuffer, ret);
                                this.responseReady = true;
                                break;
                            case 43:
                                handleReply43(unzipBuffer, ret);
                                this.responseReady = true;
                                break;
                            case 44:
                                handleReply44(unzipBuffer, ret);
                                this.responseReady = true;
                                break;
                            case 41:
                                handleReply41(unzipBuffer, ret);
                                this.responseReady = true;
                                break;
                            case 28:
                                handleReply28(unzipBuffer, ret);
                                this.responseReady = true;
                                break;
                            case 1:
                                handleLoginReply(unzipBuffer, ret);
                                this.responseReady = true;
                                break;
                            case 0:
                                handleRandKey(unzipBuffer, ret);
                                this.responseReady = true;
                                break;
                            case 2:
                                handleReply2(unzipBuffer, ret);
                                this.responseReady = true;
                                break;
                            // responseReady is set on every piece of the config file, not only on
                            // the last one.
                            case 17:
                                handleConfigFile(unzipBuffer, ret, packetHead);
                                this.responseReady = true;
                                break;
                            case 10:
                                handleHoldingReply(unzipBuffer, ret);
                                this.responseReady = true;
                                break;
                            // Unlisted 146 sub types go through multi-package assembly, which sets
                            // responseReady itself only when the last piece arrives.
                            default:
                                handleMultiPacket(unzipBuffer, ret, packetHead);
                                break;
                        }
                        break;
                    case 150:
                        switch (packetHead.subType) {
                            case 121:
                                handleReply150_121(unzipBuffer, ret);
                                this.responseReady = true;
                                break;
                            case 122:
                                handleReply150_122(unzipBuffer, ret);
                                this.responseReady = true;
                                break;
                        }
                        break;
                }
            }
            return bodySize + 16;
        }
    }

    private void printPacket(RecordTable table) {
        // For each row, logs the value keyed by each field's type code, taking field index k
        // through getFieldType.
        if (null != table) {
            Logger.info("trade", "print_MDBF");
            int j = table.getRowCount();
            for (int i = 0; i < j; i++) {
                table.seekRow(i);
                String str = "";
                int n = table.getFieldCount();
                for (int k = 0; k < n; k++) {
                    int m = table.getFieldType(k);
                    str = str + table.getString(m) + ", ";
                }
                Logger.debug("trade", str);
            }
        }
    }

    public int send(byte[] buffer, int offset, int count) {
        // Returns 0 when there is no channel, otherwise whatever the channel write returns.
        if (this.channel != null) {
            return this.channel.write(buffer, offset, count);
        }
        return 0;
    }

    private void startHeartbeat() {
        // The first beat comes 30000 ms after this call and then one follows every 60000 ms; each
        // request restarts this schedule.
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
        }
        heartbeatTimer = new Timer();
        heartbeatTimer.schedule(new HeartbeatTask(this), 30000, 60000);
    }

    public int sendHeartbeat() {
        int ret = 0;
        // Sent only once the app reports login; otherwise it returns 0 without touching the
        // channel.
        if (app.isGpLogin) {
            try {
                RecordTable mdbfSendData = new RecordTable();
                mdbfSendData.putString(1, app.gpAccountInfo.basicInfo.fundAccount);
                mdbfSendData.putString(2, app.gpAccountInfo.basicInfo.password);
                byte[] buffer = new byte[2048];
                // The table is serialized after a 16-byte gap so the frame header can be written
                // in front of it in the same buffer.
                ret = mdbfSendData.serialize(0, 1, buffer, 16, buffer.length - 16);
                if (ret >= 0) {
                    ret = Crypto.crypt(buffer, 16, ret, buffer, 16, buffer.length - 16, cryptKey);
                }
                // The frame covers the header plus the encrypted body. Any exception, including
                // one from a null channel, is caught and yields 0.
                int send_data_len = FrameChecker.buildHeartbeatFrame(146, 2, 1, sessionId, 2, buffer, 0, ret + 16, 1);
                Logger.info(TAG, "SendHeartRequest-->MainType: 146 ChildType:2");
                ret = channel.write(buffer, 0, send_data_len);
            } catch (Exception e) {
                Logger.error(TAG, e.toString());
                ret = 0;
            }
        }
        return ret;
    }

    public int startIdleTimer() {
        // Every request except sub types 0 and 1 restarts this. If 10800000 ms pass without such a
        // request, IdleTimeoutTask posts message 202 once and cancels itself.
        if (keepAliveTimer != null) {
            keepAliveTimer.cancel();
        }
        keepAliveTimer = new Timer();
        keepAliveTimer.schedule(new IdleTimeoutTask(this), 10800000, 10800000);
        return 0;
    }

    private int startRequestTimer() {
        // Armed for each request. After 30000 ms RequestTimeoutTask fires once, unless a later
        // request has replaced this timer by then.
        if (requestTimer != null) {
            requestTimer.cancel();
        }
        requestTimer = new Timer();
        requestTimer.schedule(new RequestTimeoutTask(this), 30000, 30000);
        return 0;
    }

    protected int sendRequest(int mainCode, int childCode, RecordTable data) {
        // Sub types 0 and 1 (connect and login) are still allowed while reconnecting
        if (app.isGPDisconnect && (mainCode == 146) && (childCode != 0) && (childCode != 1)) {
            Logger.error("股票重连中。。。。请求数据无效,maintype==" + mainCode + ",subtype==" + childCode);
            return -1;
        }
        // With no live channel, the handler gets message 205 with the current sub type and nothing
        // is sent.
        if (channel == null || !channel.isConnected()) {
            Logger.info(TAG, "连接断开");
            Message msg = handler.obtainMessage(205, currentSubType, 0, "");
            handler.sendMessage(msg);
            return -1;
        }
        // Connect and login requests do not count as activity for the idle timer.
        if ((childCode != 0) && (childCode != 1)) {
            startIdleTimer();
        }
        startHeartbeat();
        // Reply matching depends on these two: handlePacket compares incoming sub types with
        // currentSubType, and RequestTimeoutTask reads errorFlag.
        currentSubType = childCode;
        errorFlag = false;
        startRequestTimer();
        byte[] buffer = new byte[2048];
        // The body starts at offset 16, leaving room for the header. A negative ret marks a failed
        // serialize and skips encryption.
        int ret = data.serialize(0, 1, buffer, 16, buffer.length - 16);
        requestCode = childCode;
        // These two types go out unencrypted, in line with handlePacket using the common key for
        // the same types.
        if ((mainCode == 144) && ((childCode == 20) || (childCode == 21))) {
            Logger.debug(TAG, "maintype==144 && (subtype==20 || subtype==21)");
            if (ret >= 0) {
                ret = FrameChecker.buildPlainFrame(mainCode, childCode, 0, sessionId, requestCode, buffer, 0, ret + 16, 1);
            }
        } else {
            if (ret >= 0) {
                // Encrypts the body in place with the session key; the result becomes the body
                // length given to buildFrame.
                ret = Crypto.crypt(buffer, 16, ret, buffer, 16, buffer.length - 16, cryptKey);
            }
            Logger.debug(TAG, "AddRequest--->mRequestCode = " + requestCode);
            requestCodes.put(Integer.valueOf(childCode), Integer.valueOf(requestCode));
            ret = FrameChecker.buildFrame(mainCode, childCode, 0, sessionId, requestCode, buffer, 0, ret + 16, 1);
        }
        return send(buffer, 0, ret);
    }

    public int login(String account) {
        int ret = 0;
        Logger.info(TAG, "开始股票交易连接[146,0]");
        // Sends sub type 0 under the initial key and then derives the session key from 1024 random
        // bytes. The order matters because sendRequest encrypts with whatever cryptKey holds at
        // the moment of the call.
        byte[] password = new byte[1025];
        Crypto.randomBytes(password, password.length - 1);
        password[(password.length - 1)] = 0;
        RecordTable mdbfSendData = new RecordTable();
        mdbfSendData.putString(20, account);
        mdbfSendData.putBytes(21, password);
        // cryptKey is reset to Crypto.initKey before sending, so every login starts from the same
        // key.
        System.arraycopy(Crypto.initKey, 0, cryptKey, 0, 16);
        cryptKey[16] = 0;
        sendRequest(146, 0, mdbfSendData);
        Crypto.makeKey(password, password.length - 1, cryptKey, 16);
        cryptKey[16] = 0;
        return ret;
    }

    private void handleRandKey(byte[] d, int l) {
        // Reply to sub type 0. The string in field 21 is fed to makeKey to derive cryptKey again,
        // and later requests and replies use that key.
        RecordTable mdbf = new RecordTable();
        mdbf.loadFrom(d, 0, l);
        mdbf.seekFirst();
        String strRandStr = mdbf.getString(21);
        Logger.info("randstr received");
        Crypto.makeKey(strRandStr.getBytes(), strRandStr.length(), cryptKey, 16);
        cryptKey[16] = 0;
    }

    public int sendSubtype1(LoginRequest request) {
        RecordTable packet = PacketBuilder.buildLoginPacket(request);
        return sendRequest(146, 1, packet);
    }

    private void handleLoginReply(byte[] d, int l) {
        Logger.info("登陆应答", "action");
        RecordTable mdbf = new RecordTable();
        // loadFrom returns where the first table ends; the bytes after that point form a second
        // table that is read into the account's extra info.
        int index = mdbf.loadFrom(d, 0, l);
        mdbf.loadFrom(d, 0, l);
        mdbf.seekFirst();
        app.gpAccountInfo.loadAccountInfo(mdbf);
        printPacket(mdbf);
        RecordTable extraTable = new RecordTable();
        extraTable.loadFrom(d, index, l - index);
        app.gpAccountInfo.loadExtraInfo(extraTable);
        printPacket(mdbf);
    }

    public int sendSubtype10(HoldingQueryBean holdingRequest) {
        RecordTable packet = PacketBuilder.buildStockHoldingPacket(holdingRequest);
        return sendRequest(146, 10, packet);
    }

    private void handleHoldingReply(byte[] d, int l) {
        Logger.info("查询股票持仓应答", "action");
        RecordTable mdbf = new RecordTable();
        mdbf.loadFrom(d, 0, l);
        // The whole table is published, positioned at its first row.
        mdbf.seekFirst();
        response = mdbf;
    }

    public int sendOrder(StockCodeQueryRequest bean) {
        // Market and code are sent as strings in fields 7 and 8. The reply for sub type 19 is not
        // listed in handlePacket, so it goes through handleMultiPacket.
        RecordTable mdbf = new RecordTable();
        mdbf.putString(1, bean.fundAccount);
        mdbf.putString(2, bean.password);
        mdbf.putString(7, String.valueOf(bean.market));
        mdbf.putString(8, String.valueOf(bean.code));
        return sendRequest(146, 19, mdbf);
    }

    public void sendSubtype2(GpTransferQueryBean bean, int requestId) {
        RecordTable packet = PacketBuilder.buildPagedPacket(bean, requestId);
        sendRequest(146, 2, packet);
    }

    private void handleReply2(byte[] d, int l) {
        RecordTable mdbf = new RecordTable();
        mdbf.loadFrom(d, 0, l);
        int n = mdbf.getRowCount();
        for (int i = 0; i < n; i++) {
            mdbf.seekRow(i);
        }
        // The table is left on its first row before it is published as response.
        mdbf.seekFirst();
        response = mdbf;
        Logger.error(TAG, "146_2:" + (RecordTable) response);
    }

    public void sendSubtype26(OrderRequest request, int requestId, String orderCode) {
        RecordTable recordTable = PacketBuilder.buildOrderDetailPacket(request, requestId, orderCode);
        sendRequest(146, 26, recordTable);
    }

    private void handleReply26(byte[] d, int l) {
        RecordTable mdbf = new RecordTable();
        mdbf.loadFrom(d, 0, l);
        mdbf.seekFirst();
        // This reply publishes only the integer in field 23 of the first row, not the table.
        response = mdbf.getInt(23);
        Logger.error(TAG, "146_26:" + response);
    }

    public void sendSubtype27(OrderRequest request, int requestId, String orderCode) {
        RecordTable recordTable = PacketBuilder.buildOrderDetailExtPacket(request, requestId, orderCode);
        sendRequest(146, 27, recordTable);
    }

    private void handleReply27(byte[] d, int l) {
        RecordTable mdbf = new RecordTable();
        mdbf.loadFrom(d, 0, l);
        mdbf.seekFirst();
        response = mdbf;
        Logger.error(TAG, "146_27:" + (RecordTable) response);
    }

    public void sendBean(AccountFundInfo bean, int subtype) {
        // The sub type is chosen by the caller. Unless it is one of the listed 146 types, the
        // reply is assembled by handleMultiPacket.
        this.sendRequest(146, subtype, PacketBuilder.buildFundRangePacket(bean));
    }

    public void sendBeanRaw(int mainType, int subType, AccountFundInfo bean) {
        // The main type is chosen by the caller too. Replies for main types other than 0, 146 and
        // 150 are not decoded into response.
        sendRequest(mainType, subType, PacketBuilder.buildBatchDetailPacket(bean));
    }

    private void handleMultiPacket(byte[] bytes, int size, PacketHeader packetHeader) {
        // Pieces are numbered 0 to packageNum-1: piece 0 starts a new table, later pieces merge
        // into it, and the last one publishes it. E.g. with packageNum 3, responseReady is set
        // only after piece 2.
        if (packetHeader.packageNum > 1) {
            if (0 == packetHeader.packageNo) {
                pendingPacket = new RecordTable();
                pendingPacket.loadFrom(bytes, 0, size);
            } else {
                // Precondition: piece 0 of the same reply arrived first, because pendingPacket is
                // created only there.
                pendingPacket.mergeBytes(bytes, 0, size);
            }
            if (packetHeader.packageNo == packetHeader.packageNum - 1) {//接收完毕
                response = pendingPacket;
                responseReady = true;
                pendingPacket = null;
            }
        } else {
            // A single-piece reply is published at once.
            pendingPacket = new RecordTable();
            pendingPacket.loadFrom(bytes, 0, size);
            response = pendingPacket;
            responseReady = true;
            pendingPacket = null;
        }
    }

    public int sendSubtype28(OrderRequest orderRequest) {
        RecordTable recordTable = PacketBuilder.buildEntrustStatusPacket(orderRequest);
        return sendRequest(146, 28, recordTable);
    }

    private void handleReply28(byte[] d, int l) {
        RecordTable mdbf = new RecordTable();
        mdbf.loadFrom(d, 0, l);
        mdbf.seekFirst();
        response = mdbf;
    }

    public void sendCaptcha(String phone, int type) {
        RecordTable mdbf = new RecordTable();
        mdbf.putString(20, phone);
        // type picks the route. 34 sends 150/121 with extra fixed fields, 52 sends 146/70, and any
        // other value sends 146/253, each with the phone in field 20.
        if (type == 34) {
            mdbf.putString(25, "def");
            mdbf.putString(22, "5");
            mdbf.putString(21, "xxx[%s]xx");
            mdbf.putString(26, "QLSJ");
            sendRequest(150, 121, mdbf);
        } else if (type == 52) {
            sendRequest(146, 70, mdbf);
        } else {
            sendRequest(146, 253, mdbf);
        }
    }

    public void sendSmsCode(SmsCodeRequest request, int type) {
        RecordTable packet = new RecordTable();
        packet.putString(20, request.phone);
        packet.putString(21, request.authCode);
        Logger.info("phone:" + request.phone);
        // Unlike sendCaptcha, a type other than 34 or 52 sends nothing. Type 52 adds the serial
        // number in field 22.
        if (type == 34) {
            packet.putString(25, "def");
            packet.putString(24, "60");
            sendRequest(150, 122, packet);
        } else if (type == 52) {
            packet.putString(22, request.serialNo);
            sendRequest(146, 71, packet);
        }
    }

    public void sendSubtype72(String date) {
        RecordTable packet = new RecordTable();
        packet.putString(20, date);
        sendRequest(146, 72, packet);
    }

    public int sendSubtype25(ModifyPwdRequest request) {
        RecordTable packet = PacketBuilder.buildAccountInfoPacket(request);
        return sendRequest(146, 25, packet);
    }

    public void sendSubtype40(BankInfo bankInfo) {
        RecordTable packet = PacketBuilder.buildTransferInfoPacket(bankInfo);
        sendRequest(146, 40, packet);
    }

    private void handleReply40(byte[] d, int l) {
        RecordTable mdbf = new RecordTable();
        mdbf.loadFrom(d, 0, l);
        mdbf.seekFirst();
        response = mdbf;
        // The reply tables for 40, 43, 41 and 44 are all published the same way, positioned at
        // their first row.
        Logger.error(TAG, "146_40:" + (RecordTable) response);
    }

    public void sendSubtype43(BankInfo bankInfo) {
        RecordTable packet = PacketBuilder.buildTransferDetailPacket(bankInfo);
        sendRequest(146, 43, packet);
    }

    private void handleReply43(byte[] d, int l) {
        RecordTable mdbf = new RecordTable();
        mdbf.loadFrom(d, 0, l);
        mdbf.seekFirst();
        response = mdbf;
        Logger.error(TAG, "146_40:" + (RecordTable) response);
    }

    public void sendSubtype41(BankInfo bankInfo) {
        RecordTable packet = PacketBuilder.buildBankTransferPacket(bankInfo);
        sendRequest(146, 41, packet);
    }

    private void handleReply41(byte[] d, int l) {
        RecordTable mdbf = new RecordTable();
        mdbf.loadFrom(d, 0, l);
        mdbf.seekFirst();
        response = mdbf;
        Logger.error(TAG, "146_40:" + (RecordTable) response);
    }

    public void sendSubtype44(BankInfo bankInfo) {
        RecordTable packet = PacketBuilder.buildTransferEmptyPacket(bankInfo);
        sendRequest(146, 44, packet);
    }

    private void handleReply44(byte[] d, int l) {
        RecordTable mdbf = new RecordTable();
        mdbf.loadFrom(d, 0, l);
        mdbf.seekFirst();
        response = mdbf;
        Logger.error(TAG, "146_44:" + (RecordTable) response);
    }

    private void handleReply150_122(byte[] d, int l) {
        RecordTable mdbf = new RecordTable();
        mdbf.loadFrom(d, 0, l);
        mdbf.seekFirst();
        response = mdbf;
        Logger.info(TAG, "150_122:" + mdbf);
    }

    private void handleReply150_121(byte[] d, int l) {
        RecordTable mdbf = new RecordTable();
        mdbf.loadFrom(d, 0, l);
        mdbf.seekFirst();
        response = mdbf;
        Logger.info(TAG, "150_121:" + (RecordTable) response);
    }

    private void handleConfigFile(byte[] d, int l, PacketHeader packetHeader) {
        Logger.error("//获取交易配置信息文件:", "starthead.PackageNum==" + packetHeader.packageNum + "head.PackageNo==" + packetHeader.packageNo);
        // Pieces of a multi-package file are appended to configBuffer, which restarts on piece 0.
        // A piece that arrives while configBuffer is still null is dropped.
        if (packetHeader.packageNum > 1) {
            if (packetHeader.packageNo == 0)
                configBuffer = new ByteArrayOutputStream();
            if (configBuffer != null)
                configBuffer.write(d, 0, l);
        }
        // On the last piece the file is saved as trade_server.ini. A single-piece reply is saved
        // straight from d, trimmed to l bytes, and a multi-piece reply from the collected buffer;
        // e.g. with packageNum 3 the save happens on packageNo 2.
        if (packetHeader.packageNo + 1 == packetHeader.packageNum) {
            if (packetHeader.packageNum == 1) {
                app.saveConfigFile("trade_server.ini", Arrays.copyOf(d, l));
            } else if (configBuffer != null) {
                app.saveConfigFile("trade_server.ini", configBuffer.toByteArray());
            }
        }
    }
}
