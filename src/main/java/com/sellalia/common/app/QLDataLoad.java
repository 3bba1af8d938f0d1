/*
 * Runs the splash-screen load sequence as a process-wide singleton that holds the splash Activity
 * only weakly. init reads ini settings and posts a STOPSPLASH message to a LoadResultHandler after
 * the configured delay. The certify login, quote login and T-menu request each install that same
 * handler on their network object, so replies come back to it. Server addresses parsed from the
 * connect string are merged with those in the ini file and stored in shared preferences. release
 * tears the instance down when its splash goes away, so the next splash starts afresh.
 */
package com.sellalia.common.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.CertifyRequest;
import com.sellalia.common.bean.HqLoginRequest;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.constant.AppInitializer;
import com.sellalia.common.net.HqRequests;
import com.sellalia.common.net.NetSender;
import com.sellalia.main.activity.AuthCodeActivity;
import com.sellalia.main.activity.QLMainActivity;
import com.sellalia.utils.DeviceUtils;
import com.sellalia.utils.DialogUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PrefsUtils;
import com.sellalia.utils.PriceFormatter;
import com.sellalia.utils.TradeConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 启动页数据加载：认证登录、行情登录、服务器地址更新
 */
public class QLDataLoad {
    static final String TAG = QLDataLoad.class.getSimpleName();

    /**
     * The what code of the delayed message that init posts to end the splash wait.
     */
    private static final int STOPSPLASH = 10;

    /**
     * Splash delay in milliseconds, read from the ini key splash/time and 0 when absent.
     */
    private int mTime;
    private TradeConfig iniFile;
    private TradeConfig iniFile_trade;
    private int certifyTimes = 0;
    QlMobileApp qlApp;
    private LoadResultHandler mHandler = null;
    /**
     * Held weakly so the singleton does not keep a finished splash alive; the methods that need
     * the Activity check it for null and then do nothing.
     */
    private WeakReference<Activity> mActivityReference;
    private static QLDataLoad mQLDataLoad = null;
    public DialogUtils dialogUtils;
    public short start = 0;

    OnDataLoadFinishListener mListener;
    String updateUrl;

    private static final String SJTXZ = "sjtxz";

    private QLDataLoad(Activity activity) {
        mActivityReference = new WeakReference<>(activity);
    }

    public static QLDataLoad getInstance(Activity activity) {
        // The Activity is captured only on first creation; later calls get the existing instance,
        // with its original Activity, until release clears it.
        if (mQLDataLoad == null) {
            mQLDataLoad = new QLDataLoad(activity);
        }
        return mQLDataLoad;
    }

    /** Drops the load bound to a destroyed splash, so a new splash starts a fresh one. */
    static void release() {
        if (mQLDataLoad != null && mQLDataLoad.mHandler != null) {
            // Drops the pending STOPSPLASH message and any queued replies so none of them run
            // after the splash is gone.
            mQLDataLoad.mHandler.removeCallbacksAndMessages(null);
            // The quote connection stays the app's: its later 145/36 replies (other screens' quote
            // lists) must not reach this load's T-menu step, which the splash, still held by
            // mListener, would otherwise keep alive.
            QlMobileApp app = QlMobileApp.getInstance();
            if (app.mHqNet != null && app.mHqNet.getHandler() == mQLDataLoad.mHandler) {
                app.mHqNet.setHandler(null);
            }
        }
        // Cleared even when init never ran, so the next getInstance builds a new instance.
        mQLDataLoad = null;
    }

    public void init() {
        Activity activity = mActivityReference.get();
        if (activity != null) {
            qlApp = QlMobileApp.getInstance();
            iniFile = qlApp.getMIniFile();
            iniFile_trade = qlApp.getTradMIniFile();
            mTime = iniFile.getInt("splash", "time", 0);//延时跳转
            AppInitializer.init(activity);
            // The handler must exist before doCertifyLogin, doHqLogin or requestTMenu, which
            // install it on the network objects.
            mHandler = new LoadResultHandler(this, activity);
            Message msg = new Message();
            msg.what = STOPSPLASH;
            // With mTime 0 the message is still queued, so it is handled on a later pass of the
            // message loop rather than inside init.
            mHandler.sendMessageDelayed(msg, mTime);

            //是否有510050和510180选为自选
            if (!qlApp.spUtils.getBoolean("is_add")) {
                for (HyInfo info : qlApp.mZxStockInfos) {
                    if (info.code.equals("510180") || info.code.equals("510050")) {
                        qlApp.spUtils.putBoolean("is_add", true);
                        return;
                    }
                }
            }
        }
    }

