/*
 * Handles the results of the startup load sequence and calls back into the QLDataLoad that created
 * it. A message with what 10 starts the certify login. A message with what 100 carries replies
 * told apart by arg1: reply 6 sets the connect address and passport and starts the quote login;
 * reply 7 reads the update address, then either shows the upgrade dialog or requests the T menu;
 * reply 36 fills the T menu and finishes loading. Any other what resaves the four address lists
 * and still reports the load as finished.
 */
package com.sellalia.common.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.net.RecordTable;
import com.sellalia.common.service.ImportantNoticeService;
import com.sellalia.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

class LoadResultHandler extends Handler {
    /**
     * Held weakly so a queued message does not keep the dialog activity alive; once it has been
     * collected, handleMessage drops every message.
     */
    private WeakReference<Activity> activityRef;
    final QLDataLoad dataLoad;

    public LoadResultHandler(QLDataLoad dataLoad, Activity dialogActivity) {
        this.dataLoad = dataLoad;
        this.activityRef = new WeakReference(dialogActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Activity activity = this.activityRef.get();
        if (activity != null) {
            Logger.debug(QLDataLoad.TAG, "what:" + msg.what + " arg1:" + msg.arg1);
            switch (msg.what) {
                case 10:
                    this.dataLoad.doCertifyLogin();
                    return;
                case 100:
                    // Reply 7 is logged as the quote login succeeding; if obj is not a
                    // RecordTable, or arg1 matches none of 7, 6 and 36, the message is ignored.
                    if (msg.arg1 == 7) {
                        Logger.debug(QLDataLoad.TAG, "行情登陆成功");
                        if (msg.obj instanceof RecordTable) {
                            Logger.debug(QLDataLoad.TAG, "解析行情登陆数据");
                            RecordTable rt = (RecordTable) msg.obj;
                            this.dataLoad.updateUrl = rt.getString(46);
                            Logger.debug(QLDataLoad.TAG, "版本更新地址：" + this.dataLoad.updateUrl);
                            // The T menu request is skipped only when an upgrade dialog is shown,
                            // that is, when an update address exists and the app is not running as
                            // an open SDK.
                            if (TextUtils.isEmpty(this.dataLoad.updateUrl) || this.dataLoad.qlApp.getIsOpenSdk()) {
                                this.dataLoad.requestTMenu();
                            } else {
                                this.dataLoad.showVersionUpgradeDialog(rt.getString(28));
                            }
                            // Stored even when the upgrade dialog is shown, so the notification
                            // text is kept either way.
                            this.dataLoad.qlApp.notificationMsg = rt.getString(38);
                            return;
                        }
                        return;
                    } else if (msg.arg1 == 6) {
                        if (msg.obj instanceof RecordTable) {
                            RecordTable table = (RecordTable) msg.obj;
                            String ip = table.getString(36);
                            this.dataLoad.qlApp.passport = table.getString(71);
                            // The connect address must be updated before doHqLogin so the quote
                            // login uses the address from this reply.
                            this.dataLoad.updateConnectAddr(ip);
                            this.dataLoad.doHqLogin();
                            return;
                        }
                        return;
                    } else if (msg.arg1 == 36) {
                        Logger.info(QLDataLoad.TAG, "T型数据获取成功--->进入主页");
                        int i = 0;
                        // Items are copied by position, so mTMenu.items must hold at least as many
                        // entries as the reply list, or get(i) throws.
                        for (QuoteInfo tMenuBean : (List<QuoteInfo>) msg.obj) {
                            this.dataLoad.qlApp.mTMenu.items.get(i).name = tMenuBean.name;
                            // Prices arrive as scaled integers; for example, lastPrice 12345 with
                            // priceDecimals 3 gives 12345 / 10^3 = 12.345.
                            this.dataLoad.qlApp.mTMenu.items.get(i).lastPrice = (((double) tMenuBean.lastPrice) * 1.0d) / Math.pow(10.0d, (double) tMenuBean.priceDecimals);
                            // While the is_add flag is unset, a reply entry with code 510180 or
                            // 510050 is added to mZxStockInfos and the flag is stored as true, so
                            // later reads of it skip this block.
                            if (!(this.dataLoad.qlApp.spUtils.getBoolean("is_add"))) {
                                HyInfo info;
                                if (tMenuBean.code.equals("510180")) {
                                    info = new HyInfo();
                                    info.code = tMenuBean.code;
                                    info.market = tMenuBean.market;
                                    this.dataLoad.qlApp.mZxStockInfos.add(info);
                                    this.dataLoad.qlApp.spUtils.putBoolean("is_add", true);
                                } else if (tMenuBean.code.equals("510050")) {
                                    info = new HyInfo();
                                    info.code = tMenuBean.code;
                                    info.market = tMenuBean.market;
                                    this.dataLoad.qlApp.mZxStockInfos.add(info);
                                    this.dataLoad.qlApp.spUtils.putBoolean("is_add", true);
                                }
                            }
                            i++;
                        }
                        // The filled menu is saved as JSON under txbj_menu so it can be read back
                        // from spUtils.
                        this.dataLoad.qlApp.spUtils.putString("txbj_menu", new Gson().toJson(this.dataLoad.qlApp.mTMenu));
                        // The notice service starts only when OpenImportantNotice/openNotice is
                        // exactly 0; the default of -1 for a missing key leaves it off.
                        if (this.dataLoad.qlApp.getMIniFile().getInt("OpenImportantNotice", "openNotice", -1) == 0 && activity != null) {
                            activity.startService(new Intent(activity, ImportantNoticeService.class));
                        }
                        if (this.dataLoad.mListener != null) {
                            this.dataLoad.mListener.onLoadFinish();
                        }
                        // The certify connection is closed once loading is finished, after the
                        // listener has been told.
                        this.dataLoad.qlApp.mCertifyNet.close();
                        return;
                    } else {
                        return;
                    }
                default:
                    // Every other what value takes this path, so loading is still reported
                    // finished after each address list is resaved under its key with its ini name.
                    this.dataLoad.ResaveAddr("addr_attestation", "RzIp");
                    this.dataLoad.ResaveAddr("addr_hq", "HqIp");
                    this.dataLoad.ResaveAddr("addr_trade_qq", "QqIp");
                    this.dataLoad.ResaveAddr("addr_trade_gp", "GpIp");
                    if (this.dataLoad.mListener != null) {
                        this.dataLoad.mListener.onLoadFinish();
                    }
                    if (this.dataLoad.qlApp.mCertifyNet != null) {
                        this.dataLoad.qlApp.mCertifyNet.close();
                        return;
                    }
                    return;
            }
        }
    }
}
