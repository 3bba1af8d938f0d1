/*
 * Runs one trading session over a socket connection, from sending requests to parsing replies.
 * Outgoing requests become tables that are serialized after a 16-byte frame header in a 2048-byte
 * buffer, encrypted with cryptKey (except 144/20 and 144/21, which are framed raw) and written
 * through connector. Each received frame goes through handlePacket, which validates it, checks the
 * session id, decrypts, optionally LZW-expands and dispatches by main and child type to handlers
 * that leave a String or table in result and usually set dataReady. login(String) must run before
 * other encrypted requests, because it seeds and then derives cryptKey, and handleLoginReply
 * replaces it again from the server's reply. Every sendRequest restarts the heartbeat and
 * request-timeout timers, and closeConnect cancels them all.
 */
package com.sellalia.common.net;

import android.os.Handler;
import android.os.Message;

import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.base.BaseEvent;
import com.sellalia.common.bean.AccountFundInfo;
import com.sellalia.common.bean.AccountQueryRequest;
import com.sellalia.common.bean.HolderContractQueryRequest;
import com.sellalia.common.bean.AccountRequest;
import com.sellalia.common.bean.AgreementQueryRequest;
import com.sellalia.common.bean.BankInfo;
import com.sellalia.common.bean.CancelOrderRequest;
import com.sellalia.common.bean.CodeBean;
import com.sellalia.common.bean.CombineOrderRequest;
import com.sellalia.common.bean.DetailBean;
import com.sellalia.common.bean.ExerciseOrderRequest;
import com.sellalia.common.bean.HoldingBean;
import com.sellalia.common.bean.HoldingsRequest;
import com.sellalia.common.bean.LoginRequest;
import com.sellalia.common.bean.MaxAmountQuery;
import com.sellalia.common.bean.ModifyPwdRequest;
import com.sellalia.common.bean.OrderBean;
import com.sellalia.common.bean.OrderRequest;
import com.sellalia.common.bean.PhoneRequest;
import com.sellalia.common.bean.PositionQueryRequest;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceFormatter;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:交易连接
 */
public class TradeConnection {
    final static String TAG = TradeConnection.class.getSimpleName();

    /**
     * Receives message 204 when a request finds the socket down, and message 202 from
     * TradeConnectionIdleTask.
     */
    Handler handler;

    private TradeConnectionThread connectThread;

    /**
     * Set to null by closeConnect, and send and both sendRequest variants check it together with
     * isConnected before writing.
     */
    public SocketWorker connector;
    /**
     * Child type of the last request sent; it is the arg1 of the 204 disconnect message, and
     * handlePacket sets hasError when a reply carries this same child type.
     */
    int currentSubType = 0;
    int lastSubType;
    public int requestCode;
    /**
     * Cleared at the start of each sendRequest; set by handlePacket on any frame failure, on a
     * server error flag, or when a reply's child type equals currentSubType.
     */
    boolean hasError = false;
    /**
     * 100 after a normal reply, 102 after a reply whose header error flag is 1.
     */
    int errorCode;


    private boolean sending = false;

    /**
     * Heartbeat, idle and request-timeout timers are each replaced by a new Timer on restart,
     * since a cancelled Timer cannot schedule again.
     */
    private Timer heartbeatTimer;
    private Timer idleTimer;
    private Timer requestTimeoutTimer;
    private Timer pingTimer;

    QlMobileApp app;
    /**
     * Zero until the first reply supplies one; after that every reply must match it or
     * handlePacket returns -10. It is written into every outgoing frame header.
     */
    public int sessionId;
    boolean dataReady;
    /**
     * Either the server's error text, an empty String after a normal reply, or a RecordTable or
     * WideRecordTable parsed from the reply.
     */
    Object result;

    /**
     * Sixteen key bytes plus a trailing zero; login(String) loads the default key, then derives a
     * new one, and handleLoginReply derives it again from the server's reply.
     */
    private byte[] cryptKey;
    /**
     * Expands bodies whose header zip flag is 1, into at most 9000 bytes.
     */
    private LzwDecoder unzipper;

    ByteBuffer buffer;


    private ByteArrayOutputStream configBuffer;
    /**
     * Tables being assembled across packages of one multi-package reply; null between replies.
     */
    private RecordTable partialMdbf;
    private WideRecordTable partialSdbf;

    /**
     * Filled only by encrypted sends; since requestCode is set to the child type just before, each
     * entry maps a child type to itself.
     */
    public Map<Integer, Integer> requestCodes;


    public TradeConnection(QlMobileApp app) {
        this.app = app;
        requestCodes = new HashMap<Integer, Integer>();
        cryptKey = new byte[17];
        unzipper = new LzwDecoder();

        buffer = ByteBuffer.allocateDirect(9100);

        // Both sort arrays hold 10 entries, which caps how many items sortDigitsFirst keeps.
        sortBuffer = new String[10];
        sortCount = 0;
        sortedItems = new String[10];
        sortedCount = 0;
    }

    private String[] sortBuffer;
    private int sortCount;
    String[] sortedItems;
    int sortedCount;

