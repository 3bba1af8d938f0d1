/*
 * Stacks a full-size KLineView with a floating info panel that lists the selected candle's date,
 * prices and volumes. The KLineView's move listener is given this view. refresh reads klineData,
 * isShow, pivotX, pivotY and topOffset to place the panel and fill its rows, so those must be set
 * before it is called. setPirceTimes and setMarket set the precision, volume divisor and market
 * mode used on the next refresh, while setType writes straight into the KLineView.
 */
package com.sellalia.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.CellValue;
import com.sellalia.common.bean.KLine;
import com.sellalia.utils.AmountFormatter;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

public class CapacityKLineView extends FrameLayout {
    public static String tag = CapacityKLineView.class.getSimpleName();
    private Context context;
    /**
     * pivotX, pivotY and topOffset are only read in this class, by refresh; nothing here assigns
     * them.
     */
    float pivotX; // 十字线X坐标
    float pivotY;
    float topOffset; // 相对于Y坐标0点的偏移量

    /**
     * 是否显示弹出信息
     */
    public boolean isShow;
    private KLineView kLineView;
    private FrameLayout.LayoutParams popupParams;
    private LinearLayout popupLayout;
    private TypedListAdapter<CapacityItem> popupAdapter;
    /**
     * Reused on every refresh: cleared, refilled and handed to the adapter.
     */
    private List<CapacityItem> items = new ArrayList<CapacityItem>(); // 主k线的值
    /**
     * Divisor for the position row (持仓), set through setPirceTimes. It defaults to 1, so the value
     * passes through unchanged.
     */
    public int volumeUnit = 1;
    private boolean isSpecialMarket;
    KLine klineData; // 数据
    public int priceTimes; // 查询精度


    public CapacityKLineView(Context context) {
        super(context);
        init(context);
    }

    public CapacityKLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CapacityKLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public KLineView getKLineView() {
        return kLineView;
    }


    // 初始化视图
    public void init(Context context) {
        this.context = context;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        kLineView = new KLineView(context);
        kLineView.setTag("KLineView");
        // kLineView is added before the popup in initPopup, so the FrameLayout draws the popup
        // above the chart.
        addView(kLineView, params);
        initPopup();

        kLineView.setOnMoveListener(new CapacityKLineMoveListener(this));
    }

    // 弹出框
    private void initPopup() {
        popupLayout = new LinearLayout(context);
        popupLayout.removeAllViews();
        popupLayout.setOrientation(LinearLayout.VERTICAL);

        // Fixed width from resources and wrap-content height, so the panel grows with its row
        // count.
        int width = (int) context.getResources().getDimension(R.dimen.kline_popupinfo_width);
        popupParams = new FrameLayout.LayoutParams(width,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        popupLayout.setLayoutParams(popupParams);

        ListView popupListview = new ListView(context);
        popupListview.setDividerHeight(0);
        // Disabled so the rows cannot be pressed or selected; the panel only displays data.
        popupListview.setEnabled(false);

        popupAdapter = new CapacityItemAdapter(this, context, R.layout.ql_view_trend_popup);

        popupListview.setAdapter(popupAdapter);

        popupLayout.addView(popupListview);
        popupLayout.setBackgroundColor(Color.BLACK);
        // Alpha 180 of 255 leaves the black background about 70% opaque over the chart.
        popupLayout.getBackground().setAlpha(180);
        // Hidden until refresh sees isShow as true.
        popupLayout.setVisibility(View.GONE);
        addView(popupLayout);
    }

    // 更新信息
    public void refresh() {
        // With no klineData nothing changes, including the panel's visibility.
        if (klineData != null) {
            Logger.info("isShow==" + isShow);
            popupLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);

            // The panel is pushed down by topOffset pixels and placed on the left when pivotX is
            // greater than pivotY, otherwise on the right. For example, pivotX 300 and pivotY 120
            // give the left side.
            popupParams.setMargins(0, (int) topOffset, 0, 0);
            // 根据坐标大小关系，弹出层显示在两边
            if (pivotX > pivotY) {
                popupParams.gravity = Gravity.LEFT;
            } else {
                popupParams.gravity = Gravity.RIGHT;
            }
            // The layout params are set again so the new margin and gravity take effect.
            popupLayout.setLayoutParams(popupParams);

            items.clear();

            CellValue date = new CellValue(DateUtils.formatDate(klineData.date), Color.WHITE);
            CellValue range = PriceFormatter.getRangeCell(context, klineData.close, klineData.preClose);
            CellValue frequency = PriceFormatter.getChangeCell(context, klineData.close, klineData.preClose, priceTimes, priceTimes);
            CellValue opening = PriceFormatter.formatPrice(context, klineData.open, klineData.preClose, priceTimes, priceTimes);
            CellValue closing = PriceFormatter.formatPrice(context, klineData.close, klineData.preClose, priceTimes, priceTimes);
            CellValue maxPrice = PriceFormatter.formatPrice(context, klineData.high, klineData.preClose, priceTimes, priceTimes);
            CellValue minPrice = PriceFormatter.formatPrice(context, klineData.low, klineData.preClose, priceTimes, priceTimes);

            // position is divided by volumeUnit before formatting; volume and amount are formatted
            // as they are.
            CellValue volRatio = new CellValue(AmountFormatter.formatVolume(klineData.position / volumeUnit, 1), Color.YELLOW);
            CellValue volume = new CellValue(AmountFormatter.formatVolume(klineData.volume, 1), Color.YELLOW);
            CellValue amount = new CellValue(AmountFormatter.formatVolume(klineData.amount, 1), Color.WHITE);

            items.add(new CapacityItem(this, "日期", date));
            items.add(new CapacityItem(this, "开盘", opening));
            items.add(new CapacityItem(this, "最高", maxPrice));
            items.add(new CapacityItem(this, "最低", minPrice));
            items.add(new CapacityItem(this, "收盘", closing));
            // Ordinary markets get 9 rows ending in change, range, volume and position. Markets 1
            // and 2 get 8 rows: change and position are dropped and amount is added.
            if (!isSpecialMarket) {
                items.add(new CapacityItem(this, "涨跌", frequency));
                items.add(new CapacityItem(this, "幅度", range));
                items.add(new CapacityItem(this, "总量", volume));
                items.add(new CapacityItem(this, "持仓", volRatio));
            } else {
                items.add(new CapacityItem(this, "幅度", range));
                items.add(new CapacityItem(this, "总量", volume));
                items.add(new CapacityItem(this, "金额", amount));
            }
            popupAdapter.replaceAll(items);
        }
    }

    /**
     * queryTimes is passed to PriceFormatter twice for each price cell, and dValue becomes the
     * position divisor.
     */
    public void setPirceTimes(int queryTimes, int dValue) {
        priceTimes = queryTimes;
        volumeUnit = dValue;
    }

    /**
     * Only codes 1 and 2 switch to the special row set. Any other code uses the ordinary rows on
     * the next refresh.
     */
    public void setMarket(int market) {
        // 特殊市场代码
        isSpecialMarket = market == 1
                || market == 2;
    }

    /**
     * 指标类型
     *
     * @param type
     */
    public void setType(int type) {
        // Writes the field directly; nothing here redraws the chart.
        kLineView.indicatorType = type;
    }
}
