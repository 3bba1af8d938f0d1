/*
 * A process-wide singleton that keeps the notice lists and builds the rows the notice screen
 * shows. Fetched pages collect in pending. refresh turns them into notices and writes them to
 * prefs as JSON, and init reads that JSON back only while notices is still empty. The order,
 * position and 146/226 lists are set from outside and are read only by getNotices(true), which
 * keeps the notices whose code appears in any of them. build turns either selection into a title
 * row plus one row per notice.
 */
package com.sellalia.common.constant;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellalia.common.bean.MenuItem;
import com.sellalia.common.bean.NoticeItem;
import com.sellalia.common.bean.OrderInfo;
import com.sellalia.common.bean.PositionInfo;
import com.sellalia.common.bean.QueryRow;
import com.sellalia.common.bean.QuoteInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The important-notice store (重要通告). ImportantNoticeService pages the notices in (145/29) with
 * addNotices and publishes the finished pass with refresh; the last pass is kept in prefs, so a
 * new start shows it until the service has fetched a new one. ImportantNoticeActivity lists all
 * notices, or only those on codes the user holds or has orders in.
 */
public class AppInitializer {
    private static final String PREFS = "important_notice";
    private static final String KEY = "notices";
    /**
     * The single instance, created on the first getInstance call.
     */
    private static AppInitializer instance;

    private final Context context;
    private Handler handler;
    private List<MenuItem> menuList = new ArrayList<MenuItem>();
    /** Pages of the pass in progress. */
    private final List<QuoteInfo> pending = new ArrayList<QuoteInfo>();
    /** The last finished pass. */
    private List<QuoteInfo> notices = new ArrayList<QuoteInfo>();
    private List<OrderInfo> orderList = new ArrayList<OrderInfo>();
    private List<PositionInfo> positionList = new ArrayList<PositionInfo>();
    private List<QueryRow> queryRows = new ArrayList<QueryRow>();

    private AppInitializer(Context context) {
        // The application context is kept, so the singleton never holds on to the Activity passed
        // in.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized, so two threads cannot each create an instance; the context of later calls is
     * ignored.
     */
    public static synchronized AppInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new AppInitializer(context);
        }
        return instance;
    }

    /** Start-up: creates the store and loads the notices kept from the last run. */
    public static void init(Activity activity) {
        getInstance(activity).init();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * An empty store first takes the notices kept in prefs. The notice screen calls this when it
     * opens, so it leaves the service's pass in progress alone (reset and refresh end a pass).
     */
    public void init() {
        // Loads only into an empty store, so a pass already published this run is not replaced by
        // the older copy in prefs.
        if (notices.isEmpty()) {
            String json = prefs().getString(KEY, null);
            // The TypeToken carries the element type that the generic List loses at run time; with
            // no key saved, json is null and nothing is parsed.
            List<QuoteInfo> saved = json == null ? null
                    : new Gson().<List<QuoteInfo>>fromJson(json, new TypeToken<List<QuoteInfo>>() {
                    }.getType());
            // A null parse result leaves the current empty list in place.
            if (saved != null) {
                notices = saved;
            }
        }
    }

    /** Drops the pages of an unfinished pass (after a connection error). */
    public void reset() {
        pending.clear();
    }

    public void setMenuList(List<MenuItem> menuList) {
        // null becomes an empty list, so the field never holds null through this setter.
        this.menuList = menuList != null ? menuList : new ArrayList<MenuItem>();
    }

    /** One page of the pass; lastPage is the service's flag for a short page. */
    public void addNotices(List<QuoteInfo> page, boolean lastPage) {
        if (page != null) {
            // A null page is skipped; pages are appended in the order they arrive.
            pending.addAll(page);
        }
    }

    /** Publishes the pages gathered so far as the current notices and keeps them. */
    public void refresh() {
        // A copy, so the pending.clear() below does not empty the published list.
        notices = new ArrayList<QuoteInfo>(pending);
        pending.clear();
        // The pass is written even when it is empty, so the next start shows the empty result;
        // apply() writes in the background.
        prefs().edit().putString(KEY, new Gson().toJson(notices)).apply();
    }

    public void setOrderList(List<OrderInfo> orderList) {
        this.orderList = orderList;
    }

    public void setPositionList(List<PositionInfo> positionList) {
        this.positionList = positionList;
    }

    public void setQueryRows(List<QueryRow> queryRows) {
        this.queryRows = queryRows;
    }

    public ArrayList<NoticeItem> getAllNotices() {
        return build("全部通告", notices);
    }

    /**
     * mine: only notices on codes in the position, order and 146/226 lists; otherwise all of them.
     */
    public ArrayList<NoticeItem> getNotices(boolean mine) {
        if (!mine) {
            return getAllNotices();
        }
        // A set, so a code found in several lists counts once.
        Set<String> codes = new HashSet<String>();
        for (PositionInfo p : positionList) {
            codes.add(p.code);
        }
        for (OrderInfo o : orderList) {
            codes.add(o.code);
        }
        for (QueryRow r : queryRows) {
            codes.add(r.code);
        }
        List<QuoteInfo> mineList = new ArrayList<QuoteInfo>();
        // The notice order is kept. For example, a position in A, an order in B and notices A, C,
        // B give A, B.
        for (QuoteInfo q : notices) {
            if (codes.contains(q.code)) {
                mineList.add(q);
            }
        }
        return build("我的期权", mineList);
    }

    /** A title row, then one row per notice; a lone placeholder row when there are none. */
    private ArrayList<NoticeItem> build(String title, List<QuoteInfo> list) {
        ArrayList<NoticeItem> items = new ArrayList<NoticeItem>();
        // With no notices the result is the placeholder row alone, without a title.
        if (list.isEmpty()) {
            items.add(new NoticeItem(false, "无相关数据", true));
            return items;
        }
        items.add(new NoticeItem(true, title, false));
        for (QuoteInfo q : list) {
            // A null code is shown as "", and a notice without a name shows only its code. For
            // example, code "10001" with name "X" gives "10001  X", with two spaces.
            String code = q.code == null ? "" : q.code;
            items.add(new NoticeItem(false, TextUtils.isEmpty(q.name) ? code : code + "  " + q.name, false));
        }
        return items;
    }

    private SharedPreferences prefs() {
        // MODE_PRIVATE keeps the file readable by this app only.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