    /**
     * Stable two-pass partition: the first pass takes items whose first char is an ASCII digit,
     * the second pass takes the rest, both in input order. Null and empty items are dropped, and
     * at most 10 items are kept. Example: ["A1","3x","","7","B"] gives sortedItems
     * ["3x","7","A1","B"] and sortedCount 4. Slots past sortedCount keep their earlier contents.
     */
    public void sortDigitsFirst(String[] items, int count) {
        sortCount = 0;
        int i = 0;
        while (i < count) {
            String item = items[i];
            if (item != null) {
                if (item.length() >= 1) {
                    char startChar = item.charAt(0);
                    if (startChar >= '0' && startChar <= '9') {
                        if (sortCount < sortBuffer.length) {
                            sortBuffer[sortCount] = item;
                            sortCount++;
                        }
                    }
                }
            }
            i++;
        }
        // Second pass appends the items the first pass skipped, after all digit-led ones.
        int j = 0;
        while (j < count) {
            String item = items[j];
            if (item != null && item.length() >= 1) {
                char startChar = item.charAt(0);
                if ((startChar < '0' || startChar > '9') && sortCount < sortBuffer.length) {
                    sortBuffer[sortCount] = item;
                    sortCount++;
                }
            }
            j++;
        }
        for (int k = 0; k < sortCount; k++) {
            sortedItems[k] = sortBuffer[k];
        }
        sortedCount = sortCount;
    }

    /**
     * Hands this connection to a new TradeConnectionThread and starts it. connector is not
     * assigned in this method.
     */
    public void connect() {
        connectThread = new TradeConnectionThread(this);
        connectThread.start();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Synchronized so a close cannot interleave with another close on this object. Nulling
     * connector makes later sends report a disconnect instead of writing.
     */
    public synchronized void closeConnect() {
        Logger.info("trade", "closeConnect!");
        if (connector != null) {
            connector.close();
            connector = null;
        }
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
        }
        if (idleTimer != null) {
            idleTimer.cancel();
        }
        if (requestTimeoutTimer != null) {
            requestTimeoutTimer.cancel();
        }
        if (pingTimer != null) {
            pingTimer.cancel();
        }
    }

    public boolean isConnected() {
        return (connector != null && connector.isConnected());
    }

