/*
 * Builds chart data for an option position from the view's quote, hand count, price and order
 * type, without any cost field. buildChart sets the break-even from strike and price by type and
 * writes the profit and loss texts. It chooses a y-axis layout by the size of the amounts, places
 * the x-axis around the break-even, and fills two closed polygons before setInfo. A null quote
 * returns with chartData untouched, and there is no try block here.
 */
package com.sellalia.policy.chart;

import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.policy.view.StockPriceView;
import com.sellalia.utils.Logger;
import com.sellalia.utils.NumberFormatter;

import java.math.BigDecimal;
import java.util.List;

public class ProfitChartPresenter {
    private static final String TAG = ProfitChartPresenter.class.getSimpleName();
    private ChartData chartData;
    private StockPriceView view;

    public ProfitChartPresenter(StockPriceView view) {
        this.view = view;
        this.chartData = new ChartData();
    }

    public void buildChart() {
        QuoteInfo quoteInfo = this.view.getStock();
        if (quoteInfo != null) {
            int sellHandlerNum = this.view.getHandNum();
            int orderType = this.view.getType();
            int preSettle = PolicyPriceCalc.strike(quoteInfo); // the strike, despite the name
            byte decimals = quoteInfo.priceDecimals;
            int optionPrice = this.view.getPrice();
            // Type 5 puts the break-even at strike + price; every other type, 4 included, puts it
            // at strike - price.
            int breakevenPrice = orderType == 5 ? preSettle + optionPrice : preSettle - optionPrice;
            int x;
            int x2;
            if (orderType == 5) {
                this.chartData.maxLossText = "无限";
            } else {
                // For types other than 5, the loss text is (price - strike) × multiplier × hands,
                // multiplied in long and shown with two decimals.
                this.chartData.maxLossText = NumberFormatter.format((long) (optionPrice - preSettle) * (long) PolicyPriceCalc.multiplier(quoteInfo) * (long) sellHandlerNum, decimals, 2);
            }
            this.chartData.maxProfitText = NumberFormatter.format((long) optionPrice * (long) PolicyPriceCalc.multiplier(quoteInfo) * (long) sellHandlerNum, decimals, 2);
            this.chartData.breakEven = breakevenPrice;
            List<String> leftLabels = this.chartData.yLabels;
            leftLabels.clear();
            leftLabels.add("损益值");
            // syzMax is the price amount in whole units after dividing by 10^decimals; syzMin uses
            // the same formula with -2 × price.
            int syzMax = (int) Math.round(optionPrice / Math.pow(10.0d, (double) decimals) * PolicyPriceCalc.multiplier(quoteInfo) * sellHandlerNum);
            int syzMin = (int) Math.round(optionPrice * -2 / Math.pow(10.0d, (double) decimals) * PolicyPriceCalc.multiplier(quoteInfo) * sellHandlerNum);
            int pointX2;
            int pointX3;
            // Totals of 40 or more get an axis of two prices either side of the break-even,
            // labelled at one price either side; smaller totals use a fixed 5-unit grid.
            if (Math.abs(syzMax) + Math.abs(syzMin) >= 40) {
                this.chartData.maxX = breakevenPrice + 2 * optionPrice;
                this.chartData.minX = breakevenPrice - 2 * optionPrice;
                pointX2 = breakevenPrice - optionPrice;
                pointX3 = breakevenPrice + optionPrice;
                float spacing1 = NumberFormatter.calcSpacing(syzMax, 3, 1);
                float spacing2 = NumberFormatter.calcSpacing(Math.abs(syzMin), 5, 1);
                Logger.debug(TAG, "spacing1:" + spacing1 + " spacing2:" + spacing2);
                // The wider step wins. Each layout gives nine labels plus a trailing blank, with
                // range four steps and scale ten.
                if (spacing1 >= spacing2) {
                    this.chartData.range = new BigDecimal(4.0f * spacing1).setScale(0, 4).intValue();
                    this.chartData.scale = new BigDecimal(10.0f * spacing1).setScale(0, 4).intValue();
                    leftLabels.add(String.valueOf(syzMax));
                    for (int i = 2; i >= -5; i--) {
                        leftLabels.add(new BigDecimal(((float) i) * spacing1).setScale(0, 4).toString());
                    }
                    leftLabels.add("");
                } else {
                    this.chartData.range = new BigDecimal(4.0f * spacing2).setScale(0, 4).intValue();
                    this.chartData.scale = new BigDecimal(10.0f * spacing2).setScale(0, 4).intValue();
                    // Steps run from 3 down to -4, because the loop stops before -5, and the exact
                    // syzMin follows.
                    for (int i = 3; i > -5; i--) {
                        leftLabels.add(new BigDecimal(((float) i) * spacing2).setScale(0, 4).toString());
                    }
                    leftLabels.add(String.valueOf(syzMin));
                    leftLabels.add("");
                }
            } else {
                // For small amounts, syzMin is replaced by 5 × (j - 9) and reused as a price
                // offset. Example: j 3 gives range 20, syzMin -30, labels from 15 down to -25,
                // minX at breakeven - 30, maxX at breakeven + 30 and label points at ±15.
                int j = NumberFormatter.calcLevel(Math.abs(syzMin), 5);
                Logger.debug(TAG, "form:" + j);
                this.chartData.range = (j + 1) * 5;
                this.chartData.scale = 50;
                syzMin = 5 * (j - 9);
                this.chartData.minX = breakevenPrice + syzMin;
                this.chartData.maxX = breakevenPrice + Math.abs(syzMin);
                pointX2 = breakevenPrice - (Math.abs(syzMin) / 2);
                pointX3 = breakevenPrice + (Math.abs(syzMin) / 2);
                for (int i = j; i >= j - 8; i--) {
                    leftLabels.add(String.valueOf(i * 5));
                }
                leftLabels.add("");
            }
            // Type 4 puts the profit side at maxX and the loss side at minX; any other type swaps
            // them.
            if (orderType == 4) {
                x = this.chartData.maxX;
                x2 = this.chartData.minX;
            } else {
                x = this.chartData.minX;
                x2 = this.chartData.maxX;
            }
            // profitY is the price amount scaled to an int by 10^decimals and gives the height of
            // the flat profit edge.
            int profitY = NumberFormatter.scaleToInt((long) optionPrice * (long) PolicyPriceCalc.multiplier(quoteInfo) * (long) sellHandlerNum, Math.pow(10.0d, (double) quoteInfo.priceDecimals));
            // profitLine runs flat at profitY from x to the strike and down to zero at the
            // break-even; lossLine is the triangle from the break-even to syzMin at x2.
            List<ChartPoint> ypoint = this.chartData.profitLine;
            ypoint.clear();
            ypoint.add(new ChartPoint(x, 0));
            ypoint.add(new ChartPoint(x, profitY));
            ypoint.add(new ChartPoint(preSettle, profitY));
            ypoint.add(new ChartPoint(breakevenPrice, 0));
            ypoint.add(new ChartPoint(x, 0));
            List<ChartPoint> upoint = this.chartData.lossLine;
            upoint.clear();
            upoint.add(new ChartPoint(breakevenPrice, 0));
            upoint.add(new ChartPoint(x2, 0));
            upoint.add(new ChartPoint(x2, syzMin));
            upoint.add(new ChartPoint(breakevenPrice, 0));
            this.chartData.centerValue = NumberFormatter.format(breakevenPrice, decimals, decimals);
            List<String> labelList = this.chartData.xLabels;
            labelList.clear();
            labelList.add(NumberFormatter.format(pointX2, decimals, decimals));
            labelList.add(this.chartData.centerValue);
            labelList.add(NumberFormatter.format(pointX3, decimals, decimals));
            labelList.add("股价");
            this.view.setInfo(this.chartData);
        }
    }
}
