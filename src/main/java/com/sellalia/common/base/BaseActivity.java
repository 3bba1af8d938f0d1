/*
 * Abstract base for the app's screens that binds each activity to the shared QlMobileApp state.
 * onCreate runs a fixed template: shared fields first, then the subclass hooks setupWindow,
 * initContent, initListeners, findViews and loadData in that order. The screen broadcast receiver
 * is registered in initFields and unregistered in onDestroy; EventBus is registered on each resume
 * and unregistered on destroy. onStop stamps the time when trade sessions go to the background,
 * and checkTimeouts on resume either drops a session that stayed away too long or starts a
 * reconnect whose result is posted as an AppEvent.
 */
package com.sellalia.common.base;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.feng.skin.manager.base.SkinBaseFragmentActivity;

import com.sellalia.common.app.AppEvent;
import com.sellalia.common.app.GpDisconnectCallback;
import com.sellalia.common.app.GpReconnectListener;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.constant.GpReconnectManager;
import com.sellalia.common.constant.NetWorkBroadcastReceiver;
import com.sellalia.common.constant.QqReconnectManager;
import com.sellalia.main.activity.QLMainActivity;
import com.sellalia.utils.ActivityDataHelper;
import com.sellalia.utils.DialogUtils;
import com.sellalia.utils.LoadingDialog;
import com.sellalia.utils.Logger;
import com.sellalia.utils.TradeConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public abstract class BaseActivity extends SkinBaseFragmentActivity
        implements GpReconnectListener, GpDisconnectCallback {
    static final String TAG = BaseActivity.class.getSimpleName();

    public QlMobileApp qlApp;
    public ActivityDataHelper dataHelper;

    public DialogUtils dialog;//对话框
    public Context context;
    protected FragmentActivity activity;
    protected boolean isLoaded = false;

    protected TradeConfig iniFile;
    /**
     * Created with the field initializers so it exists before initFields registers it; onDestroy
     * unregisters the same instance.
     */
    public NetWorkBroadcastReceiver netWorkReceiver = new ActivityScreenReceiver(this);
    public LoadingDialog loadingDialog;

    public int screenWidth;
    protected int screenHeight;

    public boolean isResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initFields runs first so qlApp, context and dataHelper are set before any subclass hook
        // reads them.
        initFields();
        setupWindow();
        initContent(savedInstanceState);
        initListeners();
        findViews();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs on every return to the screen, and EventBus throws if the same subscriber
        // is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Rebuilds the quote network from the stored addr_hq list when it is missing or has no
        // addresses.
        if (qlApp.mHqNet == null || qlApp.mAddrNum_hq == 0) {
            qlApp.initHqNet(qlApp.spUtils.getStringList("addr_hq"));
        }
        qlApp.IsBackground = false;
        isResumed = true;
        // Must run after the stamps from onStop and uses them once; checkTimeouts resets each
        // stamp to 0.
        checkTimeouts();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stamps are taken only when isAppInForeground returns true, which by its code means the
        // process importance is not IMPORTANCE_FOREGROUND; each trade channel is stamped only if
        // it is logged in.
        if (isAppInForeground(context)) {
            if (qlApp.isTradeLogin) {
                qlApp.IsBackground = true;
                qlApp.lastTimeQQ = System.currentTimeMillis();
            }
            if (qlApp.isGpLogin) {
                qlApp.IsBackground = true;
                qlApp.lastTimeGP = System.currentTimeMillis();
            }
        }
    }

    /**
     * Returns true when this app's process is not in the foreground.
     */
    public boolean isAppInForeground(Context mContext) {
        // Looks up this app's process by package name among the running processes; if none
        // matches, the result is false.
        ActivityManager am = (ActivityManager) mContext
                .getSystemService(ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        for (RunningAppProcessInfo runningAppProcessInfo : procInfos) {
            if (runningAppProcessInfo.processName.equals(mContext
                    .getPackageName())) {
                return runningAppProcessInfo.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initFields; a receiver that was never registered
        // makes unregisterReceiver throw.
        unregisterReceiver(netWorkReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(AppEvent mEvent) {
    }

    /**
     * 初始化基础信息
     */
    private void initFields() {
        qlApp = QlMobileApp.getInstance();
        iniFile = qlApp.getMIniFile();
        context = this.getApplicationContext();
        activity = this;
        // Without a loaded connect address the process is ended here instead of building the
        // screen.
        if (qlApp.mConnectAddress == null) {
            Process.killProcess(Process.myPid());
        }
        if (qlApp.mHqNet == null) {
            qlApp.initHqNet(qlApp.spUtils.getStringList("addr_hq"));
        }

        // 注册屏幕广播接收器
        IntentFilter filter = new IntentFilter();
        // Listens for one custom action plus screen on and screen off.
        filter.addAction("com.android.test.receive.data");
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // From Android 14 (target 34) a receiver of app broadcasts must say whether it is exported.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // With RECEIVER_NOT_EXPORTED, other apps cannot send to this receiver, while system
            // broadcasts such as screen on/off still arrive.
            registerReceiver(netWorkReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else
        registerReceiver(netWorkReceiver, filter);

        // Built before subclass hooks run, so loadData and later code can use dataHelper.
        dataHelper = new ActivityHandler(this, this);
        initScreenSize();
    }

    private void initScreenSize() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
    }

    protected abstract void initContent(Bundle savedInstanceState);

    protected abstract void initListeners();

    protected abstract void setupWindow();

    protected abstract void findViews();

    protected abstract void loadData();

    protected abstract void onMessage(Message message);

    public void showShortToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param title     消息标题
     * @param content   消息内容
     * @param isCancel  是否可以点取消
     */
    public void showDialog(String title, String content, boolean isCancel) {
        try {
            // Only one dialog is tracked; a showing one is closed first so dialogs do not stack.
            // Any exception is only logged.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog.dismiss();
                dialog = null;
            }
            dialog = new DialogUtils(activity, title, content, null, isCancel);
            dialog.show();
            dialog.setonClick(new ActivityDialogCallback(this));
        } catch (Exception e) {
            Logger.error("BaseActivity--->DialogShow:" + e.toString());
        }
    }

    public void showMessageDialog(String info) {
        // Null or empty text shows nothing; otherwise the text becomes the dialog title, with
        // empty content.
        if (!TextUtils.isEmpty(info)) {
            showDialog(info, "", true);
        }
    }

    public void showLoading(String info) {
        // Replaces a loading dialog that is still showing, so at most one tracked loading dialog
        // is open.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog(activity, info);
        loadingDialog.show();
    }

    /** The name ActivityHandler and FragmentHandler call. */
    public void hideLoading() {
        dismissLoadingDialog();
    }

    public void dismissLoadingDialog() {
        // Safe to call repeatedly; after the first call the field is null and nothing happens.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * ProgressTime values are minutes held as strings; with ProgressTimeQQ "5", the limit is 5 *
     * 60 * 1000 = 300000 ms. Away 400000 ms: the login is dropped, the connection closed, and the
     * main screen shows tab 0. Away 45000 ms: the login is dropped and a reconnect starts. Away
     * under 30000 ms: nothing happens. A non-numeric ProgressTime makes parseLong throw.
     */
    public void checkTimeouts() {
        if (qlApp.lastTimeQQ != 0) {
            Long time = System.currentTimeMillis()
                    - qlApp.lastTimeQQ;
            if (time >= Long.parseLong(qlApp.ProgressTimeQQ) * 60L
                    * 1000L) {
                qlApp.isTradeLogin = false;
                qlApp.mTradeqqNet.closeConnect();
                qlApp.isQQDisconnect = false;
                if (this instanceof QLMainActivity) {
                    ((QLMainActivity) this).selectTab(0);
                } else {
                    // Outside the main screen, the flag is set before QLMainActivity starts so
                    // that screen can tell the session timed out.
                    qlApp.IsQQTimeOut = true;
                    Intent intent = new Intent(this, QLMainActivity.class);
                    startActivity(intent);
                }
            } else if (time >= 30000) {
                qlApp.isTradeLogin = false;
                listenQqDisconnect(this);
            }

            // Reset in every branch so the same background period is checked only once.
            qlApp.lastTimeQQ = 0;
        }
        // Same rules as the QQ block, using ProgressTimeGP, lastTimeGP and the GP connection.
        if (qlApp.lastTimeGP != 0) {
            Long time = System.currentTimeMillis()
                    - qlApp.lastTimeGP;
            if (time >= Long.parseLong(qlApp.ProgressTimeGP) * 60L
                    * 1000L) {
                qlApp.isGpLogin = false;
                qlApp.mTradegpNet.closeConnection();
                qlApp.isGPDisconnect = false;
                if (this instanceof QLMainActivity) {
                    ((QLMainActivity) this).selectTab(0);
                } else {
                    qlApp.IsGPTimeOut = true;
                    Intent intent = new Intent(this, QLMainActivity.class);
                    startActivity(intent);
                }
            } else if (time >= 30000) {
                qlApp.isGpLogin = false;
                listenGpDisconnect(this);
            }

            qlApp.lastTimeGP = 0;
        }
    }

    private GpReconnectManager gpDisconnectReceiver;

    public void listenGpDisconnect(Context context) {
        // A new manager replaces the previous one on each call.
        gpDisconnectReceiver = new GpReconnectManager(context);
        gpDisconnectReceiver.setListener(this);
        // The flag is set before reconnect starts; onGPDisconnectSucceed and onGPDisconnectFail
        // clear it.
        qlApp.isGPDisconnect = true;
        gpDisconnectReceiver.reconnect();
    }

    private QqReconnectManager qqDisconnectReceiver;

    public void listenQqDisconnect(Context context) {
        qqDisconnectReceiver = new QqReconnectManager(context);
        qqDisconnectReceiver.setListener(this);
        // The flag is set before reconnect starts; onQQDisconnectSucceed and onQQDisconnectFail
        // clear it.
        qlApp.isQQDisconnect = true;
        qqDisconnectReceiver.reconnect();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a view has focus, a touch on empty screen area only hides the soft keyboard, and
        // the event is not passed on to super.
        if (getCurrentFocus() != null) {
            return ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onQQDisconnectSucceed() {
        qlApp.isQQDisconnect = false;
        // Posts an event of type 3 so any registered screen can react to the QQ reconnect
        // succeeding.
        AppEvent event = new AppEvent();
        event.setType(3);
        event.setMessage("DisconnectQQSucceed");
        EventBus.getDefault().post(event);
    }

    @Override
    public void onQQDisconnectFail() {
        qlApp.isQQDisconnect = false;

    }

    @Override
    public void onGPDisconnectSucceed() {
        qlApp.isGPDisconnect = false;
        // Posts an event of type 3 with a GP message so subscribers can tell it from the QQ event.
        AppEvent event = new AppEvent();
        event.setType(3);
        event.setMessage("DisconnectGPSucceed");
        EventBus.getDefault().post(event);
    }

    @Override
    public void onGPDisconnectFail() {
        qlApp.isGPDisconnect = false;
    }

    //不跟随系统字体变化
    @Override
    public Resources getResources() {
        // Runs on every call, and setToDefaults resets the whole configuration, not only
        // fontScale.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

}