    public void EntrySdkHomePage() {
        Activity activity = mActivityReference.get();
        if (activity != null) {
            qlApp = QlMobileApp.getInstance();
            iniFile = qlApp.getMIniFile();
            int smsSwitch = iniFile.getInt("SmsSwitch", "switch", 0);
            //若需要开启短信验证，判断上次是否短信认证过
            if (iniFile.getInt("login", "qsdm", 0) == 11 && smsSwitch == 1
                    && TextUtils.isEmpty(qlApp.spUtils.getString("phone"))) {//未保存手机号
                activity.startActivity(new Intent(activity, AuthCodeActivity.class));
            } else {
                activity.startActivity(new Intent(activity, QLMainActivity.class));
            }
        }
    }

    /**
     * 认证登录
     */
    final void doCertifyLogin() {
        Activity activity = mActivityReference.get();
        if (activity != null) {
            if (DeviceUtils.isNetworkAvailable(activity)) {
                // Relies on init having set qlApp, iniFile and mHandler; the certify reply is
                // delivered to this load's handler.
                qlApp.mCertifyNet.setHandler(mHandler);
                CertifyRequest request = new CertifyRequest();
                request.qsdm = iniFile.getInt("login", "qsdm", 0);
                NetSender.sendCertifyLogin(qlApp.mCertifyNet, request);
            } else {
                // The offline case goes through the same handler as what -100, with the message
                // text as obj.
                Message msg = mHandler.obtainMessage(-100, 0, 0, "当前无法连接网络,请检查网络状态！");
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 登录行情服务器
     */
    final void doHqLogin() {
        Activity activity = mActivityReference.get();
        if (activity != null) {
            qlApp.mHqNet.setHandler(mHandler);
            HqLoginRequest mHqLoginRequest = new HqLoginRequest();
            mHqLoginRequest.passport = qlApp.passport;
            // The passport is also saved under the sjtxz preference key before the login is sent.
            PrefsUtils.getInstance(activity).putString(SJTXZ, mHqLoginRequest.passport);
            mHqLoginRequest.qsdm = iniFile.getInt("login", "qsdm", 0);
            mHqLoginRequest.version = activity.getResources().getString(R.string.ql_version);
            NetSender.sendHqLogin(qlApp.mHqNet, mHqLoginRequest);
        }
    }

    //解析连接地址数据，保存各类服务器地址
    final void updateConnectAddr(String connectAddr) {
        //长度
        int length = 6;
        //是否包含分割符
        if (connectAddr != null && connectAddr.contains(";")) {
            // With no ';' (or a null string) six fields are tried; otherwise one per segment, e.g.
            // "x;y" gives 2. getField numbers fields from 1, and the first empty field stops the
            // loop.
            length = connectAddr.split(";").length;
        }
        //循环  解析数据
        for (int i = 0; i < length; i++) {
            String info = PriceFormatter.getField(connectAddr, i + 1, ';');
            if (!TextUtils.isEmpty(info)) {
                Logger.debug(TAG, info);
                // Branches on the segment's type value; types other than 1, 2, 3 and 6 are
                // ignored.
                switch (PriceFormatter.getIntValue(info, "type", '=', ',')) {
                    //1:行情 2:交易 3:资讯 6:认证
                    case 1://行情
                        List<String> addrList = new ArrayList<>();
                        // Reads addr1 through addr9; quote addresses skip empty slots, while the
                        // other types stop at the first empty one.
                        for (int j = 1; j < 10; j++) {
                            String s = PriceFormatter.getValue(info, "addr" + j, '=', ',');
                            if (!TextUtils.isEmpty(s)) {
                                Logger.debug(TAG, "行情地址：" + s);
                                addrList.add(s);
                            }
                        }
                        qlApp.spUtils.putList(addrList, "addr_hq");
                        // The stored list is merged with the ini HqIp entries, and the quote
                        // connection is rebuilt from the merged result.
                        qlApp.initHqNet(ResaveAddr("addr_hq", "HqIp"));
                        break;
                    case 2://交易
                        List<String> qqIpList = new ArrayList<>();
                        List<String> gpIpList = new ArrayList<>();
                        for (int j = 1; j < 10; j++) {
                            String s = PriceFormatter.getValue(info, "addr" + j, '=', ',');
                            if (!TextUtils.isEmpty(s)) {
                                Logger.info(TAG, "addr:" + s);
                                // When a segment names both 期权 and 股票, each address goes to the
                                // list whose label it contains, and addresses with neither label
                                // are dropped; otherwise every address goes into both lists.
                                if ((info.contains("期权") && info.contains("股票"))) {
                                    if (s.contains("期权"))
                                        qqIpList.add(s);
                                    else if (s.contains("股票"))
                                        gpIpList.add(s);
                                } else {
                                    qqIpList.add(s);
                                    gpIpList.add(s);
                                }
                            } else {
                                break;
                            }
                        }
                        qlApp.spUtils.putList(qqIpList, "addr_trade_qq");
                        qlApp.spUtils.putList(gpIpList, "addr_trade_gp");
                        // Merges the ini QqIp and GpIp entries into the stored lists; the returned
                        // lists are not used further here.
                        ResaveAddr("addr_trade_qq", "QqIp");
                        ResaveAddr("addr_trade_gp", "GpIp");
                        break;
                    case 3://资讯
                        List<String> messageList = new ArrayList<>();
                        for (int j = 1; j < 10; j++) {
                            String s = PriceFormatter.getValue(info, "addr" + j, '=', ',');
                            if (!TextUtils.isEmpty(s)) {
                                Logger.error(TAG, "addr: " + s);
                                // Addresses are kept only when the segment text contains 资讯;
                                // otherwise an empty list is stored and passed to initMessageNet.
                                if (info.contains("资讯"))
                                    messageList.add(s);
                            } else {
                                break;
                            }
                        }
                        qlApp.spUtils.putList(messageList, "addr_message");
                        qlApp.initMessageNet(messageList);
                        break;
                    case 6://认证
                        List<String> attestationList = new ArrayList<>();
                        for (int j = 1; j < 10; j++) {
                            String s = PriceFormatter.getValue(info, "addr" + j, '=', ',');
                            if (!TextUtils.isEmpty(s)) {
                                Logger.debug(TAG, "addr: " + s);
                                if (info.contains("认证"))
                                    attestationList.add(s);
                            } else {
                                break;
                            }
                        }
                        // Authentication addresses are only stored; no connection is started from
                        // them here.
                        qlApp.spUtils.putList(attestationList, "addr_attestation");
                        break;
                }
            } else {
                break;
            }
        }
    }

    /**
     * 发送行情T型报价信息请求包
     */
    final void requestTMenu() {
        Logger.debug(TAG, "开始请求T型菜单数据");
        // Reinstalls this load's handler on the quote connection so the T-menu reply comes back
        // here; the market comes from the ini key market/bd.
        qlApp.mHqNet.setHandler(mHandler);
        HqRequests.requestTMenu(qlApp.mHqNet,
                qlApp.getMIniFile().getInt("market", "bd", 0), 0);
    }

    public void DialogShow(String strTitle, String strContent, boolean cancelable) {
        try {
            Activity activity = mActivityReference.get();
            if (activity != null) {
                // Any dialog already showing is dismissed and dropped before the new one replaces
                // it; exceptions from building or showing it are only logged.
                if (dialogUtils != null && dialogUtils.isShowing()) {
                    dialogUtils.cancel();
                    dialogUtils.dismiss();
                    dialogUtils = null;
                }
                dialogUtils = new DialogUtils(activity, strTitle, strContent, null, cancelable);
                dialogUtils.show();
            }
        } catch (Exception e) {
            Logger.error(TAG, "DialogShow--->" + e.toString());
        }
    }

    public void DialogShow(String strTitle) {
        // Shows the title with empty content, and the dialog can be cancelled.
        DialogShow(strTitle, "", true);
    }

    public void setOnDataLoadFinishListener(OnDataLoadFinishListener listener) {
        mListener = listener;
    }

    final void showVersionUpgradeDialog(String content) {
        // Null content becomes an empty string.
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        try {
            Activity activity = mActivityReference.get();
            if (activity != null) {
                // Cannot be dismissed with back or an outside touch, so the user must respond
                // through the click listener.
                dialogUtils = new DialogUtils(activity, "版本更新", content, null, false);
                dialogUtils.setCancelable(false);
                dialogUtils.setCanceledOnTouchOutside(false);
                dialogUtils.show();
                dialogUtils.setonClick(new UpgradeClickListener(this, activity));
            }
        } catch (Exception e) {
            Logger.error(TAG, "Exception--->" + e.toString());
        }
    }

    /*判断配置文件 和 存储的ip地址  判断是否保存配置文件 ip 到sp */
    final List<String> ResaveAddr(String addrKey, String ipKey) {
        // Stored addresses come first. Each ini entry ipN, for N from 1 to the section's num, is
        // appended only when no stored address contains it as a substring. For example, stored
        // [A:1] with ip1 A and ip2 B yields A:1 and B.
        List<String> addressList = qlApp.spUtils.getStringList(addrKey);
        int ipNum = iniFile.getInt(ipKey, "num", 0);
        for (int ipIndex = 0; ipIndex < ipNum; ipIndex++) {
            String iniKey = "ip" + (ipIndex + 1);
            String addrFromIni = iniFile.getString(ipKey, iniKey, "");
            boolean found = false;
            for (String addr : addressList) {
                if (addr.contains(addrFromIni)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                addressList.add(addrFromIni);
            }
        }

        // Removes exact duplicates through a HashSet, which also loses the list order, so callers
        // cannot rely on which address comes first.
        HashSet<String> set = new HashSet<>(addressList);
        addressList.clear();
        addressList.addAll(set);

        // The merged list replaces the stored one under addrKey and is also returned.
        qlApp.spUtils.putList(addressList, addrKey);
        return addressList;
    }
}
