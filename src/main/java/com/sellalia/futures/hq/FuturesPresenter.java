/*
 * Drives the futures quote screen. From the futures config it builds the market title tabs, the
 * sort columns and the bottom strip, and hands each to the FuturesView. It then issues quote-list
 * requests on a new thread, using the selected title's market and type, the current sort order, a
 * start row and a row count. sortType, startPos, requestNum and selectedIndex are shared by every
 * request path. start must be called before any click handler or loadMore, since it builds
 * titleItems, pushItems and pushFields, which those paths read.
 */
package com.sellalia.futures.hq;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.sellalia.common.app.AppEvent;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.bean.AlertRequest;
import com.sellalia.stockmarket.StockItem;
import com.sellalia.stockmarket.StockMarketConfig;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceFormatter;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FuturesPresenter {
    public static final String TAG = FuturesPresenter.class.getSimpleName();
    /**
     * Read once at construction; each init method pulls its own section from it.
     */
    private TradeConfig futuresCfg;
    private Context context;
    QlMobileApp app;
    private FuturesView view;

    /**
     * Column indexes parsed from the futures_push entries in config order; the activity passes
     * them to the adapter as columnIndexes. Stays null when dn is 0.
     */
    private List<Integer> pushIndexes;

    /**
     * Installed on app.mHqNet before each request; the activity passes its dataHelper here.
     */
    private Handler handler;

    private ArrayList<StockItem> titleItems;
    private ArrayList<StockItem> bottomItems;
    /**
     * Sort columns, one per non-empty futures_push entry; showGroupButtons turns all but the first
     * two into buttons.
     */
    private ArrayList<StockItem> pushItems;

    /**
     * Bytes parsed from field_push and sent with every request.
     */
    private byte[] pushFields;

    /**
     * Field index from StockMarketConfig.mapFieldToIndex, with bit 0x80 set in the ↑ state; 0
     * after resetSort.
     */
    private int sortType;
    private int startPos;
    // rows requested per page
    private int requestNum = 20;

    /**
     * Used as an index into titleItems on every request.
     */
    private int selectedIndex = 0;
    /** The bottom strip's selected item id. */
    private int bottomSelectedIndex = 0;

    public FuturesPresenter(FuturesView view, Context context, QlMobileApp app, Handler handler) {
        this.context = context;
        this.app = app;
        this.view = view;
        this.handler = handler;
        this.futuresCfg = app.getFuturesCfg();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(AppEvent event) {

    }

    /**
     * Builds all item lists and the push fields before the first request, because requestQuotes
     * sends pushFields. At least one title entry is needed, otherwise titleItems.get throws
     * IndexOutOfBoundsException.
     */
    public void start() {
        initTitles();
        initPushItems();
        initPushFields();
        initBottomSelect();

        view.showLoading();

        requestQuotes(titleItems.get(selectedIndex));
    }

    private void initBottomSelect() {
        bottomItems = new ArrayList<>();
        // Reads the count cn, then entries c1 to cN from futures_bottomselect; e.g. cn=2 reads c1
        // and c2.
        int bottomSelectCount = futuresCfg.getInt("futures_bottomselect", "cn", 0);
        if (bottomSelectCount == 0) {
            Logger.warn(TAG, "初始化底部选择栏为空");
        } else {
            for (int i = 0; i < bottomSelectCount; i++) {
                String bSelectCn = "c" + String.valueOf(i + 1);
                String bottomSelectStr = futuresCfg.getString("futures_bottomselect", bSelectCn, "");
                // An empty entry is skipped, but later items keep id i, so ids follow config
                // position rather than list position.
                if (!bottomSelectStr.equals("")) {
                    String titleStr = PriceFormatter.getField(bottomSelectStr, 1, ',');
                    String bottomExtraStr = PriceFormatter.getField(bottomSelectStr, 2, ',');

                    StockItem temp = new StockItem();
                    // Only the entry at config position 0 starts highlighted; if c1 is empty, no
                    // item does.
                    if (i == 0) {
                        temp.setColorState(1);
                    }
                    temp.setTitle(titleStr);
                    temp.setExtra(bottomExtraStr);
                    temp.setId(String.valueOf(i));

                    bottomItems.add(temp);
                }
            }

            if (bottomItems != null && bottomItems.size() > 0) {
                view.showBottomItems(bottomItems);
            }
        }
    }

    private void initPushFields() {
        String pushFieldsStr = futuresCfg.getString("futures_push", "field_push", "");
        Logger.debug(TAG, "futures_push field_push = " + pushFieldsStr);

        // An empty setting splits into one empty string, whose parse fails and leaves that single
        // byte at 0. Any other unparsable entry likewise stays 0 in the new array.
        String[] pushFieldStrs = pushFieldsStr.split(",");
        int pCount = pushFieldStrs.length;
        if (pCount > 0) {
            pushFields = new byte[pCount];
            for (int j = 0; j < pCount; j++) {
                try {
                    int pushField = Integer.parseInt(pushFieldStrs[j]);
                    // The cast keeps only the low 8 bits, e.g. 200 becomes -56.
                    pushFields[j] = (byte) pushField;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void requestQuotes(StockItem item) {
        // A title's extra is field 2 of its config entry and must parse as an int, or
        // NumberFormatException escapes. StockMarketConfig maps it to a pair of market and stock
        // type.
        int[] types = StockMarketConfig.getMarketAndStockType(Integer.parseInt(item.getExtra()));
        int sortMarket = types[0];
        int stockType = types[1];
        Logger.info(TAG, "期货requestQH-->标题:" + item.getTitle() + " id:"
                + item.getId());
        AlertRequest request = new AlertRequest();
        request.market = (byte) sortMarket;
        request.type = (byte) stockType;
        // Only the low 8 bits are sent, e.g. 0x85 becomes the byte -123 with bit 0x80 intact.
        request.order = (byte) sortType;
        request.start = (short) startPos;
        // requestNum grows by 20 for each loadMore and is cast to short.
        request.count = (short) requestNum;
        // The handler is set before the thread starts, so it is in place when the request runs.
        app.mHqNet.setHandler(handler);
        Logger.info(TAG, "request QH:请求期货 ：mSortMarket->  " + sortMarket + "  mStockType->" + stockType + "  curSortType->" + sortType
                + "  curStartPos->" + startPos + "  curRequestNum->" + requestNum);
        // The request runs on a new thread; pushFields is passed as both field arrays.
        new Thread(new QuoteRequestTask(this, request, pushFields, pushFields)).start();
    }

    private void initPushItems() {
        pushItems = new ArrayList<>();
        // Reads dn and entries d1 to dN from futures_push. The first colon-separated field of an
        // entry's extra part is its column index.
        int groupCount = futuresCfg.getInt("futures_push", "dn", 0);
        if (groupCount == 0) {
            Logger.warn(TAG, "初始化推送字段为空");
        } else {
            pushIndexes = new ArrayList<>();
            for (int i = 0; i < groupCount; i++) {
                String gString = "d" + String.valueOf(i + 1);
                String groupStr = futuresCfg.getString("futures_push", gString, "");
                if (!groupStr.equals("")) {
                    String titleStr = PriceFormatter.getField(groupStr, 1, ',');
                    String extraStr = PriceFormatter.getField(groupStr, 2, ',');
                    int index = PriceFormatter.getIntField(extraStr, 1, ':');
                    // pushIndexes gets one index per non-empty entry, in the same order as
                    // pushItems, so position k in each matches.
                    pushIndexes.add(index);

                    StockItem temp = new StockItem();
                    temp.setTitle(titleStr);
                    // extra is replaced by the bare index, which onSortClick parses back.
                    temp.setExtra(String.valueOf(index));
                    temp.setId(String.valueOf(i));
                    temp.setColorState(0);

                    pushItems.add(temp);
                }
            }

            if (pushItems != null && pushItems.size() > 0) {
                view.showGroupButtons(pushItems);
            }
        }
    }

    private void initTitles() {
        titleItems = new ArrayList<>();
        // Same cn and c1 to cN scheme as the bottom strip, read from futures_titles.
        int scCount = futuresCfg.getInt("futures_titles", "cn", 0);
        if (scCount == 0) {
            Logger.warn(TAG, "初始化标题栏为空");
        } else {
            for (int i = 0; i < scCount; i++) {
                String scString = "c" + String.valueOf(i + 1);
                String scStr = futuresCfg.getString("futures_titles", scString, "");
                if (!scStr.equals("")) {
                    String titleStr = PriceFormatter.getField(scStr, 1, ',');
                    String extraStr = PriceFormatter.getField(scStr, 2, ',');

                    StockItem temp = new StockItem();
                    if (i == 0) {
                        temp.setColorState(1);
                    }
                    temp.setTitle(titleStr);
                    temp.setExtra(extraStr);
                    temp.setId(String.valueOf(i));

                    titleItems.add(temp);
                }
            }

            if (titleItems != null && titleItems.size() > 0) {
                view.showTitles(titleItems);
            }
        }
    }

    /**
     * Matches by id, highlights that tab and clears the rest. refreshTitles then restarts paging
     * for the new market before showTitles redraws the tabs.
     */
    public void onTitleClick(View v, Object item) {
        StockItem clickItem = (StockItem) item;
        for (int i = 0; i < titleItems.size(); i++) {
            if (clickItem.getId().equals(titleItems.get(i).getId())) {
                titleItems.get(i).setColorState(1);
                // The id is the item's config position; refreshTitles uses it as an index into
                // titleItems.
                selectedIndex = Integer.parseInt(titleItems.get(i).getId());
            } else {
                titleItems.get(i).setColorState(0);
            }
        }
        refreshTitles();
        view.showTitles(titleItems);
    }

    public void onBottomClick(View v, Object item) {
        StockItem clickItem = (StockItem) item;
        for (int i = 0; i < bottomItems.size(); i++) {
            if (clickItem.getId().equals(bottomItems.get(i).getId())) {
                bottomItems.get(i).setColorState(1);
                // Records the config position of the chosen bottom item.
                bottomSelectedIndex = Integer.parseInt(bottomItems.get(i).getId());
            } else {
                bottomItems.get(i).setColorState(0);
            }
        }
        // Only the strip's highlight changes; the list keeps its title's market.
        view.showBottomItems(bottomItems);
    }

    /**
     * Toggles the clicked column between ↓ and ↑ and strips the arrow and highlight from any other
     * column that has one. It then redraws the buttons and re-requests from row 0. With no push
     * items it does nothing.
     */
    public void onSortClick(StockItem clickItem) {
        if (pushItems == null || pushItems.size() < 1) {
            return;
        } else {
            for (int i = 0; i < pushItems.size(); i++) {
                StockItem temp = pushItems.get(i);
                if (clickItem.getId().equals(pushItems.get(i).getId())) {
                    sortType = StockMarketConfig.mapFieldToIndex(
                            Integer.parseInt(temp.getExtra()));
                    // bit 0x80 of the sort type goes with the "↑" marker
                    if (temp.getTitle().endsWith("\u2191")) {
                        temp.setTitle(temp.getTitle().substring(0, temp.getTitle().length() - 1) + "\u2193");
                        sortType = 0x7f & sortType;
                    } else if (temp.getTitle().endsWith("\u2193")) {
                        temp.setTitle(temp.getTitle().substring(0, temp.getTitle().length() - 1) + "\u2191");
                        sortType = 0x80 | sortType;
                    } else {
                        temp.setTitle(temp.getTitle() + "\u2193");
                        sortType = 0x7f & sortType;
                    }
                    temp.setColorState(1);
                    pushItems.set(i, temp);
                } else {
                    // Only columns showing an arrow are reset; a column without one keeps its
                    // colorState.
                    if (temp.getTitle().endsWith("\u2191") ||
                            temp.getTitle().endsWith("\u2193")) {
                        temp.setTitle(temp.getTitle().substring(0, temp.getTitle().length() - 1));
                        temp.setColorState(0);
                        pushItems.set(i, temp);
                    }
                }
            }

            if (pushItems != null && pushItems.size() > 0) {
                view.showGroupButtons(pushItems);
            }

            refreshTitles();
        }
    }

    /**
     * Strips every arrow and its highlight, sets sortType to 0 and reloads. With no push items it
     * returns early and leaves sortType as it is.
     */
    public void resetSort() {
        if (pushItems == null || pushItems.size() < 1) {
            return;
        } else {
            for (int i = 0; i < pushItems.size(); i++) {
                StockItem temp = pushItems.get(i);
                if (temp.getTitle().endsWith("\u2191") ||
                        temp.getTitle().endsWith("\u2193")) {
                    temp.setTitle(temp.getTitle().substring(0, temp.getTitle().length() - 1));
                    temp.setColorState(0);
                    pushItems.set(i, temp);
                }
            }

            if (pushItems != null && pushItems.size() > 0) {
                view.showGroupButtons(pushItems);
            }

            sortType = 0;
            refreshTitles();
        }
    }

    /**
     * Each change of market or sort comes through here: paging returns to 20 rows from row 0, and
     * the loading indicator shows before the request.
     */
    private void refreshTitles() {
        startPos = 0;
        requestNum = 20;

        view.showLoading();

        requestQuotes(titleItems.get(selectedIndex));
    }

    /**
     * startPos stays 0 while the count grows, so each call re-fetches the whole list from the top:
     * 20, then 40, then 60 rows. No loading indicator is shown.
     */
    public void loadMore() {
        startPos = 0;
        requestNum += 20;

        requestQuotes(titleItems.get(selectedIndex));
    }

    /**
     * Null until initPushItems finds a non-zero dn.
     */
    public List<Integer> getPushIndexes() {
        return pushIndexes;
    }
}
