package com.sellalia.common.app;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sellalia.common.bean.AccountFundInfo;
import com.sellalia.common.bean.BrokerInfo;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.KLine;
import com.sellalia.common.bean.MenuConfig;
import com.sellalia.common.bean.QqAccountInfo;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.bean.TrendPoint;
import com.sellalia.common.net.PacketProcessor;
import com.sellalia.common.net.TradeClient;
import com.sellalia.common.net.TradeConnection;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PrefsUtils;
import com.sellalia.utils.TradeConfig;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Application. It holds the connections (certify, hq and message: PacketProcessor; options
 * trade: TradeConnection; stock trade: TradeClient), the config files, the preferences and the
 * state shared by the screens.
 *
 * Config files, read through TradeConfig (the downloaded copy in the files directory first, then
 * the asset of that name): MAIN_INI (the main ini), BROKERS_CFG, trade_server[code].ini
 * (getTradeCfg, downloaded by 146/17), TRADE_MENU_INI, TRADE_ZT_INI, STOCK_HQ_CFG, FUTURES_CFG.
 * Server addresses are "host:port|label" strings: the prefs lists addr_attestation, addr_hq,
 * addr_message, addr_trade_qq and addr_trade_gp, then the main ini's [RzIp], [HqIp], [MsgIp], [QqIp] and
 * [GpIp] sections (num, ip1..ipN).
 */
public class QlMobileApp extends Application {
    static final String TAG = "QlMobileApp";

    public static final String MAIN_INI = "ql_main.ini";
    public static final String BROKERS_CFG = "brokers.cfg";
    public static final String TRADE_SERVER_INI = "trade_server.ini";
    public static final String TRADE_MENU_INI = "trade_menu.ini";
    public static final String TRADE_ZT_INI = "trade_zhongtai.ini";
    public static final String STOCK_HQ_CFG = "hq_market_type.ini";
    public static final String FUTURES_CFG = "futures.ini";

    private static QlMobileApp instance;

    /** The three connection addresses (ConnectServerActivity shows them; the connect threads set them). */
    public static class ConnectAddress {
        public String hq;
        public String qq;
        public String gp;
        public String futures;
    }

    // ---- connections ----
    public PacketProcessor mHqNet;
    public PacketProcessor mCertifyNet;
    public PacketProcessor mMessageNet;
    public TradeConnection mTradeqqNet;
    public TradeClient mTradegpNet;
    public int mAddrNum_hq;
    public ConnectAddress mConnectAddress = new ConnectAddress();

    // ---- login and session state ----
    public boolean isTradeLogin;
    public boolean isGpLogin;
    public boolean isFuturesLogin;
    /** A trade reconnect is under way; 146 requests other than 0 and 1 are refused meanwhile. */
    public boolean isQQDisconnect;
    public boolean isGPDisconnect;
    public boolean IsBackground;
    public boolean IsQQTimeOut;
    public boolean IsGPTimeOut;
    public boolean isPurchase;
    public boolean isMarket;
    /** Selects the MenuConfig parse of 145/26 instead of rebuilding mTMenu. */
    public boolean isForTxbj;
    /** When the app went to the background, ms; 0 = not set. */
    public long lastTimeQQ;
    public long lastTimeGP;
    /** Session idle limits in minutes (BaseActivity parses them). */
    public String ProgressTimeQQ = "30";
    public String ProgressTimeGP = "30";
    public String passport = "";
    public String notificationMsg = "";
    public String IMEI = "";
    public String yybCode = "";
    public String fileVersion = "";
    public String dishPrice = "";
    public String QQZJZH = "";
    public String GPZJZH = "";
    public int COUNTQQ;
    public int COUNTGP;
    public int LoginWay;
    public static boolean isMove;
    public static boolean isShow;
    public static int queryCodeType;

    // ---- data ----
    public PrefsUtils spUtils;
    /** Trade passwords under "ACCOUNT" + account, for the reconnect handlers; held in memory only. */
    public Map<String, String> tradePasswords = new HashMap<String, String>();
    public QqAccountInfo qqAccountInfo = new QqAccountInfo();
    public QqAccountInfo gpAccountInfo = new QqAccountInfo();
    public MenuConfig mTMenu = new MenuConfig();
    public List<HyInfo> mZxStockInfos = new ArrayList<HyInfo>();
    public List<QuoteInfo> mStockInfos = new ArrayList<QuoteInfo>();
    public List<TrendPoint> mTrendInfos = new ArrayList<TrendPoint>();
    public List<KLine> mKLineInfo = new ArrayList<KLine>();
    public List<AccountFundInfo> lstStock = new ArrayList<AccountFundInfo>();
    public BrokerInfo mBrokersInfo = new BrokerInfo();

