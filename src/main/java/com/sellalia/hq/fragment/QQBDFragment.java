/*
 * Shows a quote board: a horizontal strip of cells, one for each stock set in the ini file's exp
 * section, above a list of stocks drawn from the shared menu configuration. loadData parses the
 * ini entries and builds the cells. initFragment runs on resume and whenever the fragment becomes
 * visible; it restores the shared menu from preferences when that menu is empty and subscribes to
 * quotes for both sets. Quote responses reach onMessage, which replaces or patches allStocks and
 * calls refreshStockList to split it between the strip and the list. openItem turns a cell or menu
 * position into a detail screen.
 */
package com.sellalia.hq.fragment;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.bean.CellValue;
import com.sellalia.common.bean.OptionListResponse;
import com.sellalia.common.bean.MenuConfig;
import com.sellalia.common.bean.MenuItem;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.net.HqRequests;
import com.sellalia.common.view.HScrollViewQQBD;
import com.sellalia.common.view.OnKLineActionListener;
import com.sellalia.hq.activity.QQBDActivity;
import com.sellalia.hq.activity.TxbjActivity;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PrefsUtils;
import com.sellalia.utils.PriceFormatter;
import com.sellalia.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QQBDFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = QQBDFragment.class.getSimpleName();
    private HScrollViewQQBD scrollView;
    private ImageView moreImage;
    ImageView leftImage, rightImage;
    private TextView titleText, bdText;
    private ProgressBar progressBar;
    private ListView listView;
    private int textColorMain;
    private int dividerColor;
    private LinearLayout menuContainer;

    private QQBDListAdapter adapter;

    /**
     * Every stock from the latest full quote response. Copy-on-write lists let the refresh code
     * replace entries while it iterates over them.
     */
    private List<QuoteInfo> allStocks = new CopyOnWriteArrayList<>();
    /**
     * Stocks shown in the strip cells, kept in response order and rebuilt on each refresh.
     */
    private List<QuoteInfo> displayStocks = new CopyOnWriteArrayList<>();
    /**
     * Stocks whose code matches an item of the shared menu; this list is handed to the list
     * adapter.
     */
    private List<QuoteInfo> menuStocks = new CopyOnWriteArrayList<>();
    /**
     * Entries parsed from the ini exp section; only code and market are set on them.
     */
    private List<HyInfo> customMenus = new ArrayList<>();

    int imageWidth;
    /**
     * Cleared by the first full response, so the progress bar is hidden only once.
     */
    private boolean firstLoad = true;
    private int unusedIndex = 0;
    /**
     * Quote field codes sent with each subscription: the stored field list with 30 appended.
     */
    private List<Integer> codeList = new ArrayList<>();
    /**
     * True while the list is hidden by the tv_bd toggle.
     */
    private boolean expanded = false;


    @Override
    public int getLayoutId() {
        return R.layout.ql_fragment_qqbd;
    }

    @Override
    public void findViews() {
        TextView mBack = rootView.findViewById(R.id.tv_back);
        // The back control shows when the app runs as an open SDK or the host is QQBDActivity.
        // Otherwise it is hidden.
        boolean open = (getActivity() instanceof QQBDActivity);
        if (!qlApp.getIsOpenSdk() && !open) {
            mBack.setVisibility(View.GONE);
        } else {
            mBack.setVisibility(View.VISIBLE);
            mBack.setOnClickListener(new BackClickListener(this));
        }

        listView = rootView.findViewById(R.id.lv_qqbd);
        titleText = rootView.findViewById(R.id.tv_title);
        bdText = rootView.findViewById(R.id.tv_bd);
        progressBar = rootView.findViewById(R.id.progressBar);
        menuContainer = rootView.findViewById(R.id.ll_hsv);
        leftImage = rootView.findViewById(R.id.iv_left);
        rightImage = rootView.findViewById(R.id.iv_right);
        scrollView = rootView.findViewById(R.id.hsl_qqbd);
        moreImage = rootView.findViewById(R.id.iv_more);
        // Colors are read once here. Views built later in loadData start with these colors and are
        // registered so skin changes reach them.
        textColorMain = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
        dividerColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_divider);

    }

    @Override
    public void loadData() {

        adapter = new QQBDListAdapter(this);
        iniFile = qlApp.getMIniFile();
        // The num key sets how many cells are built, and 0 or a missing key builds none. An empty
        // menuN entry adds no HyInfo but still gets a cell below, so cells can outnumber
        // customMenus.
        menuCount = iniFile.getInt("exp", "num", 0);
        for (int i = 0; i < menuCount; i++) {
            String menu = "menu" + (i + 1);
            String valueStr = iniFile.getString("exp", menu, "");
            if (valueStr.length() > 0) {
                // The first comma-separated field is read and discarded. Field 2 becomes the code,
                // and field 3 becomes the market, narrowed to a byte.
                PriceFormatter.getField(valueStr, 1, ',');
                String stockName = PriceFormatter.getField(valueStr, 2, ',');
                int stockCode = PriceFormatter.getIntField(valueStr, 3, ',');

                HyInfo item = new HyInfo();
                item.code = stockName;
                item.market = (byte) stockCode;

                customMenus.add(item);
            }
        }
        for (int i = 0; i < menuCount; i++) {
            LinearLayout menuLayout = new LinearLayout(context);
            menuLayout.setPadding(0, 0, 0, 0);
            // Each cell gets a third of the width left after two imageWidth margins, plus 10
            // pixels. For example, a 1080-pixel screen with imageWidth 60 gives (1080 - 120 + 10)
            // / 3 = 323.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((screenWidth - imageWidth * 2 + 10) / 3, LinearLayout.LayoutParams.MATCH_PARENT);
            menuLayout.setOrientation(LinearLayout.VERTICAL);
            menuLayout.setLayoutParams(layoutParams);
            TextView stockName = new TextView(context);
            LinearLayout.LayoutParams stockNameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            stockNameParams.setMargins(0, 10, 0, 5);
            stockName.setLayoutParams(stockNameParams);
            stockName.setGravity(Gravity.CENTER);
            stockName.setTextSize(16);
            stockName.setTextColor(textColorMain);
            // register the view so its text color follows skin changes
            List<cn.feng.skin.manager.entity.DynamicAttr> stockNameAttrs = new ArrayList<cn.feng.skin.manager.entity.DynamicAttr>();
            cn.feng.skin.manager.entity.DynamicAttr nameAttr = new cn.feng.skin.manager.entity.DynamicAttr("textColor", R.color.ql_text_main);
            stockNameAttrs.add(nameAttr);
            dynamicAddView(stockName, stockNameAttrs);


            // The price and rate views get no color here; refreshStockList colors them from each
            // quote.
            TextView stockPrice = new TextView(context);
            LinearLayout.LayoutParams stockPriceParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            stockPrice.setLayoutParams(stockPriceParams);
            stockPrice.setGravity(Gravity.CENTER);
            stockPrice.setTextSize(16);


            TextView stockChangeRate = new TextView(context);
            LinearLayout.LayoutParams stockChangeRateParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            stockChangeRateParams.setMargins(0, 0, 0, 10);
            stockChangeRate.setLayoutParams(stockChangeRateParams);
            stockChangeRate.setGravity(Gravity.CENTER);
            stockChangeRate.setTextSize(10);

            menuLayout.addView(stockName);
            menuLayout.addView(stockPrice);
            menuLayout.addView(stockChangeRate);
            // The listener gets the cell's loop index i, which follows the same order in which
            // refreshStockList fills cells.
            menuLayout.setOnClickListener(new QQBDClickListener(this, i, false));


            menuContainer.addView(menuLayout);

            // Dividers go only between cells, so n cells get n - 1 dividers. refreshStockList
            // tells the two apart by their child count.
            if (i < menuCount - 1) {
                LinearLayout divideLayout = new LinearLayout(context);
                LinearLayout.LayoutParams divideParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), LinearLayout.LayoutParams.MATCH_PARENT);
                divideParams.setMargins(0, 5, 0, 5);
                divideLayout.setLayoutParams(divideParams);
                divideLayout.setBackgroundColor(dividerColor);
                menuContainer.addView(divideLayout);
                List<cn.feng.skin.manager.entity.DynamicAttr> attrList = new ArrayList<cn.feng.skin.manager.entity.DynamicAttr>();
                cn.feng.skin.manager.entity.DynamicAttr attr = new cn.feng.skin.manager.entity.DynamicAttr("background", R.color.ql_divider);
                attrList.add(attr);
                dynamicAddView(divideLayout, attrList);
            }
        }
        // The strip stays hidden until refreshStockList has stocks to show.
        menuContainer.setVisibility(View.GONE);
        moreImage.setImageResource(R.mipmap.qqbd_search);
        moreImage.setVisibility(View.INVISIBLE);
        titleText.setText(getResources().getString(R.string.ql_qqbd));
        imageWidth = ScreenUtils.measureView(rightImage)[0];//计算控件的宽高

        codeList.clear();
        codeList.addAll(qlApp.spUtils.getTxbjFields());
        codeList.add(30);

        scrollView.setScrollStateListener(scrollListener);
        bdText.setOnClickListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new QQBDItemClickListener(this));
    }

    @Override
    public void onMessage(Message msg) {
        // arg1 identifies the request; only request 12 is handled for full and refresh responses.
        int requestId = msg.arg1;
        Logger.info(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
            case 100://首次进入
                if (requestId == 12) {
                    if (msg.obj instanceof OptionListResponse) {
                        OptionListResponse response = (OptionListResponse) msg.obj;
                        // A full response replaces the whole list instead of merging into it.
                        allStocks.clear();
                        allStocks.addAll(response.stocks);
                        refreshStockList(allStocks);

                        if (firstLoad) {
                            firstLoad = false;
                            // Posts message 1234 on dataHelper, and the 1234 case below hides the
                            // progress bar. Later full responses skip this step.
                            dataHelper.sendEmptyMessage(1234);
                        }

                    }
                }
                break;
            case 101://刷新数据
                if (requestId == 12) {
                    if (msg.obj instanceof OptionListResponse) {
                        OptionListResponse response = (OptionListResponse) msg.obj;
                        // A refresh only patches existing entries. A stock not already in
                        // allStocks is dropped, and nothing happens before a full response has
                        // filled the list.
                        if (null != allStocks && allStocks.size() != 0) {
                            for (QuoteInfo newStock : response.stocks) {
                                int j = 0;
                                // Iterating a CopyOnWriteArrayList walks a snapshot, so the remove
                                // and insert at index j don't disturb the loop. A match needs both
                                // code and market to agree.
                                for (QuoteInfo oldStock : allStocks) {
                                    if (oldStock != null && TextUtils.equals(oldStock.code, newStock.code) && oldStock.market == newStock.market) {
                                        allStocks.remove(j);
                                        allStocks.add(j, newStock);
                                    }
                                    j++;
                                }
                            }
                            refreshStockList(allStocks);
                        }

                    }
                }
                break;
            case 1234://停止加载条
                progressBar.setVisibility(View.GONE);
                break;
        }

    }

    private void refreshStockList(List<QuoteInfo> datas) {
        // Returns early when detached, when no cells were built, or when the data is empty. Cells
        // then keep their old text.
        if (null == getActivity() || null == datas || menuContainer.getChildCount() < 1 || null == displayStocks || null == menuStocks
                || datas.size() < 1) return;
        displayStocks.clear();
        menuStocks.clear();
        for (QuoteInfo info : datas) {
            // Matching here uses the code alone, ignoring market. A stock that matches two entries
            // is added twice, and that shifts every later cell.
            for (HyInfo item : customMenus) {
                if (TextUtils.equals(item.code, info.code)) {
                    displayStocks.add(info);
                }
            }
            for (MenuItem item : qlApp.mTMenu.items) {
                if (TextUtils.equals(item.code, info.code)) {
                    menuStocks.add(info);
                }
            }

        }
        // If either set is empty, the method stops here: the cells keep their previous text and
        // the list is not updated.
        if (displayStocks.size() < 1 || menuStocks.size() < 1) return;
        int cellIndex = 0;
        for (int i = 0; i < menuContainer.getChildCount(); i++) {

            // The container holds cells and one-pixel dividers in turn. Only cells have children,
            // so this test skips dividers, and cellIndex counts cells alone. Cell n shows
            // displayStocks[n].
            if (((LinearLayout) menuContainer.getChildAt(i)).getChildCount() > 1 && cellIndex < displayStocks.size()) {
                ((TextView) ((LinearLayout) menuContainer.getChildAt(i)).getChildAt(0)).setText(displayStocks.get(cellIndex).name);

                // The last price and previous close both go to the formatter, and the stock's own
                // decimal count serves for both precision arguments.
                CellValue priceCell = PriceFormatter.formatPrice(context, displayStocks.get(cellIndex).lastPrice, displayStocks.get(cellIndex).preClose, displayStocks.get(cellIndex).priceDecimals, displayStocks.get(cellIndex).priceDecimals);
                ((TextView) ((LinearLayout) menuContainer.getChildAt(i)).getChildAt(1)).setText(priceCell.text);
                ((TextView) ((LinearLayout) menuContainer.getChildAt(i)).getChildAt(1)).setTextColor(priceCell.color);

                CellValue changeCell = PriceFormatter.getValueCell(context, displayStocks.get(cellIndex).change, displayStocks.get(cellIndex).priceDecimals, displayStocks.get(cellIndex).priceDecimals, true);
                // The change rate always uses two decimals. Its color is applied to the whole
                // line, which shows the change and the rate together, e.g. "0.12  1.50%".
                CellValue rateCell = PriceFormatter.getValueCell(context, displayStocks.get(cellIndex).changeRate, 2, 2, true);
                ((TextView) ((LinearLayout) menuContainer.getChildAt(i)).getChildAt(2)).setText(changeCell.text + "  " + rateCell.text + "%");
                ((TextView) ((LinearLayout) menuContainer.getChildAt(i)).getChildAt(2)).setTextColor(rateCell.color);
                cellIndex++;
            }

        }
        menuContainer.setVisibility(View.VISIBLE);
        // The adapter gets menuStocks only after the cells are filled. It receives nothing when no
        // cell stock matched.
        if (null != adapter) {
            adapter.setItems(menuStocks);
        }

    }

    OnKLineActionListener scrollListener = new ViewVisibilityListener(this);
    private int menuCount = 0;

    private void initFragment() {
        MenuConfig mTemp = null;
        // The saved JSON under txbj_menu is read only when the in-memory menu is empty. A parsed
        // config with no items is ignored, and the current menu is kept.
        if (qlApp.mTMenu.items.size() <= 0) {
            mTemp = new Gson().fromJson(qlApp.spUtils.getString("txbj_menu"), MenuConfig.class);
        }
        if (mTemp != null) {
            if (mTemp.items.size() > 0) {
                qlApp.mTMenu = mTemp;
            }
        }
        // The fragment subscribes again each time it is shown, so quotes restart after a pause or
        // a hide.
        requestMenuData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment skips this step; onHiddenChanged runs initFragment once the fragment
        // is shown.
        if (!isHidden()) {
            initFragment();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_bd) {
            // expanded being true means the list is hidden and the qqbd_top icon is shown. Each
            // tap flips both.
            if (expanded) {
                expanded = false;
                bdText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.qqbd_bottom, 0, 0, 0);
                listView.setVisibility(View.VISIBLE);
            } else {
                expanded = true;
                bdText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.qqbd_top, 0, 0, 0);
                listView.setVisibility(View.GONE);
            }
        }
    }

    //<editor-fold desc="Request data">
    private void requestMenuData() {
        // Custom menu stocks come first. Then each shared menu item is copied into a HyInfo with
        // its market, code and name.
        List<HyInfo> infoList = new ArrayList<>();
        infoList.addAll(customMenus);
        for (MenuItem item : qlApp.mTMenu.items) {
            HyInfo info = new HyInfo();
            info.market = item.market;
            info.code = item.code;
            info.name = item.name;
            infoList.add(info);
        }
        // The handler is set before subscribing, so responses arrive on this fragment's
        // dataHelper.
        qlApp.mHqNet.setHandler(dataHelper);
        HqRequests.subscribeQuotes(qlApp.mHqNet, infoList, codeList);
    }

    /**
     * 是否不可见
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initFragment();
        }
    }
    //</editor-fold>

    //<editor-fold desc="Action">
    void openItem(int position, int index, boolean isMenu) {
        if (isMenu) {
            // position indexes the shared menu items. The MenuItem itself is passed as the
            // sub_index extra.
            MenuItem menu = qlApp.mTMenu.items.get(position);
            if (menu != null) {
                Intent mIntent = new Intent(context, TxbjActivity.class);
                mIntent.putExtra("sub_index", qlApp.mTMenu.items.get(position));
                context.startActivity(mIntent);
            }
        } else {
            // position indexes displayStocks, the same order in which the cells were filled; a
            // cell that no stock filled opens nothing.
            QuoteInfo info = position < displayStocks.size() ? displayStocks.get(position) : null;
            if (info != null) {
                QuoteInfo option = new QuoteInfo();

                option = displayStocks.get(position);
                // The chosen stock is saved in preferences as a JSON HyInfo under hyinfo. callPut
                // is C when optionType is 0 and P otherwise.
                HyInfo menu = new HyInfo();
                menu.name = option.name;
                menu.market = option.market;
                menu.code = option.code;
                menu.callPut = option.optionType == 0 ? "C" : "P";
                PrefsUtils.getInstance(context).putString("hyinfo", new Gson().toJson(menu));

                Intent intent = new Intent(context, SubMainActivity.class);
                // SubMainActivity receives only index under sub_index. The stock itself travels
                // through the saved preference above.
                intent.putExtra("sub_index", index);
                context.startActivity(intent);
            }
        }

    }
    //</editor-fold>
}
