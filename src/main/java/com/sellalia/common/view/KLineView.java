/*
 * Draws a scrollable candlestick chart with MA5/MA10/MA20 lines over it and one bottom indicator
 * panel, which shows volume, MACD, KDJ or RSI depending on indicatorType. setKLineData stores the
 * bar list and calls updateVisibleRange. That method cuts out the on-screen window, derives the
 * price range, the seven price labels and the MA point lists, and then calls updateSelection.
 * updateSelection places the crosshair, reports the selected bar to the move listener, recomputes
 * the indicator through updateIndicator, and schedules a redraw. onDraw only paints from those
 * cached fields, so any change to data, scroll or touch must go through updateVisibleRange or
 * updateSelection before it shows up.
 */
package com.sellalia.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.qianlong.dongxing.R;
import com.sellalia.utils.AmountFormatter;
import com.sellalia.utils.IndicatorUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends KLineBgView, which supplies the layout fields used here (leftX, topMargin, priceHeight,
 * volumeTop, volumeBottom, chartWidth, chartRect and others), so every pixel position here is
 * relative to that background geometry.
 */
public class KLineView extends KLineBgView {
    private static final String logTag = KLineView.class.getSimpleName();
    private Resources resources;

    /**
     * Holds exactly seven entries when filled: six values stepping down from maxPrice, then
     * minPrice. drawGrid draws nothing unless the size is seven.
     */
    private List<String> priceLabels = new ArrayList(); // 价格坐标刻度
    private List<String> timeLabels = new ArrayList(); // 分时坐标刻度
    private List<com.sellalia.common.bean.KLine> allKLines = new ArrayList(); // 所有k线数据
    /**
     * Rebuilt on each updateVisibleRange as the slice allKLines[startIndex, startIndex +
     * visibleCount); the case 0 volume branch of updateIndicator rebuilds it the same way.
     */
    private List<com.sellalia.common.bean.KLine> visibleKLines = new ArrayList(); // 当前屏显示的K线数据，只是数据的一部分

    /**
     * The 27 is only a starting value; updateVisibleRange replaces it with chartWidth divided by
     * the slot pitch (slotWidth + candleGap), capped at the number of bars.
     */
    private int visibleCount = 27; // 一屏展示的K线数
    /**
     * Index in allKLines of the leftmost visible bar, computed as totalKLines - visibleCount -
     * scrollOffset so that a zero offset pins the newest bar to the right edge.
     */
    private int startIndex; // 当前屏幕开始的K线数据
    /**
     * Prices are kept as integers; priceScale only controls how many decimals NumberFormatter
     * shows when a value becomes a label.
     */
    private int maxPrice = 0; // 当前屏幕最大价格
    private int minPrice = 0; // 当前屏幕最小价格
    private long maxVolume = 0; // 当前屏幕最大成交量
    private long minVolume = 0; // 当前屏幕最小成交量
    public int priceScale; // 价格小数位数
    /**
     * Overwritten in initDimens from dimension resources, as is candleGap; the pitch of one bar
     * slot is slotWidth + candleGap everywhere in drawing and hit testing.
     */
    public float slotWidth = 20.0F; // 每根K线宽度
    private float candleGap = 2.0F; // 每根线间隔宽度

    private List<com.sellalia.common.bean.MaPoint> ma5Points; // ma5点集
    private List<com.sellalia.common.bean.MaPoint> ma10Points; // ma10点集
    private List<com.sellalia.common.bean.MaPoint> ma20Points; // ma20点集
    private double pivot = 0.0D;
    public boolean crosshairVisible = false;
    // 触摸点x,y坐标
    public float touchX;
    public float touchY;
    private boolean pendingRefresh = false;
    boolean dragEnabled;
    private boolean ignoreTouch = false;
    /**
     * Number of bars the window is shifted back from the newest bar; updateVisibleRange resets it
     * to zero when all bars fit on one screen.
     */
    private int scrollOffset = 0; // 移动偏移量
    /**
     * 0 selects volume bars, 1 MACD, 2 KDJ and 3 RSI in both updateIndicator and
     * drawIndicatorChart; any other value computes and draws nothing.
     */
    public int indicatorType = 0;  // 底部指标类型
    List<KLineTag> indicatorTags = new ArrayList();
    public int rowIndex = 0;
    public int colIndex = 0;
    /**
     * Vertical range used only by the RSI branch. The other indicators scale with rangeMax and
     * rangeMin below.
     */
    public double indicatorMax = 0.0D;
    public double indicatorMin = 0.0D;
    public long rangeMax = 0L;
    public long rangeMin = 0L;
    protected List<String> indicatorLabels = new ArrayList();
    private long[] dValues;
    private long[] jValues;

    /**
     * Index of the rightmost visible bar; when the crosshair is hidden, indicator tags and the
     * selected bar are taken from here.
     */
    protected int lastIndex = 0;
    public int totalKLines = 0;
    /**
     * One-based index into allKLines of the bar under the crosshair: every reader subtracts 1.
     * When hidden it is lastIndex + 1, so the selected bar is the last visible one.
     */
    private int crosshairIndex = -1;// 十字光标对应的K线位置
    /**
     * One-based slot position of the crosshair inside the visible window; drawMaLegend reads MA
     * points at crosshairPos - 1 and drawCrosshair places the line from it.
     */
    private int crosshairPos = 0;
    private OnKLineMoveListener moveListener;
    /**
     * MACD arrays span the whole series, not just the window, because the smoothing needs every
     * earlier bar; drawing then reads them from startIndex.
     */
    private int[] diffValues;
    private int[] deaValues;
    private long[] kValues;
    private long[] rsvValues;
    /**
     * Two rows, one for each RSI period (6 and 12), each with one value per bar of the full
     * series.
     */
    private double[][] rsiValues;
    /**
     * Only stored here; setting it triggers a redraw.
     */
    private long refreshTime;

