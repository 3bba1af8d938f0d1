/*
 * Runs a background service that pages through important notices from the quote server and passes
 * them to the AppInitializer loader. onCreate builds the notice type list from the trade config.
 * onStart restores the menu if needed, prepares the loader and, inside the time window, asks for
 * the first page. requestPage sends each request through app.mHqNet with this service's
 * NoticeHandler attached, and that handler asks for the following pages. totalCount, recordCount,
 * hasMore and noticeLoader are package fields that the handler reads and writes.
 */
package com.sellalia.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.google.gson.Gson;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.bean.MenuConfig;
import com.sellalia.common.bean.SessionRequest;
import com.sellalia.common.constant.AppInitializer;
import com.sellalia.common.net.HqRequests;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceFormatter;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ImportantNoticeService extends Service {

    private QlMobileApp app;
    /**
     * Created in the constructor, so it is bound to the thread that builds the service.
     * requestPage and the loader both report back through it.
     */
    Handler handler;
    String tag = "ImportantNoticeService";
    /**
     * Page size sent with each request. NoticeHandler compares the returned count with the literal
     * 10, so both must change together.
     */
    private final int pageSize = 10;
    int recordCount;
    boolean hasMore = false;

    // 已获取的数据总数
    int totalCount = 0;

    AppInitializer noticeLoader;
    // 重要通告类型
    private List<Integer> noticeTypes;
 
    public ImportantNoticeService() {
        handler = new NoticeHandler(this);
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(tag, "onCreate");
        app = QlMobileApp.getInstance();
        // 读配置文件的重要通告类型
        noticeTypes = new ArrayList<>();
        TradeConfig tradConfig = app.getTradMIniFile();
        int count = tradConfig.getInt("opt_重要通告查询","cn", 0);
        for (int i = 0; i < count; i++) {
            // Each entry c1..cN is split on commas, and field 2 must parse as an int or
            // Integer.parseInt throws and onCreate fails. With cn missing, count is 0 and the list
            // stays empty.
            String strInfo = tradConfig.getString("opt_重要通告查询","c"+(i + 1), "");
            String name = PriceFormatter.getField(strInfo, 1, ',');
            String type = PriceFormatter.getField(strInfo, 2, ',');
            Logger.debug(tag, "opt_重要通告查询:"+name + "//"+type);
            noticeTypes.add(Integer.parseInt(type));
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Logger.debug(tag, "onStart");
        if (intent == null) {
            return;
        }

        // 菜单为空时从本地缓存读取
        if (app.mTMenu.items.size() <=0 ) {
            // Only a non-null, non-empty cached menu replaces the current one, so a missing or
            // empty txbj_menu entry leaves mTMenu as it was.
            String menuArray = app.spUtils.getString("txbj_menu");
            MenuConfig menuConfig = new Gson().fromJson(menuArray, MenuConfig.class);
            if (menuConfig != null && menuConfig.items.size() > 0) {
                app.mTMenu = menuConfig;
            }
        }
        // The loader gets the handler before init so its messages reach NoticeHandler; the menu
        // list is set after init.
        noticeLoader = AppInitializer.getInstance(this);
        noticeLoader.setHandler(handler);
        noticeLoader.init();
        noticeLoader.setMenuList(app.mTMenu.items);
        // 判断当前时间是否在查询时间内
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        // Minutes since midnight; for example, 14:05 gives 845.
        int currentTime = mHour * 60 + mMinute;            // 当前时间
        // The window starts at 570 (9:30). The upper bound 1440 is above the largest possible
        // value, 1439 (23:59), so any time from 9:30 to midnight sends a request, while earlier
        // times such as 08:00 (480) send nothing.
        if(currentTime >= 9 * 60 + 30 && currentTime <= 24 * 60) {  //上午9:30 至 晚上24:00 之间进行实时更新
            Logger.debug(tag, "在9:30到00:00之间");
            // Reset before page 0 so NoticeHandler's running total starts over.
            totalCount = 0;
            requestPage(0);
        } else {
            Logger.debug(tag, "在9:30之后");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(tag, "onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Service.onStartCommand forwards to onStart, so the work above runs on each start. A sticky
     * restart can hand over a null intent, and onStart returns early on it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /*******************
     * 发送重要通告请求
     *
     * @param start
     */
    public void requestPage(int start) {
        // The network object's handler is pointed at this service before every send, so the reply
        // comes to NoticeHandler even if another component had set its own handler.
        app.mHqNet.setHandler(handler);
        SessionRequest sessionReq = new SessionRequest();
        // start is narrowed to short, so offsets above 32767 do not fit.
        sessionReq.start = (short) start;  //起始位置
        sessionReq.count = pageSize;   //每页数据数
        HqRequests.sendImportantNoticeRequest(app.mHqNet, sessionReq, noticeTypes);  //发送重要通告请求
    }
}
