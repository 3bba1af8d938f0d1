/*
 * Holds one single-leg payoff chart as plain public fields. A presenter fills it, and
 * PolicyView.setChart copies range and scale into its value axis, turns profitLine and lossLine
 * into fill polygons and keeps the label lists.
 */
package com.sellalia.policy.chart;

import java.util.ArrayList;
import java.util.List;

/**
 * The single-leg payoff chart the three presenters build (protective put, covered call, one
 * option). x runs from minX to maxX (price ticks); y from range at the top down to range - scale
 * at the bottom (money). profitLine and lossLine are closed polygons between the payoff and the
 * zero line; their y sign tells profit from loss. yLabels[0] is the axis title, the others are
 * values; xLabels are three prices (at a quarter, half and three quarters of the width) and the
 * axis title.
 */
public class ChartData {
    public int breakEven;
    public int minX;
    public int maxX;
    /**
     * range is the money value at the top edge and range - scale the value at the bottom, so scale
     * is the full height: range 500 with scale 1000 spans 500 down to -500.
     */
    public int range;
    public int scale;
    public String centerValue = "";
    public String maxProfitText = "";
    public String maxLossText = "";
    public List<String> yLabels = new ArrayList<String>();
    public List<String> xLabels = new ArrayList<String>();
    public List<ChartPoint> profitLine = new ArrayList<ChartPoint>();
    public List<ChartPoint> lossLine = new ArrayList<ChartPoint>();

    /**
     * Returns every field to its initial value so one instance can be filled again; the lists are
     * cleared in place, so anyone still holding one of them sees it empty.
     */
    public void reset() {
        breakEven = 0;
        minX = 0;
        maxX = 0;
        range = 0;
        scale = 0;
        centerValue = "";
        maxProfitText = "";
        maxLossText = "";
        yLabels.clear();
        xLabels.clear();
        profitLine.clear();
        lossLine.clear();
    }
}