    private TradeConfig mainIni;
    private TradeConfig tradeCfg;
    private TradeConfig tradeMenuIni;
    private TradeConfig tradeZtIni;
    private TradeConfig stockHqCfg;
    private TradeConfig futuresCfg;

    public static QlMobileApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        spUtils = PrefsUtils.getInstance(this);
        loadConfigFiles();
        fileVersion = getTradeCfg().getString("base", "ver", "");
        mBrokersInfo.code = spUtils.getInt("brokers_code", getMIniFile().getInt("login", "qsdm", 0));
        mBrokersInfo.name = spUtils.getString("brokers_name");
        if (TextUtils.isEmpty(mBrokersInfo.name)) {
            mBrokersInfo.name = brokerName(mBrokersInfo.code);
        }
        restoreLists();
        mCertifyNet = newPacketProcessor(addresses("addr_attestation", "RzIp"));
        initHqNet(addresses("addr_hq", "HqIp"));
        initMessageNet(addresses("addr_message", "MsgIp"));
    }

    /** Restores the watchlist (zx_data) and the T menu (txbj_menu) saved by earlier runs. */
    private void restoreLists() {
        Gson gson = new Gson();
        try {
            String zx = spUtils.getString("zx_data");
            if (!TextUtils.isEmpty(zx)) {
                List<HyInfo> list = gson.fromJson(zx, new StockInfoListToken(this).getType());
                if (list != null) {
                    mZxStockInfos = list;
                }
            }
        } catch (RuntimeException e) {
            Logger.error(TAG, "zx_data: " + e);
        }
        try {
            String menu = spUtils.getString("txbj_menu");
            if (!TextUtils.isEmpty(menu)) {
                MenuConfig config = gson.fromJson(menu, MenuConfig.class);
                if (config != null && config.items != null) {
                    mTMenu = config;
                }
            }
        } catch (RuntimeException e) {
            Logger.error(TAG, "txbj_menu: " + e);
        }
    }

    private void loadConfigFiles() {
        mainIni = load(MAIN_INI);
        tradeCfg = null;
        tradeMenuIni = null;
        tradeZtIni = null;
        stockHqCfg = null;
        futuresCfg = null;
    }

    private TradeConfig load(String name) {
        TradeConfig config = new TradeConfig();
        config.load(config.readFile(this, name));
        return config;
    }

    /** The name of broker code in brokers.cfg ([list_all] cN = code,name), or "". */
    private String brokerName(int code) {
        TradeConfig brokers = load(BROKERS_CFG);
        int num = brokers.getInt("list_all", "num", 0);
        for (int i = 1; i <= num; i++) {
            String[] item = brokers.getString("list_all", "c" + i, "").split(",");
            if (item.length > 1 && item[0].trim().equals(String.valueOf(code))) {
                return item[1].trim();
            }
        }
        return "";
    }

    /**
     * The prefs list under prefKey, followed by the main ini's [iniSection] ip1..ipN that are not
     * in it yet.
     */
    List<String> addresses(String prefKey, String iniSection) {
        List<String> list = new ArrayList<String>(spUtils.getStringList(prefKey));
        TradeConfig ini = getMIniFile();
        int num = ini.getInt(iniSection, "num", 0);
        for (int i = 1; i <= num; i++) {
            String addr = ini.getString(iniSection, "ip" + i, "");
            if (!TextUtils.isEmpty(addr) && !list.contains(addr)) {
                list.add(addr);
            }
        }
        return list;
    }

    private PacketProcessor newPacketProcessor(List<String> addrs) {
        PacketProcessor net = new PacketProcessor(this);
        String[] keys = addrs.toArray(new String[0]);
        net.setKeys(keys, keys.length);
        return net;
    }

    // ---- connections ----

    /** Replaces the hq connection; with no addresses given, the prefs and ini ones are used. */
    public void initHqNet(List<String> addrs) {
        if (addrs == null || addrs.isEmpty()) {
            addrs = addresses("addr_hq", "HqIp");
        }
        // The quote server chosen in SelectServerActivity (pref select_addr_hq; its "automatic"
        // text matches no address), narrowed as the login screens narrow the trade addresses.
        String chosen = spUtils.getString("select_addr_hq");
        for (String addr : addrs) {
            if (!TextUtils.isEmpty(chosen) && addr.contains(chosen)) {
                addrs = java.util.Collections.singletonList(addr);
                break;
            }
        }
        if (mHqNet != null) {
            mHqNet.close();
        }
        mAddrNum_hq = addrs.size();
        mConnectAddress.hq = null; // Connection records the address that answers
        mHqNet = newPacketProcessor(addrs);
    }

    /** Replaces the news connection; left null when there is no address. */
    public void initMessageNet(List<String> addrs) {
        if (mMessageNet != null) {
            mMessageNet.close();
            mMessageNet = null;
        }
        if (addrs != null && !addrs.isEmpty()) {
            mMessageNet = newPacketProcessor(addrs);
        }
    }

    /** Replaces the options trade connection (not yet connected); null without addresses. */
    public void initQqTradeNet(List<String> addrs) {
        if (addrs == null || addrs.isEmpty()) {
            addrs = addresses("addr_trade_qq", "QqIp");
        }
        if (mTradeqqNet != null) {
            mTradeqqNet.closeConnect();
            mTradeqqNet = null;
        }
        if (addrs.isEmpty()) {
            return;
        }
        mTradeqqNet = new TradeConnection(this);
        String[] items = addrs.toArray(new String[0]);
        mTradeqqNet.sortDigitsFirst(items, Math.min(items.length, 10));
    }

    /** Replaces the stock trade connection (not yet connected); null without addresses. */
    public void initGpTradeNet(List<String> addrs) {
        if (addrs == null || addrs.isEmpty()) {
            addrs = addresses("addr_trade_gp", "GpIp");
        }
        if (mTradegpNet != null) {
            mTradegpNet.closeConnection();
            mTradegpNet = null;
        }
        if (addrs.isEmpty()) {
            return;
        }
        mTradegpNet = new TradeClient(this);
        String[] items = addrs.toArray(new String[0]);
        mTradegpNet.sortAddresses(items, Math.min(items.length, 10));
    }

    /** Closes every connection and ends the process. */
    public void ExitApp() {
        if (mTradeqqNet != null) {
            mTradeqqNet.closeConnect();
        }
        if (mTradegpNet != null) {
            mTradegpNet.closeConnection();
        }
        if (mHqNet != null) {
            mHqNet.close();
        }
        if (mMessageNet != null) {
            mMessageNet.close();
        }
        if (mCertifyNet != null) {
            mCertifyNet.close();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // ---- config ----

    public TradeConfig getMIniFile() {
        if (mainIni == null) {
            mainIni = load(MAIN_INI);
        }
        return mainIni;
    }

    /** trade_server<broker code>.ini when there is one, else trade_server.ini (146/17). */
    public TradeConfig getTradeCfg() {
        if (tradeCfg == null) {
            TradeConfig config = new TradeConfig();
            String text = config.readFile(this, "trade_server" + mBrokersInfo.code + ".ini");
            if (TextUtils.isEmpty(text)) {
                text = config.readFile(this, TRADE_SERVER_INI);
            }
            config.load(text);
            tradeCfg = config;
        }
        return tradeCfg;
    }

    public TradeConfig getTradMIniFile() {
        if (tradeMenuIni == null) {
            tradeMenuIni = load(TRADE_MENU_INI);
        }
        return tradeMenuIni;
    }

    public TradeConfig getTradZtMIniFile() {
        if (tradeZtIni == null) {
            tradeZtIni = load(TRADE_ZT_INI);
        }
        return tradeZtIni;
    }

    public TradeConfig getStockHqCfg() {
        if (stockHqCfg == null) {
            stockHqCfg = load(STOCK_HQ_CFG);
        }
        return stockHqCfg;
    }

    public TradeConfig getFuturesCfg() {
        if (futuresCfg == null) {
            futuresCfg = load(FUTURES_CFG);
        }
        return futuresCfg;
    }

    /** Saves a downloaded config (146/17) to the files directory; it replaces the asset copy. */
    public void saveConfigFile(String name, byte[] data) {
        int len = data.length;
        while (len > 0 && data[len - 1] == 0) {
            len--;
        }
        FileOutputStream out = null;
        try {
            out = openFileOutput(name, MODE_PRIVATE);
            out.write(data, 0, len);
        } catch (IOException e) {
            Logger.error(TAG, "saveConfigFile " + name + ": " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (name.startsWith("trade_server")) {
            tradeCfg = null;
        }
    }

    /** Reloads every config file (after a broker change or a download). */
    public void resetConfigurationFile() {
        loadConfigFiles();
        fileVersion = getTradeCfg().getString("base", "ver", "");
    }

    public boolean getIsDebug() {
        return getMIniFile().getInt("debug", "isDebug", 0) == 1;
    }

    public boolean getIsOpenSdk() {
        return getMIniFile().getInt("sdk", "isOpenSdk", 0) == 1;
    }

    /** The watchlist as "market,code;market,code" for the 145/53 upload. */
    public String getZxCodeList() {
        StringBuilder sb = new StringBuilder();
        for (HyInfo info : mZxStockInfos) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(info.market).append(',').append(info.code);
        }
        return sb.toString();
    }
}
