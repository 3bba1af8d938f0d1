/*
 * Builds chart data for a position whose break-even is the getCbj cost minus the getPrice value,
 * then hands the filled ChartData to the view. buildChart reads cost, quote, hand count and price
 * from the view. It lays out an x-axis around the break-even and the strike and evaluates one
 * linear amount at three prices. The signs of those amounts pick one of three y-axis layouts, each
 * filling labels, range and the two polygons. Any exception is logged, and setInfo is then
 * skipped.
 */
package com.sellalia.policy.chart;

import android.text.TextUtils;

import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.policy.view.StockPriceInfo;
import com.sellalia.utils.Logger;
import com.sellalia.utils.NumberFormatter;

import java.math.BigDecimal;
import java.util.List;

public class BreakEvenChartPresenter {
    private static final String TAG = BreakEvenChartPresenter.class.getSimpleName();
    private StockPriceInfo view;
    private ChartData chartData;

    public BreakEvenChartPresenter(StockPriceInfo view) {
        this.view = view;
        this.chartData = new ChartData();
    }

    public void buildChart() {
        // An empty cost or a null quote returns before reset(), so chartData and the view keep the
        // previous chart.
        if (!TextUtils.isEmpty(this.view.getCbj())) {
            QuoteInfo quoteInfo = this.view.getStock();
            if (quoteInfo != null) {
                this.chartData.reset();
                byte dec = quoteInfo.priceDecimals;
                try {
                    int handleNum = this.view.getHandNum();
                    // The cost string is parsed and converted to integer price units at the
                    // quote's decimals; malformed text throws into the catch below.
                    int cbj = NumberFormatter.toPriceUnits(Float.parseFloat(this.view.getCbj()), quoteInfo.priceDecimals);
                    int c = this.view.getPrice();
                    int preSettle = PolicyPriceCalc.strike(quoteInfo); // the strike, despite the name
                    Logger.debug(TAG, "CBJ:" + cbj + " C:" + c);
                    this.chartData.breakEven = cbj - c;
                    Logger.debug(TAG, "YKPH:" + this.chartData.breakEven);
                    int x1;
                    int x2;
                    // Example: cost 3000 and price 200 units give a break-even of 2800; with
                    // strike 3100, x1 is 2800 and x2 is 3100. Otherwise the axis is anchored at
                    // the strike with a fixed 2000-unit step, and centerValue is not set here.
                    if (this.chartData.breakEven < preSettle) {
                        this.chartData.centerValue = NumberFormatter.format(this.chartData.breakEven, dec, dec);
                        x1 = this.chartData.breakEven;
                        x2 = preSettle;
                    } else {
                        Logger.debug(TAG, "盈亏平衡点不存在");
                        x1 = preSettle;
                        x2 = preSettle + 2000;
                    }
                    // With d = x2 - x1, x0 is x1 - d, minX is x1 - 2d and maxX is x2 + d; the
                    // example gives d 300, x0 2500, minX 2200 and maxX 3400.
                    int x0 = (x1 * 2) - x2;
                    this.chartData.minX = (x0 * 2) - x1;
                    this.chartData.maxX = (x2 * 2) - x1;
                    // Each amount is (x + c - cbj), widened to long and multiplied by multiplier
                    // and hands, for x at the strike, at minX and, for syzMax, at zero.
                    float syzK = NumberFormatter.roundAmount(((long) (preSettle + c - cbj)) * ((long) PolicyPriceCalc.multiplier(quoteInfo)) * ((long) handleNum), quoteInfo.priceDecimals, quoteInfo.priceDecimals);
                    float syzMin = NumberFormatter.roundAmount(((long) (this.chartData.minX + c - cbj)) * ((long) PolicyPriceCalc.multiplier(quoteInfo)) * ((long) handleNum), quoteInfo.priceDecimals, quoteInfo.priceDecimals);
                    float syzMax = NumberFormatter.roundAmount(((long) (c - cbj)) * ((long) PolicyPriceCalc.multiplier(quoteInfo)) * ((long) handleNum), quoteInfo.priceDecimals, quoteInfo.priceDecimals);
                    int i_syzK = Math.round(syzK);
                    int i_syzMin = Math.round(syzMin);
                    // Only a positive maximum is printed, rounded half-up to two places
                    // (BigDecimal mode 4); zero or less shows 0.00.
                    float maxProfit = Math.max(Math.max(syzK, syzMin), syzMax);
                    if (maxProfit <= 0.0f) {
                        this.chartData.maxProfitText = "0.00";
                    } else {
                        this.chartData.maxProfitText = new BigDecimal((double) maxProfit).setScale(2, 4).toString();
                    }
                    float bigLoss = Math.min(Math.min(syzK, syzMin), syzMax);
                    // This mirrors the profit text: only a negative minimum is printed, so the
                    // loss text keeps its minus sign.
                    if (bigLoss >= 0.0f) {
                        this.chartData.maxLossText = "0.00";
                    } else {
                        this.chartData.maxLossText = new BigDecimal((double) bigLoss).setScale(2, 4).toString();
                    }
                    Logger.debug(TAG, "syzK:" + i_syzK + " syzMin:" + i_syzMin + " bigLoss:" + this.chartData.maxLossText);
                    List<String> yLabels = this.chartData.yLabels;
                    // The first y entry is a fixed text label, and the numeric labels follow it
                    // from top to bottom.
                    yLabels.add("损益值");
                    float spacing;
                    // Zero lies inside the axis, so the nine numeric labels from 8 - n down to -n
                    // are split into n steps below zero and the rest above.
                    if (i_syzMin < 0 && i_syzK > 0) {
                        Logger.debug(TAG, "----左下绿 右上红---");
                        float totalSpacing = NumberFormatter.calcSpacing(Math.abs(i_syzK) + Math.abs(i_syzMin), 8, 1);
                        Logger.debug(TAG, "spacing:" + totalSpacing);
                        // Number of label steps below the zero line
                        int negativeSteps = Math.round(((float) Math.abs(i_syzMin)) / totalSpacing);
                        if (negativeSteps == 8) {
                            negativeSteps = 7;
                        }
                        if (negativeSteps == 0) {
                            negativeSteps = 1;
                        }
                        float upperSpacing = NumberFormatter.calcSpacing(i_syzK, 8 - negativeSteps, 1);
                        spacing = NumberFormatter.calcSpacing(Math.abs(i_syzMin), negativeSteps, 1);
                        // The larger of the two steps is used on both sides.
                        if (!(spacing >= upperSpacing)) {
                            spacing = upperSpacing;
                        }
                        for (int i = 8 - negativeSteps; i >= (-negativeSteps); i--) {
                            yLabels.add(new BigDecimal(((float) i) * spacing).setScale(0, 4).toString());
                        }
                        // range is one step above the top label: (8 - n) × spacing + spacing.
                        this.chartData.range = new BigDecimal(((float) (9 - negativeSteps)) * spacing).setScale(0, 4).intValue();
                        // profitLine gets the closed triangle below zero from minX to the
                        // break-even; lossLine gets the area above zero that rises to syzK at the
                        // strike and stays flat to maxX.
                        List<ChartPoint> profit = this.chartData.profitLine;
                        profit.add(new ChartPoint(this.chartData.minX, 0));
                        profit.add(new ChartPoint(this.chartData.minX, i_syzMin));
                        profit.add(new ChartPoint(this.chartData.breakEven, 0));
                        profit.add(new ChartPoint(this.chartData.minX, 0));
                        List<ChartPoint> loss = this.chartData.lossLine;
                        loss.add(new ChartPoint(this.chartData.breakEven, 0));
                        loss.add(new ChartPoint(preSettle, i_syzK));
                        loss.add(new ChartPoint(this.chartData.maxX, i_syzK));
                        loss.add(new ChartPoint(this.chartData.maxX, 0));
                        loss.add(new ChartPoint(this.chartData.breakEven, 0));
                    } else if (i_syzK <= 0 && i_syzMin < 0) {
                        Logger.debug(TAG, "----全绿---");
                        spacing = NumberFormatter.calcSpacing(Math.abs(i_syzMin), 8, 1);
                        for (int i = 0; i >= -7; i--) {
                            yLabels.add(new BigDecimal(((float) i) * spacing).setScale(0, 4).toString());
                        }
                        yLabels.add(String.valueOf(i_syzMin));
                        this.chartData.range = new BigDecimal(spacing).setScale(0, 4).intValue();
                        // This is one closed polygon from minX down to syzMin, through the strike
                        // value and flat to maxX, then back along zero; lossLine stays empty.
                        List<ChartPoint> profit = this.chartData.profitLine;
                        profit.add(new ChartPoint(this.chartData.minX, 0));
                        profit.add(new ChartPoint(this.chartData.minX, i_syzMin));
                        profit.add(new ChartPoint(preSettle, i_syzK));
                        profit.add(new ChartPoint(this.chartData.maxX, i_syzK));
                        profit.add(new ChartPoint(this.chartData.maxX, 0));
                        profit.add(new ChartPoint(this.chartData.minX, 0));
                    } else {
                        // This branch is reached only with syzMin ≥ 0, because syzMin < 0 matches
                        // a branch above. A non-positive syzK then returns before setInfo, leaving
                        // chartData partly filled and the view unchanged.
                        if (i_syzK <= 0 || i_syzMin < 0) {
                            Logger.debug(TAG, "策略图不成立");
                            return;
                        }
                        spacing = NumberFormatter.calcSpacing(i_syzK, 8, 1);
                        // All values are positive here: the exact syzK tops the list, then 7 ×
                        // spacing down to 0, and range is nine steps.
                        yLabels.add(String.valueOf(i_syzK));
                        for (int i = 7; i >= 0; i--) {
                            yLabels.add(new BigDecimal(((float) i) * spacing).setScale(0, 4).toString());
                        }
                        this.chartData.range = new BigDecimal(spacing * 9.0f).setScale(0, 4).intValue();
                        List<ChartPoint> loss = this.chartData.lossLine;
                        loss.add(new ChartPoint(this.chartData.minX, 0));
                        loss.add(new ChartPoint(this.chartData.minX, i_syzMin));
                        loss.add(new ChartPoint(preSettle, i_syzK));
                        loss.add(new ChartPoint(this.chartData.maxX, i_syzK));
                        loss.add(new ChartPoint(this.chartData.maxX, 0));
                        loss.add(new ChartPoint(this.chartData.minX, 0));
                    }
                    // scale is ten steps in all three layouts.
                    this.chartData.scale = new BigDecimal(spacing * 10.0f).setScale(0, 4).intValue();
                    List<String> xlabels = this.chartData.xLabels;
                    xlabels.clear();
                    // The x labels are x0, x1 and x2, each d apart, then a fixed text label.
                    xlabels.add(NumberFormatter.format(x0, dec, dec));
                    xlabels.add(NumberFormatter.format(x1, dec, dec));
                    xlabels.add(NumberFormatter.format(x2, dec, dec));
                    xlabels.add("股价");
                    this.view.setInfo(this.chartData);
                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }
    }
}
