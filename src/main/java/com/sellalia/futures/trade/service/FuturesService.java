/*
 * Holds the futures wire constants and the static state every futures service shares: one
 * connection, the login flag and the last login account. Subclasses build one-row request tables
 * with accountTable and accountOf, then pass them to send. send runs each request on a single
 * background thread in the order queued and makes a connection when none exists. newConnection
 * turns "host:port|label" text into a host and port and replaces the shared connection. Replies
 * come back as data that table() turns into a RecordTable, or null for error text, before the
 * subclasses' parse methods read it.
 */
package com.sellalia.futures.trade.service;

import android.text.TextUtils;

import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.net.ConnectManager;
import com.sellalia.common.net.RecordTable;
import com.sellalia.utils.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The futures trade wire format, and the one connection the four services share.
 *
 * <h3>Transport</h3>
 * Plain TCP to one server, [FuturesIp] ip1 of the futures config (assets futures.ini, "host:port|label";
 * the stand-in port is 127.0.0.1:17006). common.net.ConnectManager does the framing: every request
 * and reply is a 16-byte header (common.net.PacketHeader, little-endian) and a body.
 * <ul>
 * <li>Request header: mainType {@link #MAIN_TYPE} (151), childType = the code below, crypt 0, zip 0,
 *     version 1, packageNum 1, packageNo 0, sessionId = the one adopted from the first reply (0
 *     before it), errorCode = the child type again.</li>
 * <li>Request body: an MDBF table of one row (RecordTable.serialize): [0] u8 fieldCount, [1] u16
 *     rowCount, [3] u16 startRow, [5] u16 rows, then fieldCount times (u8 fieldId, u16 length, u8
 *     type: 0 = bytes/UTF-8 text, 1 = little-endian integer of that length), then the row data.</li>
 * <li>Reply header: the same childType as the request, crypt 0, zip 0, packageNum 1, packageNo 0,
 *     pageId 0, any sessionId (the client keeps the first non-zero one).
 *     errorFlag 0: the body is an MDBF table of any number of rows (same layout; loadFrom);
 *     errorFlag 1: the body is a UTF-8 error text, shown to the user as it is.</li>
 * <li>The client posts every reply as BaseEvent(2, 100 or 102 (error text), childType, table or
 *     text); a failed connect or a lost connection gives BaseEvent(2, 206, ...), and a request left
 *     unanswered for 30 s BaseEvent(2, 106, ...). Only one request is outstanding at a time in
 *     normal use, but the server should answer in order anyway.</li>
 * </ul>
 *
 * <h3>Field ids</h3> (t = text, i = integer 4 bytes; money and prices are decimal text such as "1234.50")
 * <pre>
 *  1 t account        2 t password        3 t broker company code (经纪公司代码)
 *  4 t terminal info  5 t device id       6 t client version      7 t customer name
 *  8 t contract code  9 t contract name  10 i direction 0 buy / 1 sell
 * 11 i open/close 0 open / 1 close       12 t price              13 i quantity (hands)
 * 14 t order number  15 i traded quantity  16 t order status text  17 t time "HH:mm:ss"
 * 18 t trade number  20 t available funds 21 t equity (动态权益)   22 t margin in use
 * 23 i position hands 24 i closable hands 25 t open average price  26 t floating profit
 * </pre>
 *
 * <h3>Requests (childType: request fields -> reply rows)</h3>
 * <pre>
 *  0  handshake, sent as soon as the socket is up: 6 (empty for now) -> one row, any fields
 *     (e.g. 17 server time); the reply's header gives the session id
 *  2  login: 1, 2, 4, 5, 6 -> one row with 3 (broker code), 1, 7; wrong password: error text
 * 51  ticket funds: 1 -> one row with 20, 21, 22
 * 30  order: 1, 8, 10, 11, 12, 13 -> one row with 14 (order number); refusal: error text
 * 54  positions (持仓 tab): 1 -> one row per contract held and direction: 8, 9, 10, 23, 24, 25, 26
 * 52  all orders of the day: 1 -> rows 8, 9, 10, 11, 12, 13, 15, 16, 14, 17
 * 53  working (cancellable) orders: 1 -> rows as 52
 * 56  trades of the day: 1 -> rows 8, 9, 10, 11, 12, 13, 18, 17
 * </pre>
 * Replies with no rows are fine (an empty MDBF table: fieldCount 0). Field 1 is the account of
 * the last login (before any login, what the presenter passed); the server may as well answer for
 * the account logged in on the connection.
 */
public class FuturesService {
    /**
     * Log tag for send results; LoginService logs under it too.
     */
    static final String TAG = "FuturesService";

    /** Main type of every futures frame. */
    public static final int MAIN_TYPE = 151;

    /**
     * Child types of the request header; the services pick one per request kind.
     */
    public static final int CODE_HANDSHAKE = 0;
    public static final int CODE_LOGIN = 2;
    public static final int CODE_ORDER = 30;
    public static final int CODE_FUNDS = 51;
    public static final int CODE_ALL_ORDERS = 52;
    public static final int CODE_WORKING_ORDERS = 53;
    public static final int CODE_POSITIONS = 54;
    public static final int CODE_TRADES = 56;

    /**
     * Field ids used in both request and reply tables; changing one changes the wire format in
     * both directions.
     */
    static final int F_ACCOUNT = 1;
    static final int F_PASSWORD = 2;
    static final int F_BROKER = 3;
    static final int F_TERMINAL = 4;
    static final int F_DEVICE = 5;
    static final int F_VERSION = 6;
    static final int F_CUSTOMER = 7;
    static final int F_CODE = 8;
    static final int F_NAME = 9;
    static final int F_DIRECTION = 10;
    static final int F_OPEN_CLOSE = 11;
    static final int F_PRICE = 12;
    static final int F_QUANTITY = 13;
    static final int F_ORDER_NO = 14;
    static final int F_TRADED = 15;
    static final int F_STATUS = 16;
    static final int F_TIME = 17;
    static final int F_TRADE_NO = 18;
    static final int F_AVAILABLE = 20;
    static final int F_EQUITY = 21;
    static final int F_MARGIN = 22;
    static final int F_HOLD = 23;
    static final int F_CLOSABLE = 24;
    static final int F_AVG_PRICE = 25;
    static final int F_FLOAT_PROFIT = 26;

    /** The futures connection, made by LoginService.login(serverInfo). */
    static volatile ConnectManager connection;
    /**
     * Set false by LoginService.login(serverInfo) and true by onLoginResponse; it is static, so
     * every service instance sees the same value.
     */
    static volatile boolean loggedIn;
    /** The account of the last login request; field 1 of every later request. */
    static volatile String account;

    /** Socket work stays off the UI thread; one thread keeps the requests in order. */
    static final ExecutorService sender = Executors.newSingleThreadExecutor();

    /** Queues one request; with no connection ConnectManager reports 206. */
    static void send(final int childType, final RecordTable table) {
        // All work, including reading connection, runs on the sender thread, so a request queued
        // after LoginService.login(serverInfo) sees the connection that login made.
        sender.execute(new Runnable() {
            @Override
            public void run() {
                // Reads the volatile field once, so the null check and the send use the same
                // manager.
                ConnectManager manager = connection;
                if (manager == null) {
                    // Makes a manager for the configured server; connect() is not called here,
                    // unlike in LoginService.
                    manager = newConnection(null);
                }
                // ret is only logged; callers learn the outcome from the posted reply event.
                int ret = manager.sendRequest(MAIN_TYPE, childType, table);
                Logger.debug(TAG, "send " + MAIN_TYPE + "/" + childType + " -> " + ret);
            }
        });
    }

    /** A connection (not yet connected) to serverInfo, or to the configured server when empty. */
    static ConnectManager newConnection(String serverInfo) {
        QlMobileApp app = QlMobileApp.getInstance();
        // A null or empty serverInfo reads [FuturesIp] ip1, and a missing entry gives "", so host
        // "" and port 0.
        if (TextUtils.isEmpty(serverInfo)) {
            serverInfo = app.getFuturesCfg().getString("FuturesIp", "ip1", "");
        }
        String address = serverInfo;
        // Drops the label after the first '|': "srv:9000|Main" becomes "srv:9000".
        int bar = address.indexOf('|');
        if (bar >= 0) {
            address = address.substring(0, bar);
        }
        String host = address.trim();
        int port = 0;
        // Splits at the last colon, so "srv:9000" gives host "srv" and port 9000; with no colon
        // the whole trimmed text is the host and port stays 0.
        int colon = address.lastIndexOf(':');
        if (colon >= 0) {
            host = address.substring(0, colon).trim();
            try {
                port = Integer.parseInt(address.substring(colon + 1).trim());
            } catch (NumberFormatException e) {
                // A port that is not a number, as in "srv:abc", also leaves port 0.
                port = 0;
            }
        }
        ConnectManager manager = new ConnectManager(app, host, port);
        // Replaces the shared connection without disconnecting the old one; LoginService
        // disconnects it before calling here.
        connection = manager;
        return manager;
    }

    /** The logged-in account, or the caller's one before any login. */
    static String accountOf(com.sellalia.futures.trade.param.TradeParam param) {
        // The account stored by the last LoginService.login(param) wins over param, even when
        // param names another account.
        if (!TextUtils.isEmpty(account)) {
            return account;
        }
        // Before any login, a null param or a null account gives "", so PositionService's null
        // sends an empty account.
        return param == null || param.account == null ? "" : param.account;
    }

    /** A one-row request table holding the account. */
    static RecordTable accountTable(String account) {
        // Callers may add more fields before sending, as OrderService.submit does.
        RecordTable table = new RecordTable();
        table.putString(F_ACCOUNT, account);
        return table;
    }

    /** The reply rows as a table, or null when data is not one. */
    static RecordTable table(Object data) {
        // Error replies arrive as text rather than a table, so they give null here and the parse
        // methods fall back.
        return data instanceof RecordTable ? (RecordTable) data : null;
    }
}