    public KLineView(final Context context) {
        super(context);
        initDimens(context);
    }

    /**
     * 当View是在usr代码中被创建出来的时候，就使用带一个参数的构造方法；
     * 而当View是在layout中被创建时，就使用的是带两个参数的构造方法创建，这个构造函数中多了一个 AttributeSet 属性集合。
     *
     * @param context context
     * @param attrs attrs
     */
    public KLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimens(context);
    }

    /**
     * 带默认样式属性的构造方法
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public KLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimens(context);
    }

    /**
     * Runs in every constructor, so slot sizes come from resources rather than the field defaults
     * no matter how the view is created.
     */
    private void initDimens(Context context) {
        resources = context.getResources();
        slotWidth = context.getResources().getDimension(R.dimen.SPACE_10);
        candleGap = context.getResources().getDimension(R.dimen.SPACE_1);
        // dragEnabled is only ever cleared in this class; touch moves show the crosshair only
        // after it has been set to true elsewhere.
        setOnLongClickListener(new KLineLongClickListener(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The drawing order below sets the layering. Candles are painted before the MA lines, so
        // the lines lie on top. The crosshair is painted last so it stays visible over everything.
        super.onDraw(canvas); // 绘制背景
        // Paints the seven price labels left of the chart.
        drawGrid(canvas); // 绘制价格坐标刻度
        // Paints the midpoint label of the indicator panel.
        drawPriceBorder(canvas); // 指标坐标刻度
        // Paints the coloured indicator name and value tags above the indicator panel.
        drawVolumeBorder(canvas); // 指标名及数值
        // Paints the candle bodies and wicks of the visible window.
        drawOverlay(canvas); // 绘制K线
        drawIndicatorChart(canvas); // 绘制指标
        drawMaLine(canvas, ma5Points, resources.getColor(R.color.ql_kline_ma5));
        drawMaLine(canvas, ma10Points, resources.getColor(R.color.ql_kline_ma10));
        drawMaLine(canvas, ma20Points, resources.getColor(R.color.ql_kline_ma20));

        drawMaLegend(canvas); // 顶部MA5,MA10,MA20的值
        if (crosshairVisible) {
            drawCrosshair(canvas); // 绘制十字线

        }
    }

    /**
     * 设置价格小数位数
     * @param priceScale
     */
    public void setPirceTimes(int priceScale) {
        this.priceScale = priceScale;
    }

    /**
     * postInvalidate can be called off the UI thread, so the redraw is queued either way.
     */
    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
        postInvalidate();
    }

    /**
     * Null or empty input is ignored and the previous bars stay on screen. The item list is kept
     * by reference, and scrollOffset is not reset, so the window keeps its current shift.
     */
    public void setKLineData(com.sellalia.common.bean.KLineData kLineData) {
        if (kLineData == null || kLineData.items.size() == 0) {
            return;
        }
        this.allKLines = kLineData.items;
        this.lastIndex = allKLines.size() - 1;
        updateVisibleRange(); // 显示最近的K线图
    }

    /**
     * 当前屏可见的k线范围
     */
    public void updateVisibleRange() {
        if (allKLines.size() == 0) {
            return;
        }
        visibleCount = (int) (chartWidth / (slotWidth + candleGap)); // 1屏幕显示的k线数

        totalKLines = allKLines.size();
        if (visibleCount > totalKLines) { // 如果一屏幕已经能够容纳所有数据
            scrollOffset = 0;
            visibleCount = totalKLines;
        }
        startIndex = totalKLines - visibleCount - scrollOffset;
        // 计算当前屏幕的最后一条k线
        lastIndex = startIndex + visibleCount - 1;
        // Clamps lastIndex so it never points past the final bar.
        if (lastIndex >= totalKLines - 1)
            lastIndex = totalKLines - 1;
        Logger.info(logTag, "mTotalKLines.size():" + totalKLines + "startPos:" + startIndex + " mshowKLineNum:" + visibleCount + " moveNum:" + scrollOffset);
        // 拖动到头的时候
        if (startIndex < 0) {
            return;
        }

        visibleKLines.clear();
        // The second bound stops the copy at the final bar even if startIndex + visibleCount runs
        // past it.
        for (int i = startIndex; i < startIndex + visibleCount && i <= totalKLines - 1; i++) {
            visibleKLines.add(allKLines.get(i));
        }
        Logger.info(logTag, "一屏展示的K线数：" + visibleCount);
        if (visibleKLines.size() == 0) {
            return;
        }
        // 计算当前屏幕的最高价、最低价及成交量范围
        maxPrice = visibleKLines.get(0).high;
        minPrice = visibleKLines.get(0).low;
        maxVolume = visibleKLines.get(0).volume;

        for (com.sellalia.common.bean.KLine k : visibleKLines) {
            maxPrice = Math.max(maxPrice, k.high);
            minPrice = Math.min(minPrice, k.low);
            maxVolume = Math.max(maxVolume, k.volume);
            minVolume = Math.min(minVolume, k.volume);
        }

        // 重新计算价格坐标刻度
        int step = NumberFormatter.calcStep(maxPrice - minPrice, 6);
        priceLabels.clear();
        for (int i = 0; i <= 5; i++) {
            priceLabels.add(NumberFormatter.format(maxPrice - step * i, priceScale, priceScale));
        }
        priceLabels.add(NumberFormatter.format(minPrice, priceScale, priceScale));

        // 计算当前屏幕的ma5、ma10和ma20数据
        ma5Points = IndicatorUtils.movingAverage(allKLines, 5, startIndex, visibleCount);
        ma10Points = IndicatorUtils.movingAverage(allKLines, 10, startIndex, visibleCount);
        ma20Points = IndicatorUtils.movingAverage(allKLines, 20, startIndex, visibleCount);

        // Must follow the window update, because the crosshair position and the indicator ranges
        // both depend on the new startIndex and visibleCount.
        updateSelection();
    }

    /**
     * Fills the value arrays, the scaling range, the name/value tags and one midpoint label for
     * the selected indicator. It expects updateVisibleRange to have set startIndex, visibleCount
     * and totalKLines to a non-empty window. Tag values come from the crosshair bar
     * (crosshairIndex - 1) when it is shown, else from lastIndex.
     */
    private void updateIndicator() {
        int i, j, k;
        long pmax, pmin;
        long h, l, v;

        switch(indicatorType) {
            case 0: {  // 成交量柱
                visibleKLines.clear();
                for (i = startIndex;  i < (startIndex + visibleCount) && (i <= (totalKLines - 1)); i++)
                    visibleKLines.add(allKLines.get(i));
                pmax = visibleKLines.get(0).volume;
                pmin = rangeMin;
                for (com.sellalia.common.bean.KLine kLine : visibleKLines) {
                    pmax = Math.max(pmax, kLine.volume);
                    pmin = Math.min(pmin, kLine.volume);
                }
                rangeMax = pmax;
                rangeMin = pmin;

                indicatorTags.clear();
                int defultColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
                KLineTag tag = new KLineTag(this, defultColor, "成交量",
                        AmountFormatter.formatVolume(allKLines.get(crosshairVisible ? crosshairIndex - 1 : lastIndex).volume, 1));
                indicatorTags.add(tag);

                indicatorLabels.clear();
                // Halving each bound before adding gives the midpoint without forming pmin + pmax
                // first, so the sum cannot overflow.
                indicatorLabels.add(AmountFormatter.formatVolume(pmin / 2 + pmax / 2, 1));
                break;
            }
            case 1: {
                int max_ema_cycle = Math.max(12, 26);
                int indicator_cycle = 9;
                // Both EMA arrays start as copies of the closing prices and are smoothed in place
                // by IndicatorUtils.smooth with periods 12 and 26.
                int[] EMA12 = new int[totalKLines];
                int[] EMA26 = new int[totalKLines];
                deaValues = new int[totalKLines];
                diffValues = new int[totalKLines];

                // 收盘价计算EAM12和EAM26
                for (k = 0; k < totalKLines; k++) {
                    EMA12[k] = allKLines.get(k).close;
                    EMA26[k] = allKLines.get(k).close;
                }
                // EMA计算
                IndicatorUtils.smooth(EMA12, totalKLines, 12);
                IndicatorUtils.smooth(EMA26, totalKLines, 26);

                // dif
                for (k = 0; k < totalKLines; k++)
                    diffValues[k] = EMA12[k] - EMA26[k];

                // macd
                System.arraycopy(diffValues, 0, deaValues, 0, totalKLines);
                IndicatorUtils.smooth(deaValues, totalKLines, indicator_cycle);

                // 找最大最小
                k = max_ema_cycle;
                k = Math.max(k - startIndex, 0);
                // Starting both bounds at zero keeps zero inside the range, so the zero axis and
                // the histogram base can always be placed.
                pmax = pmin = 0;
                for (j = 0; j < visibleCount; j++) {
                    i = diffValues[j + startIndex];
                    pmax = Math.max(pmax, i);
                    pmin = Math.min(pmin, i);
                }

                k = max_ema_cycle + indicator_cycle;
                k = Math.max(k - startIndex, 0);
                for (j = 0; j < visibleCount; j++) {
                    i = deaValues[j + startIndex];
                    pmax = Math.max(pmax, i);
                    pmin = Math.min(pmin, i);
                    // The histogram value is twice (DIF - DEA), the same value drawIndicatorChart
                    // uses for the bars, so the range covers them.
                    i = (diffValues[j + startIndex] - deaValues[j + startIndex]) * 2;
                    pmax = Math.max(pmax, i);
                    pmin = Math.min(pmin, i);
                }
                // A flat range is widened by 100 so the drawing code never divides by zero.
                if (pmax <= pmin)
                    pmax = pmin + 100;
                rangeMax = pmax;
                rangeMin = pmin;

                indicatorTags.clear();

                KLineTag tag1 = new KLineTag(this, Color.BLACK, "MACD(12,26,9)  D",
                        NumberFormatter.format(diffValues[crosshairVisible ? crosshairIndex - 1 : lastIndex], priceScale, 2));
                KLineTag tag2 = new KLineTag(this, Color.BLUE, "M",
                        NumberFormatter.format(deaValues[crosshairVisible ? crosshairIndex - 1 : lastIndex], priceScale, 2));
                KLineTag tag3 = new KLineTag(this, Color.MAGENTA, "D-M",
                        NumberFormatter.format((diffValues[crosshairVisible ? crosshairIndex - 1 : lastIndex] - deaValues[crosshairVisible ? crosshairIndex - 1 : lastIndex]) * 2, priceScale, 2));
                indicatorTags.add(tag1);
                indicatorTags.add(tag2);
                indicatorTags.add(tag3);

                indicatorLabels.clear();
                indicatorLabels.add(NumberFormatter.format((int)(pmin/2 + pmax/2), priceScale, 2));
                break;
            }
            case 2:  // kdj
                rsvValues = new long[totalKLines];
                kValues = new long[totalKLines];
                dValues = new long[totalKLines];
                jValues = new long[totalKLines];

                for (i = 0; i < totalKLines; i++) {
                    int high = allKLines.get(i).high;
                    int low = allKLines.get(i).low;

                    // The RSV window is the current bar plus up to 8 earlier bars, so bars 0 to 7
                    // use only the history they have.
                    k = (i <= 8) ? i : 8;
                    for (j = 0; j < k; j++) {
                        high = Math.max(high, allKLines.get(i - j - 1).high);
                        low = Math.min(low, allKLines.get(i - j - 1).low);
                    }
                    j = high - low;
                    if (j > 0)
                        rsvValues[i] = (long)(allKLines.get(i).close - low) * 100 * 10000 / j;
                    else
                        rsvValues[i] = 100 * 10000;
                }
                kValues[0] = rsvValues[0];
                for (i = 1; i < totalKLines; i++)
                    kValues[i] = (rsvValues[i] + 2 * kValues[i - 1] + 1) / 3;

                dValues[0] = kValues[0];
                for (i = 1; i < totalKLines; i++)
                    dValues[i] = (kValues[i] + 2 * dValues[i - 1] + 1) / 3;

                for (i = 0; i < totalKLines; i++)
                    jValues[i] = 3 * kValues[i] - 2 * dValues[i];

                // 找最大最小值
                pmax = 0;
                Logger.debug("KLineView", "startPos = " + startIndex + ", K.length = " + kValues.length);
                // pmax starts at 0 and pmin at the first visible K, so the range is built from the
                // visible K, D and J values, with zero as a floor for the maximum.
                pmin = 0 + kValues[startIndex];
                for (j = 0; j < (visibleCount); j++) {
                    pmax = Math.max(pmax, kValues[j + startIndex]);
                    pmax = Math.max(pmax, dValues[j + startIndex]);
                    pmax = Math.max(pmax, jValues[j + startIndex]);
                    pmin = Math.min(pmin, kValues[j + startIndex]);
                    pmin = Math.min(pmin, dValues[j + startIndex]);
                    pmin = Math.min(pmin, jValues[j + startIndex]);
                }
                rangeMax = pmax;
                rangeMin = pmin;

                indicatorTags.clear();
                KLineTag tagkdj1 = new KLineTag(this, Color.BLACK, "KDJ(9,3,3)  K",
                        NumberFormatter.format((int)(kValues[crosshairVisible ? crosshairIndex - 1 : lastIndex]), priceScale, 2));
                KLineTag tagkdj2 = new KLineTag(this, Color.BLUE, "D",
                        NumberFormatter.format((int)(dValues[crosshairVisible ? crosshairIndex - 1 : lastIndex]), priceScale, 2));
                KLineTag tagkdj3 = new KLineTag(this, Color.MAGENTA, "J",
                        NumberFormatter.format((int)(jValues[crosshairVisible ? crosshairIndex - 1 : lastIndex]), priceScale, 2));
                indicatorTags.add(tagkdj1);
                indicatorTags.add(tagkdj2);
                indicatorTags.add(tagkdj3);

                indicatorLabels.clear();
                indicatorLabels.add(NumberFormatter.format((int)(pmin / 2 + pmax / 2), priceScale, 2));
                break;
            case 3: {  // rsi
                int[] rsiDays = {6, 12};
                rsiValues = new double[rsiDays.length][totalKLines];
                long[] X = new long[totalKLines];
                long[] Y = new long[totalKLines];
                long rsi = 10000, off = 10000;
                long[][] XX = new long[rsiDays.length][totalKLines];

                // 计算datay
                h = allKLines.get(0).close;
                for (k = 0; k < totalKLines; k ++) {
                    l = allKLines.get(k).close;
                    // The close change is scaled by off. X keeps only the rises and Y the absolute
                    // size of every move.
                    v = (l - h) * off;
                    X[k] = Math.max(v, 0);
                    Y[k] = (v < 0) ? -v : v;
                    h = l;
                }

                for (i = 0; i < rsiDays.length; i ++) {
                    // XX has two rows, reused for each period: row 0 receives the rises and row 1
                    // the absolute moves, before both are smoothed with that period.
                    System.arraycopy(X, 0, XX[0], 0, totalKLines);
                    System.arraycopy(Y, 0, XX[1], 0, totalKLines);
                    IndicatorUtils.smooth(XX[0], totalKLines, rsiDays[i], 1);
                    IndicatorUtils.smooth(XX[1], totalKLines, rsiDays[i], 1);

                    rsiValues[i][0] = 0;
                    for (j = 1; j < totalKLines; j ++) {
                        if (XX[1][j] > 0) {
                            // RSI is the smoothed rises over the smoothed absolute moves, times
                            // 100 * off, with half the divisor added for rounding. For example, 3
                            // over 6 gives (3000000 + 3) / 6 = 500000, which means 50.
                            v = ((XX[0][j] * 100 * off + XX[1][j] / 2) / XX[1][j]);
                            rsi = (int)v;
                            rsiValues[i][j] = rsi;
                        }
                        else
                            rsiValues[i][j] = rsiValues[i][j - 1];
                    }
                }

                // 找最大最小值
                indicatorMax = indicatorMin = rsiValues[0][Math.min(startIndex + 1, totalKLines - 1)];
                for (i = 0; i < rsiDays.length; i ++) {
                    for (j = 1; j < (visibleCount); j++) {
                        double value = rsiValues[i][j + startIndex];
                        indicatorMax = Math.max(indicatorMax, value);
                        indicatorMin = Math.min(indicatorMin, value);
                    }
                }

                // A flat range is widened by one scaled unit. The band is then stretched so it
                // always covers at least 20 to 80 (times off), keeping those reference levels in
                // view.
                if (indicatorMax <= indicatorMin) {
                    indicatorMax = indicatorMin + (1 * off);
                }
                if (indicatorMax < (80 * off))
                    indicatorMax = 80 * off;
                if (indicatorMin > (20 * off))
                    indicatorMin = 20 * off;

                indicatorTags.clear();
                KLineTag tagRsi1 = new KLineTag(this, Color.BLACK, "RSI(" + rsiDays [0] + "," + rsiDays [1] + ")" + "  RSI1",
                        NumberFormatter.format((int)rsiValues[0][crosshairVisible ? crosshairIndex - 1 : lastIndex], priceScale, 0));
                KLineTag tagRsi2 = new KLineTag(this, Color.BLUE, "RSI2",
                        NumberFormatter.format((int)rsiValues[1][crosshairVisible ? crosshairIndex - 1 : lastIndex], priceScale, 0));
                indicatorTags.add(tagRsi1);
                indicatorTags.add(tagRsi2);


                indicatorLabels.clear();
                indicatorLabels.add(NumberFormatter.format((int)(indicatorMax/2 + indicatorMin/2), priceScale, 0));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Converts touchX into a slot and a bar index while the crosshair is shown, or selects the
     * last visible bar when it is hidden. Either way it notifies the listener, then recomputes the
     * indicator tags for that bar and queues a redraw.
     */
    public void updateSelection() {
        if (allKLines.size() == 0) {
            return;
        }
        // 重新计算十字线的位置及对应的K线位置
        if (crosshairVisible) { // 长按显示浮标
            // Example: leftX 40, pitch 22, touchX 95 give (95 - 40) / 22 = slot 2. The remainder
            // 95 - (44 + 40) = 11 is at least candleGap / 2, so the position becomes 3 and the
            // index startIndex + 3.
            crosshairPos = (int) ((touchX - leftX) / (candleGap + slotWidth));
            float mOffsetX = touchX - ((crosshairPos * (candleGap + slotWidth)) + leftX); // 点击X轴位置和k线图起点差值
            if (crosshairPos < 0)
                crosshairPos = 0;
            if (mOffsetX >= candleGap / 2) {
                crosshairPos++;
                crosshairIndex = startIndex + crosshairPos;
            }else {
                crosshairIndex = startIndex + crosshairPos;
            }

            // Clamps the one-based index to 1..totalKLines and the slot to 1..visibleCount, so a
            // touch beyond either edge selects the first or last bar.
            if (crosshairIndex >= totalKLines)
                crosshairIndex = totalKLines;
            if (crosshairPos >= visibleCount)
                crosshairPos = visibleCount;

            if (crosshairIndex < 1)
                crosshairIndex = 1;
            if (crosshairPos <= 1)
                crosshairPos = 1;
            // This is the x of the centre of slot crosshairPos, the same formula drawCrosshair
            // uses. For example, slot 3 with pitch 22, slotWidth 20 and leftX 40 gives 66 - 10 +
            // 40 = 96.
            float downX = ((crosshairPos) * (candleGap + slotWidth) - (slotWidth / 2)) + leftX;// 显示蜡烛位
            // moveListener is called without a null check, so setOnMoveListener must run before
            // any data or touch reaches this method.
            moveListener.onKLineMove(crosshairVisible, getCurrentKLine(), downX, centerX, priceTop);
            Logger.info(logTag, "显示悬浮框mdownX=" + downX);
        } else {  // 隐藏浮标
            crosshairPos = 0;
            // lastIndex + 1 is the one-based form of the last visible bar, so getCurrentKLine and
            // the indicator tags show the newest on-screen bar.
            crosshairIndex = lastIndex + 1;

            moveListener.onKLineMove(crosshairVisible, getCurrentKLine(), 0, centerX, priceTop);
        }

        // Runs after crosshairIndex is settled, because the indicator tag values are read at that
        // index.
        updateIndicator();

        postInvalidate();
    }


    /**
     * 绘制价格坐标刻度
     *
     * @param canvas
     */
    private void drawGrid(Canvas canvas) {
        // Draws only a complete set of seven labels. Each label is right-aligned 6 pixels left of
        // leftX, with row i placed cellHeight * i below topMargin.
        if (priceLabels == null || (priceLabels.size() != 7)) {
            return;
        }
        Paint textPaint = new Paint();
        textPaint.setTextSize(coordinateTextSize);
        textPaint.setAntiAlias(true);

        for (int i = 0; i < 7; i++) {
            String row = priceLabels.get(i);
            float textWidth = measureTextWidth(textPaint, row);
            float x = leftX - textWidth - 6;
            float y = topMargin + (cellHeight * i) + (textHeight(textPaint) / 2.0F) - 6;
            textPaint.setColor(Color.GRAY);
            canvas.drawText(row, x, y, textPaint);
        }
    }

    /**
     * 画指标坐标刻度
     */
    private void drawPriceBorder(Canvas canvas) {
        // Places indicator label i in cell row i + 1 below volumeTop, vertically centred in that
        // cell and right-aligned left of leftX.
        if (indicatorLabels == null) {
            return;
        }
        Paint textPaint = new Paint();
        textPaint.setTextSize(coordinateTextSize);
        textPaint.setAntiAlias(true);

        for (int i = 0; i < indicatorLabels.size(); i++) {
            String row = indicatorLabels.get(i);
            float textWidth = measureTextWidth(textPaint, row);
            float x = leftX - textWidth - 6;
            float y = volumeTop + cellHeight * (i + 1) + (cellHeight / 2.0F) + (textHeight(textPaint) / 2.0F) - 6;
            textPaint.setColor(Color.GRAY);
            canvas.drawText(row, x, y, textPaint);
        }
    }

    /**
     * 指标名及数值
     *
     * @param canvas
     */
    private void drawVolumeBorder(Canvas canvas) {
        if (indicatorTags == null || indicatorTags.size() == 0) {
            return;
        }
        Paint textPaint = new Paint();
        textPaint.setTextSize(coordinateTextSize);
        textPaint.setAntiAlias(true);
        float initX = this.leftX + 1;

        float x = initX + offset;

        // indicator tag's label settings
        for (int i = 0; i < indicatorTags.size(); i++) {
            textPaint.setColor(indicatorTags.get(i).type);
            // The extra gap grows with the index: the first tag gets 0 extra pixels, the second 10
            // and the third 20, added on top of the previous text width.
            x = x + i * 10;
            // The tags are centred vertically in the gap between the price area (priceBottom) and
            // the indicator panel.
            float y = priceBottom + (gapHeight - textHeight(textPaint)) / 2.0F + coordinateTextSize;
            canvas.drawText(indicatorTags.get(i).label + ":" + indicatorTags.get(i).text, x, y, textPaint);
            x = x + measureTextWidth(textPaint, indicatorTags.get(i).label + ":" + indicatorTags.get(i).text);
        }
    }

    /**
     * 描绘蜡烛
     *
     * @param canvas
     */
    private void drawOverlay(Canvas canvas) {
        if (visibleKLines.size() == 0)
            return;

        Paint paint = new Paint(); //画笔工具
        paint.setAntiAlias(true); // 边缘抗锯齿
        paint.setStrokeWidth(2); // 线宽
        paint.setStyle(Paint.Style.FILL); // 填充样式

        // 当前屏幕价格区间
        int perRange = maxPrice - minPrice;
        int i = 0;
        for (com.sellalia.common.bean.KLine k : visibleKLines) {
            float top, bottom;
            // A bar that closes at or above its open uses the up colour with its body top at the
            // close; otherwise the body top is at the open.
            if (k.open <= k.close) {  // 阳线
                paint.setColor(resources.getColor(R.color.ql_price_up));
                top = topMargin + ((priceHeight / perRange) * (maxPrice - k.close));
                bottom = topMargin + ((priceHeight / perRange) * (maxPrice - k.open));
            } else {  // 阴线
                paint.setColor(resources.getColor(R.color.ql_price_down));
                top = topMargin + ((priceHeight / perRange) * (maxPrice - k.open));
                bottom = topMargin + ((priceHeight / perRange) * (maxPrice - k.close));
            }
            // Slot i spans from leftX + slotWidth * i + candleGap * (i + 1) across slotWidth
            // pixels. For example, slot 0 runs from leftX + 2 to leftX + 22 with the default
            // sizes.
            float left = (leftX + slotWidth * i) + (candleGap * (i + 1));
            float right = (leftX + slotWidth * (i + 1)) + (candleGap * (i + 1));
            // A flat body, or one where perRange divided by (open - close) exceeds 100, is drawn
            // as a single line at the body top instead of a rectangle.
            if (k.open == k.close || (perRange/(k.open-k.close)) > 100) {
                canvas.drawLine(left, top, right, top, paint);
            } else {
                canvas.drawRect(left, top, right, bottom, paint);
            }

            // The wick runs from high to low through the slot centre (right edge minus half a
            // slot), in the same colour as the body.
            canvas.drawLine(right - (slotWidth / 2), topMargin + ((priceHeight / perRange) * (maxPrice - k.high)),
                    right - (slotWidth / 2), topMargin + ((priceHeight / perRange) * (maxPrice - k.low)),
                    paint); //画出上引线和下引线

            i++;
        }
    }


    /**
     * 绘制MA均线
     *
     * @param canvas
     * @param points
     * @param color
     */
    private void drawMaLine(Canvas canvas, List<com.sellalia.common.bean.MaPoint> points, int color) {
        // Points use the slot centres and the same price scale as the candles, so each MA value
        // sits over its bar.
        if (points == null || points.size() == 0)
            return;
        Paint maPaint = new Paint();
        maPaint.setPathEffect(new CornerPathEffect(2));
        maPaint.setAntiAlias(true);
        maPaint.setStyle(Paint.Style.STROKE); // 空心
        maPaint.setStrokeWidth(2); // 宽度
        maPaint.setColor(color); // 线的颜色
        Path path = new Path();
        int maxMinDiff = maxPrice - minPrice;
        int i = 0;
        boolean isMove = true;
        for (com.sellalia.common.bean.MaPoint p : points) {
            float stopX = (leftX + slotWidth * (1 + i)) + (candleGap * (1 + i)) - (slotWidth / 2);
            float stopY = topMargin + (priceHeight / maxMinDiff) * (maxPrice - p.value);
            // 防越界
            if (p.valid && (p.value < minPrice || p.value > maxPrice)) {
                i++;
                continue;
            }
            if (p.valid) {
                // The first drawable point starts the path with moveTo; every later one extends it
                // with lineTo.
                if (isMove) {
                    isMove = false;
                    path.moveTo(stopX, stopY);
                } else {
                    path.lineTo(stopX, stopY);
                }
            }
            i++;
        }
        canvas.drawPath(path, maPaint);
    }

    /**
     * 左上角顶部MA5,MA10,MA20的值
     *
     * @param canvas
     */
    private void drawMaLegend(Canvas canvas) {
        // 顶部ma5,ma10,ma20的值
        if (ma5Points == null || ma5Points.size() == 0)
            return;
        Paint maPaint = new Paint();

        maPaint.setColor(resources.getColor(R.color.ql_kline_ma5));
        maPaint.setTextSize(coordinateTextSize);
        maPaint.setAntiAlias(true);
        float initX = leftX + 1;

        // ma5
        float x = initX + offset;
        float y = (topMargin - textHeight(maPaint)) / 2.0F + coordinateTextSize;
        // crosshairPos is one-based, so crosshairPos - 1 is the MA point under the crosshair. When
        // the crosshair is hidden, the last point of the window is used.
        String ma5 = "MA5: " + NumberFormatter.format(ma5Points.get(crosshairVisible ? crosshairPos - 1 : ma5Points.size() - 1).value, priceScale, priceScale);
        canvas.drawText(ma5, x, y, maPaint); // 显示ma5

        // ma10
        if (ma10Points == null || ma10Points.size() == 0)
            return;
        maPaint.setColor(resources.getColor(R.color.ql_kline_ma10));
        float step = 10;
        // MA10 starts after the MA5 text plus 10 pixels. MA20 starts after both texts plus 20
        // pixels, which leaves 10 pixels between each pair.
        x = initX + offset + measureTextWidth(maPaint, ma5) + step;
        String ma10 = "MA10: " + NumberFormatter.format(ma10Points.get(crosshairVisible ? crosshairPos - 1 : ma10Points.size() - 1).value, priceScale, priceScale);
        canvas.drawText(ma10, x, y, maPaint); // 显示ma10

        // ma20
        if (ma20Points == null || ma20Points.size() == 0)
            return;
        maPaint.setColor(resources.getColor(R.color.ql_kline_ma20));
        step = 20;
        x = initX + offset + measureTextWidth(maPaint, ma5) + measureTextWidth(maPaint, ma10) + step;
        String ma20 = "MA20: " + NumberFormatter.format(ma20Points.get(crosshairVisible ? crosshairPos - 1 : ma20Points.size() - 1).value, priceScale, priceScale);
        canvas.drawText(ma20, x, y, maPaint); // 显示ma20
    }

    /**
     * 处理触摸事件，拖动时显示十字光标
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN records the touch and then falls through to super so the long-click listener can
        // still fire. MOVE returns true without calling super. UP hides the crosshair and passes
        // the event on.
        boolean ret = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Logger.info(logTag, "ACTION_DOWN");
            touchX = event.getX();
            touchY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            Logger.info(logTag, "ACTION_MOVE");

            // The crosshair follows the finger only inside chartRect and only while dragEnabled is
            // set. Blocking parent interception keeps a scrolling container from taking over the
            // gesture.
            if (chartRect.contains((int) event.getX(), (int) event.getY()) && dragEnabled) {
                touchX = event.getX();

                crosshairVisible = true;
                updateSelection();
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return ret;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            Logger.info(logTag, "ACTION_UP");
            // Clearing both flags and calling updateSelection returns the selection, tags and
            // listener to the last visible bar.
            dragEnabled = false;
            crosshairVisible = false;
            updateSelection();
        }
        ret = super.onTouchEvent(event);

        return ret;
    }

    /**
     * 画指标图
     *
     * @param canvas
     */
    private void drawIndicatorChart(Canvas canvas) {
        // Values are mapped to y = volumeBottom minus (value - min) * halfPriceHeight / range,
        // using the bounds set by updateIndicator. For example, min -100, range 400,
        // halfPriceHeight 200 and value 100 put the point 100 pixels above volumeBottom.
        if (visibleKLines.size() == 0)
            return;

        Paint paint = new Paint(); //画笔工具
        paint.setAntiAlias(true); // 边缘抗锯齿
        long maxMinDiff = rangeMax - rangeMin;
        // Pixels per indicator unit for the volume and KDJ branches; MACD divides by maxMinDiff
        // inline, and RSI uses indicatorMax and indicatorMin instead.
        float indicatePerHeight = halfPriceHeight / maxMinDiff; // 单位像素等份量

        switch (indicatorType) {
            case 0: { // 成交量柱
                paint.setStrokeWidth(2); // 线宽
                paint.setStyle(Paint.Style.FILL); // 填充样式

                int i = 0;
                for (com.sellalia.common.bean.KLine k : visibleKLines) {
                    if (k.open <= k.close) {  // 阳线
                        paint.setColor(resources.getColor(R.color.ql_price_up));
                    } else { // 阴线
                        paint.setColor(resources.getColor(R.color.ql_price_down));
                    }
                    // Bars hang from the panel bottom, with height proportional to volume above
                    // rangeMin, and use the same slot x-range and colours as the candles.
                    float top = (volumeTop + indicatePerHeight * (rangeMax - k.volume));
                    float bottom = volumeBottom;
                    float left = (leftX + slotWidth * i) + (candleGap * (i + 1));
                    float right = (leftX + slotWidth * (i + 1)) + (candleGap * (i + 1));
                    canvas.drawRect(left, top, right, bottom, paint);
                    i++;
                }
                break;
            }
            case 1: { // macd
                int i, s = 0, max;
                float x1, y1, x2, y2, zeroLine;
                int barValue;
                int starthd = startIndex;
                Path maPath = new Path(), mbPath = new Path();

                // 添加0轴
                x1 = leftX + (s * (candleGap + slotWidth));
                x2 = slotWidth / 2 + x1;
                y1 = volumeBottom - (int) ((diffValues[s + starthd] - rangeMin) * halfPriceHeight / maxMinDiff + 0.5);
                // zeroLine is the y of value 0. The dashed axis is drawn only when it lies
                // strictly inside the panel; the histogram below starts from it either way.
                zeroLine = volumeBottom - (int) ((0 - rangeMin) * halfPriceHeight / maxMinDiff + 0.5);
                if (zeroLine > volumeTop && zeroLine < volumeBottom) {
                    // 0轴
                    paint.setAntiAlias(false);
                    paint.setColor(Color.GRAY);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setPathEffect(new DashPathEffect(new float[]{4, 4, 4, 4}, 0));

                    maPath.moveTo(leftX, zeroLine);
                    maPath.lineTo(leftX + chartWidth, zeroLine);
                    canvas.drawPath(maPath, paint);
                }

                // 画dif指标
                maPath = new Path();
                paint.setAntiAlias(true);
                maPath.moveTo(x2, y1);
                max = visibleCount - 0;
                // The DIF path gets one point per visible bar, starting at the first slot centre
                // and stepping by the slot pitch.
                for (i = 1; i < max; i++) {
                    x2 += candleGap + slotWidth;
                    y1 = volumeBottom - (int) ((diffValues[i + s + starthd] - rangeMin) * halfPriceHeight / maxMinDiff + 0.5);
                    maPath.lineTo(x2, y1);
                }

                paint.setColor(Color.BLUE);
                paint.setPathEffect(new CornerPathEffect(3));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                canvas.drawPath(maPath, paint);

                // 画macd指标
                x1 = leftX + (s * (candleGap + slotWidth));
                x2 = slotWidth / 2 + x1;
                y1 = volumeBottom - (int) ((deaValues[s + starthd] - rangeMin) * halfPriceHeight / maxMinDiff + 0.5);
                mbPath.moveTo(x2, y1);
                x2 = slotWidth / 2 + x1;
                for (i = 1; i < max; i++) {
                    x2 += candleGap + slotWidth;
                    y2 = volumeBottom - (int) ((deaValues[i + s + starthd] - rangeMin) * halfPriceHeight / maxMinDiff + 0.5);
                    mbPath.lineTo(x2, y2);
                }

                paint.setColor(Color.MAGENTA);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                canvas.drawPath(mbPath, paint);

                paint.setAntiAlias(false);
                // 画柱状图
                x2 = leftX + (s * (candleGap + slotWidth)) + slotWidth / 2;
                // Each histogram bar is a vertical line from the zero line to 2 * (DIF - DEA), in
                // the up colour when positive and the down colour otherwise.
                for (i = 0; i < max; i++) {
                    barValue = (diffValues[i + s + starthd] - deaValues[i + s + starthd]) * 2;
                    y1 = volumeBottom - (int) ((barValue - rangeMin) * halfPriceHeight / maxMinDiff + 0.5);
                    if (barValue > 0)
                        paint.setColor(resources.getColor(R.color.ql_price_up));
                    else
                        paint.setColor(resources.getColor(R.color.ql_price_down));
                    paint.setStrokeWidth(2);
                    canvas.drawLine(x2, zeroLine, x2, y1, paint);
                    x2 += candleGap + slotWidth;
                }
                break;
            }
            case 2: {  // kdj
                float x, y;
                Path maPath;
                // k
                x = leftX;
                y = volumeBottom - (int) (indicatePerHeight * (kValues[startIndex] - rangeMin) + 0.5);
                maPath = new Path();
                maPath.moveTo(x, y);
                for (int i = 1; i < visibleCount; i ++) {
                    x += candleGap + slotWidth;
                    y = volumeBottom - (int) (indicatePerHeight * (kValues[i + startIndex] - rangeMin) + 0.5);
                    maPath.lineTo(x, y);
                }

                paint.setAntiAlias(true);
                paint.setStrokeWidth(2);
                paint.setColor(Color.BLACK);
                paint.setPathEffect(new CornerPathEffect(3));
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(maPath, paint);

                // d
                x = leftX + (slotWidth) / 2;
                y = volumeBottom - (int) (indicatePerHeight * (dValues[startIndex] - rangeMin) + 0.5);
                maPath = new Path();
                maPath.moveTo(x, y);
                for (int i = 1; i < visibleCount; i ++) {
                    x += candleGap + slotWidth;
                    y = volumeBottom - 1 - (int) (indicatePerHeight * (dValues[i + startIndex] - rangeMin) + 0.5);
                    maPath.lineTo(x, y);
                }

                paint.setColor(Color.BLUE);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(maPath, paint);

                // j
                x = leftX + (slotWidth) / 2;
                y = volumeBottom - (int) (indicatePerHeight * (jValues[startIndex] - rangeMin) + 0.5);
                maPath = new Path();
                maPath.moveTo(x, y);

                for (int i = 1; i < visibleCount; i ++) {
                    x += candleGap + slotWidth;
                    y = volumeBottom - (int) (indicatePerHeight * (jValues[i + startIndex] - rangeMin) + 0.5);
                    maPath.lineTo(x, y);
                }

                paint.setColor(Color.MAGENTA);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(maPath, paint);
                break;
            }
            case 3: {
                Path maPath;
                int[] color = {Color.BLUE, Color.MAGENTA};
                for (int id = 0; id < 2; id++) {
                    float x = leftX + (slotWidth) / 2;
                    maPath = new Path();
                    boolean isLineEmpty = true;
                    for (int k = 0; k < visibleCount; k ++) {
                        // RSI uses its own bounds. A point that would fall outside
                        // volumeTop..volumeBottom is skipped, but x still advances so later points
                        // stay aligned with their bars.
                        float y = volumeBottom - (int) ((rsiValues[id][k + startIndex] - indicatorMin) * halfPriceHeight / (indicatorMax - indicatorMin) + 0.5);
                        // 防越界
                        if (y < volumeTop || y > volumeBottom) {
                            x += candleGap + slotWidth;
                            continue;
                        }
                        if (isLineEmpty) {
                            isLineEmpty = false;
                            maPath.moveTo(x, y);
                        } else {
                            maPath.lineTo(x, y);
                        }
                        x += candleGap + slotWidth;
                    }
                    paint.setAntiAlias(true);
                    paint.setColor(color[id]);
                    paint.setPathEffect(new CornerPathEffect(3));
                    paint.setStrokeWidth(2);
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(maPath, paint);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 绘制十字光标竖线
     *
     * @param canvas
     */
    private void drawCrosshair(Canvas canvas) {

        Paint paint = new Paint();

        // The view is switched to a software layer so the dashed path effect on the crosshair line
        // is rendered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, paint);
        }
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setPathEffect(dashEffect);
        // This is the same slot-centre formula as downX in updateSelection, so the line sits over
        // the selected candle and matches the position reported to the listener.
        float offset = (crosshairPos * (candleGap + slotWidth)) - (slotWidth / 2);
        float x = leftX + offset;
        canvas.drawLine(x, topMargin, x, priceBottom, paint);
    }

    /**
     * 获取当前点击的k线
     */
    public com.sellalia.common.bean.KLine getCurrentKLine() {
        // Returns null when there is no data. crosshairIndex is one-based; a value below 1 is
        // reset to 1 as a side effect, so the first bar is returned.
        if (allKLines.size() < 1)
            return null;
        return allKLines.get(crosshairIndex < 1
                ? (crosshairIndex = 1) - 1 : crosshairIndex - 1); // 防止意外情况
    }

    /**
     * updateSelection calls this listener on every pass without checking for null, so it must be
     * set before setKLineData or any touch handling.
     */
    public void setOnMoveListener(OnKLineMoveListener onMoveListener) {
        this.moveListener = onMoveListener;
    }
}
