/*
 * Builds chart data for a position whose break-even is the getCbj cost plus the getPrice value.
 * buildChart clears chartData and reads cost, quote, hand count and price from the view. It lays
 * out the x-axis from the strike and the break-even and values the position at the strike and at
 * maxX. The signs of those two values pick one of three y-axis layouts before setInfo. The profit
 * text is fixed, and the loss text is taken at the strike; exceptions are logged and skip setInfo.
 */
package com.sellalia.policy.chart;

import android.text.TextUtils;

import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.policy.view.StockPriceInfo;
import com.sellalia.utils.Logger;
import com.sellalia.utils.NumberFormatter;

import java.math.BigDecimal;
import java.util.List;

public class BreakEvenSimplePresenter {
    private static final String TAG = BreakEvenSimplePresenter.class.getSimpleName();
    private StockPriceInfo view;
    private ChartData chartData;

    public BreakEvenSimplePresenter(StockPriceInfo view) {
        this.view = view;
        this.chartData = new ChartData();
    }

    public void buildChart() {
        // chartData is cleared before the input checks, so an empty cost or a null quote leaves it
        // empty, but the view is not told.
        this.chartData.reset();
        if (!TextUtils.isEmpty(this.view.getCbj())) {
            QuoteInfo quoteInfo = this.view.getStock();
            if (quoteInfo != null) {
                byte dec = quoteInfo.priceDecimals;
                try {
                    int handleNum = this.view.getHandNum();
                    int cbj = NumberFormatter.toPriceUnits(Float.parseFloat(this.view.getCbj()), quoteInfo.priceDecimals);
                    int p = this.view.getPrice();
                    int preSettle = PolicyPriceCalc.strike(quoteInfo); // the strike, despite the name
                    Logger.debug(TAG, "CBJ:" + cbj + " P:" + p);
                    this.chartData.breakEven = cbj + p;
                    // With d = breakEven - strike, x0 is breakEven + d, minX is strike - d and
                    // maxX is breakEven + 2d. Strike 3000, cost 2900 and premium 200 give
                    // breakEven 3100, d 100, x0 3200, minX 2900 and maxX 3300.
                    int x0 = (this.chartData.breakEven * 2) - preSettle;
                    this.chartData.minX = (preSettle * 2) - this.chartData.breakEven;
                    this.chartData.maxX = (x0 * 2) - this.chartData.breakEven;
                    // Both values are (x - cbj - p) × multiplier × hands, scaled by 10^decimals to
                    // an int; in the example, x at the strike and at maxX gives -100 and 200 units
                    // before multiplier and hands.
                    int i_syzK = NumberFormatter.scaleToInt(((long) (preSettle - cbj - p)) * ((long) PolicyPriceCalc.multiplier(quoteInfo)) * ((long) handleNum), Math.pow(10.0d, (double) quoteInfo.priceDecimals));
                    int i_syzMax = NumberFormatter.scaleToInt(((long) (this.chartData.maxX - cbj - p)) * ((long) PolicyPriceCalc.multiplier(quoteInfo)) * ((long) handleNum), Math.pow(10.0d, (double) quoteInfo.priceDecimals));
                    this.chartData.maxProfitText = "无限";
                    // Taken in long: in int, (strike - cost - premium) x multiplier x hands wraps
                    // for an ordinary order (e.g. -4000 ticks x 10000 x 60 hands).
                    this.chartData.maxLossText = NumberFormatter.format((long) handleNum * (preSettle - cbj - p) * PolicyPriceCalc.multiplier(quoteInfo), quoteInfo.priceDecimals, 2);
                    Logger.debug(TAG, "syzK:" + i_syzK + " syzMax:" + i_syzMax);
                    List<String> yLabels = this.chartData.yLabels;
                    yLabels.add("损益值");
                    float spacing;
                    // Loss runs up to the strike and profit lies beyond the break-even, so the
                    // labels straddle zero and are split by the step count below.
                    if (i_syzK < 0 && i_syzMax > 0) {
                        Logger.debug(TAG, "----左下绿 右上红---");
                        float totalSpacing = NumberFormatter.calcSpacing(Math.abs(i_syzK) + Math.abs(i_syzMax), 8, 1);
                        Logger.debug(TAG, "spacing:" + totalSpacing);
                        // Number of label steps below the zero line
                        int negativeSteps = Math.round(((float) Math.abs(i_syzK)) / totalSpacing);
                        if (negativeSteps == 8) {
                            negativeSteps = 7;
                        }
                        if (negativeSteps == 0) {
                            negativeSteps = 1;
                        }
                        float upperSpacing = NumberFormatter.calcSpacing(i_syzMax, 8 - negativeSteps, 1);
                        spacing = NumberFormatter.calcSpacing(Math.abs(i_syzK), negativeSteps, 1);
                        if (!(spacing >= upperSpacing)) {
                            spacing = upperSpacing;
                        }
                        for (int i = 8 - negativeSteps; i >= (-negativeSteps); i--) {
                            yLabels.add(new BigDecimal(((float) i) * spacing).setScale(0, 4).toString());
                        }
                        // range sits one step above the top label.
                        this.chartData.range = new BigDecimal(((float) (9 - negativeSteps)) * spacing).setScale(0, 4).intValue();
                        // profitLine gets the closed area below zero: flat at syzK from minX to
                        // the strike, then rising to zero at the break-even. lossLine gets the
                        // triangle above zero from the break-even to syzMax at maxX.
                        List<ChartPoint> profit = this.chartData.profitLine;
                        profit.add(new ChartPoint(this.chartData.minX, 0));
                        profit.add(new ChartPoint(this.chartData.minX, i_syzK));
                        profit.add(new ChartPoint(preSettle, i_syzK));
                        profit.add(new ChartPoint(this.chartData.breakEven, 0));
                        profit.add(new ChartPoint(this.chartData.minX, 0));
                        List<ChartPoint> loss = this.chartData.lossLine;
                        loss.add(new ChartPoint(this.chartData.breakEven, 0));
                        loss.add(new ChartPoint(this.chartData.maxX, i_syzMax));
                        loss.add(new ChartPoint(this.chartData.maxX, 0));
                        loss.add(new ChartPoint(this.chartData.breakEven, 0));
                    } else if (i_syzK < 0 && i_syzMax <= 0) {
                        spacing = NumberFormatter.calcSpacing(Math.abs(i_syzK), 8, 1);
                        for (int i = 0; i >= -7; i--) {
                            yLabels.add(new BigDecimal(((float) i) * spacing).setScale(0, 4).toString());
                        }
                        yLabels.add(String.valueOf(i_syzK));
                        this.chartData.range = new BigDecimal(spacing).setScale(0, 4).intValue();
                        // This is one closed polygon through minX, the strike and maxX; lossLine
                        // stays empty.
                        List<ChartPoint> profit = this.chartData.profitLine;
                        profit.add(new ChartPoint(this.chartData.minX, 0));
                        profit.add(new ChartPoint(this.chartData.minX, i_syzK));
                        profit.add(new ChartPoint(preSettle, i_syzK));
                        profit.add(new ChartPoint(this.chartData.maxX, i_syzMax));
                        profit.add(new ChartPoint(this.chartData.maxX, 0));
                        profit.add(new ChartPoint(this.chartData.minX, 0));
                    } else {
                        // syzK ≥ 0 already holds here, because syzK < 0 matches a branch above. A
                        // non-positive syzMax returns before setInfo, with chartData partly
                        // filled.
                        if (i_syzK < 0 || i_syzMax <= 0) {
                            Logger.debug(TAG, "策略图不成立");
                            return;
                        }
                        spacing = NumberFormatter.calcSpacing(i_syzMax, 8, 1);
                        // All values are non-negative: the exact syzMax tops the list, then seven
                        // steps down to 0, and range is nine steps.
                        yLabels.add(String.valueOf(i_syzMax));
                        for (int i = 7; i >= 0; i--) {
                            yLabels.add(new BigDecimal(((float) i) * spacing).setScale(0, 4).toString());
                        }
                        this.chartData.range = new BigDecimal(spacing * 9.0f).setScale(0, 4).intValue();
                        List<ChartPoint> loss = this.chartData.lossLine;
                        loss.add(new ChartPoint(this.chartData.minX, 0));
                        loss.add(new ChartPoint(this.chartData.minX, i_syzK));
                        loss.add(new ChartPoint(preSettle, i_syzK));
                        loss.add(new ChartPoint(this.chartData.maxX, i_syzMax));
                        loss.add(new ChartPoint(this.chartData.maxX, 0));
                        loss.add(new ChartPoint(this.chartData.minX, 0));
                    }
                    this.chartData.scale = new BigDecimal(spacing * 10.0f).setScale(0, 4).intValue();
                    // centerValue is the formatted break-even and also serves as the middle x
                    // label.
                    this.chartData.centerValue = NumberFormatter.format(this.chartData.breakEven, dec, dec);
                    List<String> xlabels = this.chartData.xLabels;
                    xlabels.clear();
                    // The x labels are the strike, the break-even and x0, each d apart, then a
                    // fixed text label.
                    xlabels.add(NumberFormatter.format(preSettle, dec, dec));
                    xlabels.add(this.chartData.centerValue);
                    xlabels.add(NumberFormatter.format(x0, dec, dec));
                    xlabels.add("股价");
                    this.view.setInfo(this.chartData);
                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }
    }
}