    /**
     * Returns the bytes consumed (16 header bytes plus dataLength) after a usable frame. It
     * returns 0 when the input is too short or checkFrame reports 0. It returns a negative code on
     * failure: checkFrame's or crypt's own negative value, -10 for a session mismatch, -11 for an
     * unsupported crypt flag, -12 for a failed expansion, -13 for an unsupported zip flag, -14 for
     * a bad length, and -1 for one particular server error text. Example: a valid header with
     * dataLength 200 returns 216.
     */
    protected int handlePacket(byte[] data, int size) {
        int offset;
        if (size < 16) {
            hasError = true;
            Logger.error("trade", "size < MC_FrameHead_LEN");
            return 0;
        }
        PacketHeader head = new PacketHeader();
        // Fills head from the first 16 bytes; a negative result is an error, and 0 means no usable
        // frame.
        int ret = FrameChecker.checkFrame(data, size, head);
        if (ret < 0) {
            Logger.error("trade", "CheckData Error!!! ret = " + ret);
            hasError = true;
            return ret;
        } else if (ret == 0) {
            hasError = true;
            return 0;
        } else {
            Logger.info(TAG, head.mainType + ";" + head.childType + ";head.Unused=" + head.unused + ";head.PageID=" + head.pageId);
            // Frames with pageId 1 are skipped whole: their length is returned and no session,
            // result or error state is touched.
            if (head.pageId == 1) {
                dataReady = false;
                return head.dataLength + 16;
            }
            // The first accepted frame fixes the session id for the life of this object; only
            // closing does not reset it.
            if (sessionId == 0) {
                sessionId = head.sessionId;
            } else if (sessionId != head.sessionId) {
                Logger.error("trade", "SessionID Error!!!");
                hasError = true;
                return -10;
            }
            if (head.packageNum > 1 && head.packageNo > 0) {
                Logger.info("trade", "Multi-Package!");
            }
            int packetLen = head.dataLength;
            // The body must fit inside data after the header, so the in-place decrypt and copy
            // below stay in bounds.
            if (packetLen < 0 || packetLen > data.length - 16) {
                Logger.error("trade", "head.dataLength Error!!! " + packetLen);
                hasError = true;
                return -14;
            }
            if (head.crypt == 1) {
                // 144/20 and 144/21 are decrypted with the fixed key, everything else with the session key
                ret = Crypto.crypt(data, 16, packetLen, data, 16, (long) packetLen,
                        head.mainType == 144 && (head.childType == 20 || head.childType == 21) ? Crypto.fixedKey : this.cryptKey);
                if (ret < 0) {
                    Logger.error("trade", "Decrypt Error! " + ret);
                    hasError = true;
                    return ret;
                }
            } else if (head.crypt != 0) {
                Logger.error("trade", "head.crypt not support...");
                hasError = true;
                return -11;
            } else {
                ret = packetLen;
            }
            // The expansion output is capped at 9000 of these 9100 bytes. A plain body is copied
            // here too, so every handler reads from offset 0.
            byte[] expandBuf = new byte[9100];
            if (head.zip == 1) {
                // The body is copied to a scratch array with 100 spare bytes before expansion; the
                // decompressor reads packetLen bytes of it.
                byte[] buf = new byte[(packetLen + 100)];
                System.arraycopy(data, 16, buf, 0, packetLen);
                ret = unzipper.decompress(buf, packetLen, expandBuf, 9000);
                if (ret <= 0) {
                    Logger.error("trade", "ExpandBuf Error!!!");
                    hasError = true;
                    return -12;
                }
            } else if (head.zip != 0) {
                Logger.error("trade", "head.zip not support...");
                hasError = true;
                return -13;
            } else {
                if (packetLen > expandBuf.length) {
                    Logger.error("trade", "head.dataLength Error!!! " + packetLen);
                    hasError = true;
                    return -14;
                }
                System.arraycopy(data, 16, expandBuf, 0, packetLen);
            }
            // With the error flag set the body is server text; it becomes result as a String, and
            // the frame still counts as consumed unless the text is that one send-failure message.
            if (head.errorFlag == 1) {
                Logger.error(TAG, "head.ErrorFlag == 1 -- M: " + head.mainType + " C: " + head.childType);
                hasError = true;
                errorCode = 102;
                result = PriceFormatter.bytesToString(expandBuf, 0, ret);
                this.lastSubType = head.childType;
                Logger.error(TAG, "错误信息：" + result.toString());
                dataReady = true;
                if (result.toString().equals("发送数据失败")) {
                    return -1;
                }
                offset = packetLen + 16;
            } else {
                // Reset before dispatch, so a reply type with no handler leaves result as "" and
                // errorCode 100.
                this.result = "";
                this.errorCode = 100;
                this.lastSubType = head.childType;
                if (this.lastSubType == this.currentSubType) {
                    this.hasError = true;
                }
                // A header unused value of 1 routes the body to the wide-table handler whatever
                // its main type.
                if (head.unused == 1) {
                    handleSdbfPacket(expandBuf, ret, head);
                } else {
                    // Main type 0 clears dataReady. Under 146, child 213 and the default handler
                    // set dataReady themselves (the default one only on the last package). Under
                    // 150, only children 121 and 122 are handled. Other main types leave dataReady
                    // untouched.
                    switch (head.mainType) {
                        case 0:
                            dataReady = false;
                            break;
                        case 146:
                            switch (head.childType) {
                                case 0:
                                    handleLoginReply(expandBuf, ret);
                                    this.dataReady = true;
                                    break;
                                case 1:
                                    handleAccountInfo(expandBuf, ret);
                                    this.dataReady = true;
                                    break;
                                case 2:
                                    handleReply146_2(expandBuf, ret);
                                    this.dataReady = true;
                                    break;
                                case 17:
                                    handleConfigPacket(expandBuf, ret, head);
                                    this.dataReady = true;
                                    break;
                                case 40:
                                    handleReply146_40(expandBuf, ret);
                                    this.dataReady = true;
                                    break;
                                case 41:
                                    handleReply146_41(expandBuf, ret);
                                    this.dataReady = true;
                                    break;
                                case 43:
                                    handleReply146_43(expandBuf, ret);
                                    this.dataReady = true;
                                    break;
                                case 44:
                                    handleReply146_44(expandBuf, ret);
                                    this.dataReady = true;
                                    break;
                                case 213:
                                    handleErrorReply(expandBuf, ret);
                                    break;
                                case 254:
                                    handleReply146_254(expandBuf, ret);
                                    this.dataReady = true;
                                    break;
                                default:
                                    handleMdbfPacket(expandBuf, ret, head);
                                    break;
                            }
                            break;
                        case 150:
                            switch (head.childType) {
                                case 121:
                                    handleReply150_121(expandBuf, ret);
                                    this.dataReady = true;
                                    break;
                                case 122:
                                    handleReply150_122(expandBuf, ret);
                                    this.dataReady = true;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                }
                offset = packetLen + 16;
            }
        }
        return offset;
    }

    /**
     * Logs every row; each column is read by passing getFieldType(j) to getString.
     */
    private void printMdbf(RecordTable m) {
        if (m != null) {
            Logger.info("trade", "print_MDBF");
            for (int i = 0; i < m.getRowCount(); i++) {
                String s = "";
                m.seekRow(i);
                for (int j = 0; j < m.getFieldCount(); j++) {
                    s += m.getString(m.getFieldType(j)) + ", ";
                }
                Logger.debug("trade", s);
            }
        }
    }

    /**
     * Returns connector.write's count, or 0 when disconnected; unlike sendRequest it posts no
     * disconnect message.
     */
    public int send(byte[] buffer, int offset, int size) {
        if (connector != null && connector.isConnected()) {
            return connector.write(buffer, offset, size);
        }
        return 0;
    }

    /**
     * First beat after 30 s, then every 60 s; because every sendRequest restarts it, beats only go
     * out after 30 s without a request.
     */
    private void startHeartbeat() {
        if (this.heartbeatTimer != null) {
            this.heartbeatTimer.cancel();
        }
        this.heartbeatTimer = new Timer();
        this.heartbeatTimer.schedule(new TradeConnectionHeartbeatTask(this), 30000, 60000);
    }

    /**
     * Only runs while logged in. It sends account (key 1) and password (key 2) as an encrypted
     * 146/217 frame. It returns the bytes written, or 0 when not logged in or when any step
     * throws, such as a write after connector was nulled.
     */
    public int sendHeartRequest() {
        int ret = 0;
        if (this.app.isTradeLogin) {
            try {
                RecordTable mdbf = new RecordTable();

                mdbf.putString(1, app.qqAccountInfo.basicInfo.fundAccount);
                mdbf.putString(2, app.qqAccountInfo.basicInfo.password);

                byte[] buffer = new byte[2048];
                int size = mdbf.serialize(0, 1, buffer, 16, buffer.length - 16);
                if (size < 0) {
                    ret = size;
                } else {
                    ret = Crypto.crypt(buffer, 16, size, buffer, 16, (long) (buffer.length - 16), this.cryptKey);
                }
                ret = FrameChecker.buildFrame(146, 217, 1, this.sessionId, 217, buffer, 0, ret + 16, 1);
                Logger.info(TAG, "SendHeartRequest-->MainType: 146 ChildType:217");
                ret = connector.write(buffer, 0, ret);
            } catch (Exception e) {
                Logger.error(TAG, e.toString());
                ret = 0;
            }
        }
        return ret;
    }

    /**
     * 10800000 ms is three hours; the idle task cancels itself on its first run, so it posts 202
     * once after three hours without a request of child type other than 0 or 1.
     */
    public int startIdleTimer() {
        if (this.idleTimer != null) {
            this.idleTimer.cancel();
        }
        this.idleTimer = new Timer();
        this.idleTimer.schedule(new TradeConnectionIdleTask(this), 10800000, 10800000);
        return 0;
    }

    /**
     * Runs ConnectTimeoutTask 30 s after the latest request and every 30 s after that, until the
     * next request or closeConnect replaces or cancels it.
     */
    private int startRequestTimeout() {
        if (this.requestTimeoutTimer != null) {
            this.requestTimeoutTimer.cancel();
        }
        this.requestTimeoutTimer = new Timer();
        this.requestTimeoutTimer.schedule(new ConnectTimeoutTask(this), 30000, 30000);
        return 0;
    }

    public int sendRequest(int mType, int cType, WideRecordTable mdbf) {
        // The default case falls through into 0 and 1. Every child type except 0 and 1 is first
        // refused with -1 while the option link is reconnecting and the main type is 146. Then all
        // of them share the connection check and send path.
        switch (cType) {
            default:
                if (this.app.isQQDisconnect && mType == 146) {
                    Logger.error("期权重连中。。。。请求数据无效");
                    return -1;
                }
                // other subtypes are sent the same way as 0 and 1
            case 0:
            case 1:
                // When disconnected, the 204 notice goes both to the Handler, if set, and on
                // EventBus, with the previous currentSubType, and nothing is sent.
                if (this.connector == null || !this.connector.isConnected()) {
                    Logger.info(TAG, "连接断开");
                    if (this.handler != null) {
                        Message msg = this.handler.obtainMessage(204, this.currentSubType, 0, "");
                        this.handler.sendMessage(msg);
                    }
                    EventBus.getDefault().post(new BaseEvent(1, 204, this.currentSubType, ""));
                    return -1;
                }
                // Child types 0 and 1 are the two login steps and do not restart the idle timer.
                if (!(cType == 0 || cType == 1)) {
                    startIdleTimer();
                }
                startHeartbeat();
                // State is reset before writing, so a reply that arrives quickly is matched
                // against this request.
                this.currentSubType = cType;
                this.hasError = false;
                startRequestTimeout();
                byte[] buffer = new byte[2048];
                // All rows are serialized after the 16 header bytes, leaving 2032 bytes for the
                // body.
                int packetLen = mdbf.serialize(0, mdbf.getRowCount(), buffer, 16, buffer.length - 16);
                this.requestCode = cType;
                // 144/20 and 144/21 go out unencrypted and are not recorded in requestCodes;
                // handlePacket likewise decrypts those replies with the fixed key.
                if (mType == 144 && (cType == 20 || cType == 21)) {
                    Logger.debug(TAG, "maintype==144 && (subtype==20 || subtype==21)");
                    if (packetLen >= 0) {
                        packetLen = FrameChecker.buildRawFrame(mType, cType, 0, this.sessionId, this.requestCode, buffer, 0, packetLen + 16, 1);
                    }
                } else {
                    if (packetLen >= 0) {
                        packetLen = Crypto.crypt(buffer, 16, packetLen, buffer, 16, (long) (buffer.length - 16), this.cryptKey);
                    }
                    Logger.debug(TAG, "AddRequest--->mRequestCode = " + this.requestCode);
                    this.requestCodes.put(Integer.valueOf(cType), Integer.valueOf(this.requestCode));
                    packetLen = FrameChecker.buildFrame(mType, cType, 0, this.sessionId, this.requestCode, buffer, 0, packetLen + 16, 1);
                }
                return send(buffer, 0, packetLen);
        }
    }

    /**
     * Same flow as the WideRecordTable overload, except that only the first row is serialized and
     * the frame is built with buildTableFrame.
     */
    protected int sendRequest(int mType, int cType, RecordTable mdbf) {
        switch (cType) {
            default:
                if (this.app.isQQDisconnect && mType == 146) {
                    Logger.error("期权重连中。。。。请求数据无效");
                    return -1;
                }
                // other subtypes are sent the same way as 0 and 1
            case 0:
            case 1:
                if (this.connector == null || !this.connector.isConnected()) {
                    Logger.info(TAG, "连接断开");
                    if (this.handler != null) {
                        Message msg = this.handler.obtainMessage(204, this.currentSubType, 0, "");
                        this.handler.sendMessage(msg);
                    }
                    EventBus.getDefault().post(new BaseEvent(1, 204, this.currentSubType, ""));
                    return -1;
                }
                if (!(cType == 0 || cType == 1)) {
                    startIdleTimer();
                }
                startHeartbeat();
                this.currentSubType = cType;
                this.hasError = false;
                startRequestTimeout();
                byte[] buffer = new byte[2048];
                int packetLen = mdbf.serialize(0, 1, buffer, 16, buffer.length - 16);
                this.requestCode = cType;
                if (mType == 144 && (cType == 20 || cType == 21)) {
                    Logger.debug(TAG, "maintype==144 && (subtype==20 || subtype==21)");
                    if (packetLen >= 0) {
                        packetLen = FrameChecker.buildRawFrame(mType, cType, 0, this.sessionId, this.requestCode, buffer, 0, packetLen + 16, 1);
                    }
                } else {
                    if (packetLen >= 0) {
                        packetLen = Crypto.crypt(buffer, 16, packetLen, buffer, 16, (long) (buffer.length - 16), this.cryptKey);
                    }
                    Logger.debug(TAG, "AddRequest--->mRequestCode = " + this.requestCode);
                    this.requestCodes.put(Integer.valueOf(cType), Integer.valueOf(this.requestCode));
                    packetLen = FrameChecker.buildTableFrame(mType, cType, 0, this.sessionId, this.requestCode, buffer, 0, packetLen + 16, 1);
                }
                return send(buffer, 0, packetLen);
        }
    }

    /**
     * Sends 146/0 with the session string (key 20) and 1024 random bytes plus a zero (key 21). The
     * request is encrypted under the default key, which is copied in just before sending. Only
     * afterwards is cryptKey derived from the same random bytes, so the 146/0 reply is decrypted
     * with the derived key. It returns 0 whatever the send returns.
     */
    public int login(String sessionId) {
        Logger.info(TAG, "开始期权交易连接[146,0]");

        byte bb[] = new byte[1025];
        Crypto.randomBytes(bb, 1024);
        bb[1024] = 0;
        RecordTable mdbf = new RecordTable();
        mdbf.putString(20, sessionId);
        mdbf.putBytes(21, bb);
        System.arraycopy(Crypto.defaultKey, 0, cryptKey, 0, 16);
        cryptKey[16] = 0;
        sendRequest(146, 0, mdbf);
        Crypto.deriveKey(bb, 1024, cryptKey, 16);
        cryptKey[16] = 0;
        return 0;
    }

    /**
     * Derives cryptKey a second time, from the server's string in key 21, so every later frame
     * uses this key.
     */
    private void handleLoginReply(byte[] buffer, int size) {
        RecordTable mdbf = new RecordTable();
        mdbf.loadFrom(buffer, 0, size);
        mdbf.seekFirst();
        String s = mdbf.getString(21);
        Crypto.deriveKey(s.getBytes(), s.length(), cryptKey, 16);
        cryptKey[16] = 0;
    }

    /**
     * The 146/1 reply is parsed by handleAccountInfo into the app's account info.
     */
    public int login(LoginRequest loginRequest) {
        return sendRequest(146, 1, PacketBuilder.buildLoginPacket(loginRequest));
    }

    // the reply carries two tables back to back
    private void handleAccountInfo(byte[] buffer, int size) {
        RecordTable mdbf = new RecordTable();
        // n is the length the first table occupies; the second table is read from offset n with
        // the remaining size - n bytes.
        int n = mdbf.loadFrom(buffer, 0, size);

        mdbf.loadFrom(buffer, 0, size);
        mdbf.seekFirst();
        app.qqAccountInfo.loadAccountInfo(mdbf);
        printMdbf(mdbf);

        RecordTable rTable = new RecordTable();
        rTable.loadFrom(buffer, n, size - n);
        app.qqAccountInfo.loadExtraInfo(rTable);

        printMdbf(mdbf);
    }

    /**
     * The wrappers below pick a PacketBuilder layout and a child type under main type 146; the
     * void ones drop sendRequest's result, so a failed send shows only through the 204 notice.
     */
    public int modifyPwd(ModifyPwdRequest bean) {
        return sendRequest(146, 25, PacketBuilder.buildAccountInfoPacket(bean));
    }

    public int queryMaxAmount(MaxAmountQuery loginRequest) {
        return sendRequest(146, 212, PacketBuilder.buildOptionPacket(loginRequest));
    }

    /**
     * Replies with child type 213 are parsed by handleErrorReply, not by the generic table
     * handler.
     */
    public int submitOrder(OrderRequest orderRequest) {
        Logger.info(TAG, "下单bean--->" + orderRequest.toString());
        return sendRequest(146, 213, PacketBuilder.buildEntrustPacket(orderRequest));
    }

    public int submitOrderAlt(OrderRequest orderRequest) {
        return sendRequest(146, 213, PacketBuilder.buildEntrustLogPacket(orderRequest));
    }

    /**
     * Takes the reply's key 29 text as result and sets dataReady; errorCode stays at the 100 set
     * by handlePacket.
     */
    private void handleErrorReply(byte[] bs, int len) {
        Logger.error("146_213", "action");
        RecordTable bh = new RecordTable();
        bh.loadFrom(bs, 0, len);
        bh.seekFirst();
        result = bh.getString(29);
        Logger.error("146_213:" + result);
        dataReady = true;
    }

    public void queryAccount(AccountRequest orderRequest) {
        sendRequest(146, 217, PacketBuilder.buildAccountPacket(orderRequest));
    }

    public void queryAccountOption(AccountRequest orderRequest) {
        sendRequest(146, 254, PacketBuilder.buildAccountOptionPacket(orderRequest));
    }


    public void queryPosition(PositionQueryRequest orderRequest) {
        sendRequest(146, 218, PacketBuilder.buildCancelPacket(orderRequest));
    }

    public void queryPosition(AccountFundInfo accountFundInfo) {
        sendRequest(146, 218, PacketBuilder.buildFundRangePacket(accountFundInfo));
    }

    /**
     * Same body as the one-argument form, but the caller picks the child type.
     */
    public void queryPosition(PositionQueryRequest orderRequest, int code) {
        sendRequest(146, code, PacketBuilder.buildCancelPacket(orderRequest));
    }

    public void cancelOrder(CancelOrderRequest cancelOrderRequest, int mainType) {
        // The parameter named mainType is sent as the child type under main type 146.
        sendRequest(146, mainType, PacketBuilder.buildQuotePacket(cancelOrderRequest));
    }

    public void cancelOrder(CancelOrderRequest cancelOrderRequest, int mainType, int subType) {
        sendRequest(mainType, subType, PacketBuilder.buildQuoteWebPacket(cancelOrderRequest));
    }

    // key 34 goes to 150/121, key 52 to 146/70, any other key to 146/253
    public void sendAuthRequest(String phone, int key) {
        RecordTable bh = new RecordTable();
        bh.putString(20, phone);

        // Only the 150/121 route adds the extra keys 25, 22, 21 and 26; the 146 routes carry just
        // the phone.
        if (key == 34) {
            bh.putString(25, "def");
            bh.putString(22, "5");
            bh.putString(21, "xxx[%s]xx");
            bh.putString(26, "QLSJ");
            sendRequest(150, 121, bh);
        } else if (key == 52) {
            sendRequest(146, 70, bh);
        } else {
            sendRequest(146, 253, bh);
        }
    }

    /**
     * Key 34 sends 150/122 with extra keys 25 and 24, and key 52 sends 146/71 with the serial
     * number in key 22; for any other key nothing is sent.
     */
    public void sendAuthCode(PhoneRequest phoneRequest, int key) {
        RecordTable bh = new RecordTable();
        bh.putString(20, phoneRequest.phone);
        bh.putString(21, phoneRequest.authCode);
        Logger.info("phone:" + phoneRequest.phone);
        if (key == 34) {
            bh.putString(25, "def");
            bh.putString(24, "60");
            sendRequest(150, 122, bh);
        } else if (key == 52) {
            bh.putString(22, phoneRequest.serialNo);
            sendRequest(146, 71, bh);
        }
    }

    public void sendPhoneBind(String phone) {
        RecordTable bh = new RecordTable();
        bh.putString(20, phone);
        sendRequest(146, 72, bh);
    }

    /**
     * Packages are numbered 0 to packageNum - 1. Package 0 starts a new table, later ones are
     * merged into it, and only the last publishes it. This relies on package 0 arriving first.
     * Example: packageNum 3 creates the table at 0, merges at 1, then merges and publishes at 2.
     */
    private void handleMdbfPacket(byte[] data, int size, PacketHeader head) {
        if (head.packageNum > 1) {
            if (head.packageNo == 0) {
                partialMdbf = new RecordTable();
                partialMdbf.loadFrom(data, 0, size);
            } else {
                partialMdbf.mergeBytes(data, 0, size);
            }
            if (head.packageNo == head.packageNum - 1) {
                result = partialMdbf;
                dataReady = true;
                partialMdbf = null;
            }
        } else {
            partialMdbf = new RecordTable();
            partialMdbf.loadFrom(data, 0, size);
            result = partialMdbf;
            dataReady = true;
            partialMdbf = null;
        }
    }

    /**
     * Like handleMdbfPacket, but a later package that arrives with no started table is dropped,
     * and a single-package reply leaves partialSdbf untouched.
     */
    private void handleSdbfPacket(byte[] data, int size, PacketHeader head) {
        if (head.packageNum > 1) {
            if (head.packageNo == 0) {
                partialSdbf = new WideRecordTable();
                partialSdbf.loadFrom(data, 0, size);
            } else if (partialSdbf != null) {
                partialSdbf.mergeBytes(data, 0, size);
            }
            if (head.packageNo == head.packageNum - 1) {
                result = partialSdbf;
                dataReady = true;
                partialSdbf = null;
            }
        } else {
            WideRecordTable table = new WideRecordTable();
            table.loadFrom(data, 0, size);
            result = table;
            dataReady = true;
        }
    }

    public void transfer(String tradeBank, int tradeAmount, String tradePassword, String account) {
        sendRequest(146, 252, PacketBuilder.buildTransferPacket(tradeBank, tradeAmount, tradePassword, account));
    }

    public void queryOrder(OrderBean orderBean) {
        sendRequest(146, 225, PacketBuilder.buildOrderQueryPacket(orderBean));
    }

    public void queryCapital(AccountRequest req) {
        sendRequest(146, 245, PacketBuilder.buildAccountPacket(req));
    }

    public void queryHoldings(HoldingsRequest req) {
        sendRequest(146, 228, PacketBuilder.buildSimplePacket(req));
    }

    public void queryHoldingDetail(HoldingBean holdingBean) {
        sendRequest(146, 215, PacketBuilder.buildHoldingPacket(holdingBean));
    }

    public void queryCode(CodeBean req) {
        sendRequest(146, 236, PacketBuilder.buildCodePacket(req));
    }

    public void queryDetail(DetailBean req) {
        sendRequest(146, 216, PacketBuilder.buildDetailPacket(req));
    }

    public void queryAccountOptionWeb(AccountRequest req) {
        sendRequest(146, 226, PacketBuilder.buildAccountPacket(req));
    }

    public void queryAccountPage(AccountRequest req) {
        sendRequest(146, 237, PacketBuilder.buildAccountPacket(req));
    }

    public void queryAccountDetail(AccountRequest req) {
        sendRequest(146, 238, PacketBuilder.buildAccountPacket(req));
    }

    public void queryOrderStatus(OrderBean req) {
        sendRequest(146, 240, PacketBuilder.buildOrderPacket(req));
    }

    public void queryAccountInfo(AccountQueryRequest req) {
        sendRequest(146, 21, PacketBuilder.buildQueryPacket(req));
    }

    public void queryAgreement(AgreementQueryRequest req) {
        sendRequest(146, 22, PacketBuilder.buildTradePacket(req));
    }

    public void exerciseOrder(ExerciseOrderRequest req) {
        sendRequest(146, 231, PacketBuilder.buildFundPacket(req));
    }

    public void queryExerciseSettings(HolderContractQueryRequest req) {
        sendRequest(146, 232, PacketBuilder.buildStockPacket(req));
    }

    /**
     * This handler and the five 146 and 150 ones below it parse a single table, position it at the
     * first row and store it as result; handlePacket then sets dataReady.
     */
    private void handleReply146_2(byte[] data, int size) {
        RecordTable mdbf = new RecordTable();
        mdbf.loadFrom(data, 0, size);
        mdbf.seekFirst();
        result = mdbf;
        Logger.info(TAG, "146_2:" + result);
    }

    public void queryBank(BankInfo info) {
        sendRequest(146, 40, PacketBuilder.buildTransferInfoPacket(info));
    }

    private void handleReply146_40(byte[] data, int size) {
        RecordTable mdbf = new RecordTable();
        mdbf.loadFrom(data, 0, size);
        mdbf.seekFirst();
        result = mdbf;
        Logger.error(TAG, "146_40:" + result);
    }

    public void transferBank(BankInfo info) {
        sendRequest(146, 41, PacketBuilder.buildBankTransferPacket(info));
    }

    private void handleReply146_43(byte[] data, int size) {
        RecordTable mdbf = new RecordTable();
        mdbf.loadFrom(data, 0, size);
        mdbf.seekFirst();
        result = mdbf;
        Logger.error(TAG, "146_40:" + result);
    }

    public void queryBankBalance(BankInfo info) {
        sendRequest(146, 43, PacketBuilder.buildTransferDetailPacket(info));
    }

    private void handleReply146_41(byte[] data, int size) {
        RecordTable mdbf = new RecordTable();
        mdbf.loadFrom(data, 0, size);
        mdbf.seekFirst();
        result = mdbf;
        Logger.error(TAG, "146_40:" + result);
    }

    public void queryBankTransfer(BankInfo info) {
        sendRequest(146, 44, PacketBuilder.buildTransferEmptyPacket(info));
    }

    private void handleReply146_44(byte[] data, int size) {
        RecordTable mdbf = new RecordTable();
        mdbf.loadFrom(data, 0, size);
        mdbf.seekFirst();
        result = mdbf;
        Logger.error(TAG, "146_44:" + result);
    }

    /**
     * Overload for account-header requests whose main and child types are chosen by the caller;
     * the result is dropped.
     */
    public void sendRequest(int mainType, int subType, AccountRequest fundInfo) {
        sendRequest(mainType, subType, PacketBuilder.buildAccountHeaderPacket(fundInfo));
    }


    public void sendAccountOptionRequest(int mainType, int subType, AccountRequest fundInfo) {
        sendRequest(mainType, subType, PacketBuilder.buildAccountOptionWebPacket(fundInfo));
    }


    private void handleReply146_254(byte[] data, int size) {
        RecordTable mdbf = new RecordTable();
        mdbf.loadFrom(data, 0, size);
        mdbf.seekFirst();
        result = mdbf;
        Logger.error(TAG, "146_254:" + result);
    }

    private void handleReply150_122(byte[] data, int size) {
        RecordTable mdbf = new RecordTable();
        mdbf.loadFrom(data, 0, size);
        mdbf.seekFirst();
        result = mdbf;
        Logger.info(TAG, "150_122:" + result);
    }

    private void handleReply150_121(byte[] data, int size) {
        RecordTable mdbf = new RecordTable();
        mdbf.loadFrom(data, 0, size);
        mdbf.seekFirst();
        result = mdbf;
        Logger.info(TAG, "150_121:" + result);
    }

    /**
     * Saves the config to trade_server.ini once the last package arrives. A single package saves
     * the first size bytes of the data array passed in. Multi-package bodies accumulate from
     * package 0.
     */
    private void handleConfigPacket(byte[] data, int size, PacketHeader head) {
        Logger.error("//获取交易配置信息文件:", "starthead.PackageNum==" + head.packageNum + "head.PackageNo==" + head.packageNo);
        // Package 0 of a multi-package config starts a fresh buffer; later packages append only if
        // that start was seen.
        if (head.packageNum > 1) {
            if (head.packageNo == 0) {
                configBuffer = new ByteArrayOutputStream();
            }
            if (configBuffer != null) {
                configBuffer.write(data, 0, size);
            }
        }
        // True only for the last package. Example: packageNum 1 with packageNo 0 saves the first
        // size bytes directly, and packageNum 3 saves the buffer at package 2. A header with
        // packageNum 0 never saves.
        if (head.packageNo + 1 == head.packageNum) {
            if (head.packageNum == 1) {
                app.saveConfigFile("trade_server.ini", Arrays.copyOf(data, size));
            } else if (configBuffer != null) {
                app.saveConfigFile("trade_server.ini", configBuffer.toByteArray());
            }
        }
    }

    /**
     * Builds one wide row for a two-leg combination: account 148, password 2, market 22, code
     * 1695, id 1696, strategy 219, legs 1697 to 1700. It is sent as 16/112; as main type 16 it
     * skips the option-reconnect refusal.
     */
    public void combineOrder(CombineOrderRequest req) {
        WideRecordTable mdbf = new WideRecordTable();
        mdbf.putString(148, req.fundAccount);
        mdbf.putString(2, req.password);
        mdbf.putInt(22, req.market);

        mdbf.putString(1695, req.combineCode);
        mdbf.putString(1696, req.combineId);
        mdbf.putInt(219, req.strategyType);
        mdbf.putString(1697, req.firstCode);
        mdbf.putInt(1698, req.firstDirection);
        mdbf.putString(1699, req.secondCode);
        mdbf.putInt(1700, req.secondDirection);

        sendRequest(16, 112, mdbf);
    }

    /**
     * Same fields as combineOrder plus quantity in key 360, sent as 16/113.
     */
    public void combineOrderCancel(CombineOrderRequest req) {
        WideRecordTable mdbf = new WideRecordTable();
        mdbf.putString(148, req.fundAccount);
        mdbf.putString(2, req.password);
        mdbf.putInt(22, req.market);

        mdbf.putString(1695, req.combineCode);
        mdbf.putString(1696, req.combineId);
        mdbf.putInt(219, req.strategyType);
        mdbf.putString(1697, req.firstCode);
        mdbf.putInt(1698, req.firstDirection);
        mdbf.putString(1699, req.secondCode);
        mdbf.putInt(1700, req.secondDirection);
        mdbf.putInt(360, req.quantity);

        sendRequest(16, 113, mdbf);
    }

    /**
     * Omits the two leg directions and sends 16/114.
     */
    public void combineOrderQuery(CombineOrderRequest req) {
        WideRecordTable mdbf = new WideRecordTable();
        mdbf.putString(148, req.fundAccount);
        mdbf.putString(2, req.password);
        mdbf.putInt(22, req.market);

        mdbf.putString(1695, req.combineCode);
        mdbf.putString(1696, req.combineId);
        mdbf.putInt(219, req.strategyType);
        mdbf.putString(1697, req.firstCode);
        mdbf.putString(1699, req.secondCode);

        sendRequest(16, 114, mdbf);
    }

}
