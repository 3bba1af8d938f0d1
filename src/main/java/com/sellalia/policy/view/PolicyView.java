/*
 * Draws a payoff chart from fields its subclasses set: a price axis in ticks (minPrice to
 * maxPrice), a money axis (zeroOffset, valueRange), and either a two-leg line (pointList) or
 * single-leg polygons with axis labels taken from a ChartData through setChart. xOf and yOf map
 * price and money to pixels inside the rectangle set in onSizeChanged. onDraw frames the chart,
 * fills the payoff areas, then adds dashed strike guides, the zero line and the labels. Nothing is
 * drawn while maxPrice <= minPrice or valueRange <= 0.
 */
package com.sellalia.policy.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.qianlong.dongxing.R;
import com.sellalia.policy.chart.ChartData;
import com.sellalia.policy.chart.ChartPoint;
import com.sellalia.policy.chart.PolicyCallbackData;
import com.sellalia.policy.chart.PolicyData;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the strategy payoff views. The chart area is chartLeft/chartTop/chartWidth/chartHeight;
 * x is a price in ticks from minPrice to maxPrice, y a profit or loss in money, zeroOffset below
 * the top edge being zero and valueRange the whole height. Two-leg views fill pointList (the
 * payoff line) and lineList (strike prices) through setPolicy; the single-leg views hand a
 * presenter's ChartData to setChart. Areas above zero are drawn in the up colour, below in the
 * down colour.
 */
public class PolicyView extends View {
    /**
     * The plot's pixel rectangle, set in onSizeChanged: 16 pixels on the left and right, 40 above
     * for the title, 48 below for price labels.
     */
    protected float chartLeft;
    protected float chartTop;
    protected float chartWidth;
    protected float chartHeight;
    protected float maxPrice;
    protected float minPrice;
    protected float zeroOffset;
    protected float valueRange;
    protected List<PointF> pointList = new ArrayList<PointF>();
    protected List<Float> lineList = new ArrayList<Float>();
    /**
     * One instance is reused for every report, so the listener gets the same object each time,
     * filled again in place.
     */
    protected PolicyCallbackData callbackData = new PolicyCallbackData();
    /**
     * null until setOnResultListener is called; results computed before then are not reported.
     */
    protected PolicyListener policyListener;
    protected Resources res;

    /** ChartData polygons (y already flipped when asked), and its axis labels. */
    private final List<List<PointF>> areas = new ArrayList<List<PointF>>();
    private final List<String> yLabels = new ArrayList<String>();
    private final List<String> xLabels = new ArrayList<String>();

    /**
     * Both paints are shared by every drawing step, so colour, alpha, size and path effect are set
     * before each use.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PolicyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        res = context.getResources();
        fillPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
    }

    public void setOnResultListener(PolicyListener listener) {
        this.policyListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fixed pixel margins; Math.max keeps the width and height positive on a very small view.
        chartLeft = 16;
        chartTop = 40;
        chartWidth = Math.max(w - 32, 1);
        chartHeight = Math.max(h - 40 - 48, 1);
    }

    /** The paint the subclasses draw their labels with (fill style, anti-aliased). */
    protected Paint getFillPaint() {
        // The style is reset each time before the shared paint is handed out.
        fillPaint.setStyle(Paint.Style.FILL);
        return fillPaint;
    }

    protected float getTextWidth(Paint p, String text) {
        // A null text counts as empty and measures 0.
        return p.measureText(text == null ? "" : text);
    }

    protected float getTextHeight(Paint p) {
        Paint.FontMetrics fm = p.getFontMetrics();
        // ascent is negative, so this is the full line height.
        return fm.descent - fm.ascent;
    }

    protected float xOf(float price) {
        // Example: minPrice 2300, maxPrice 2900 and chartWidth 600 map price 2600 to chartLeft + 2
        // + 300. Callers must ensure maxPrice > minPrice.
        return chartLeft + 2 + (chartWidth / (maxPrice - minPrice)) * (price - minPrice);
    }

    protected float yOf(float value) {
        // y grows downward: the value zeroOffset lands on chartTop and zeroOffset - valueRange on
        // the bottom edge. With zeroOffset 400, valueRange 700 and chartHeight 350, zero lies at
        // chartTop + 200.
        return chartTop + (chartHeight / valueRange) * (zeroOffset - value);
    }

    /** Price labels under the chart, centred on their price. */
    protected void drawPrices(Canvas c, Paint p, List<PolicyData.Mark> marks) {
        if (marks == null || maxPrice <= minPrice) {
            return;
        }
        p.setTextSize(24);
        // The baseline is one text height below the chart's bottom edge.
        float y = chartTop + chartHeight + getTextHeight(p);
        for (PolicyData.Mark mark : marks) {
            float w = getTextWidth(p, mark.text);
            // Each label is centred on its price, then clamped between chartLeft and the right
            // edge; when the text is wider than the chart, the left clamp wins.
            float x = Math.max(chartLeft, Math.min(xOf(mark.price) - w / 2, chartLeft + chartWidth - w));
            c.drawText(mark.text, x, y, p);
        }
    }

    /** Takes a presenter's chart; flip mirrors it about zero (a bought option is the sold one turned over). */
    protected void setChart(ChartData d, boolean flip) {
        // The two-leg lists are cleared as well, so a view never shows both kinds of chart at
        // once.
        areas.clear();
        yLabels.clear();
        xLabels.clear();
        pointList.clear();
        lineList.clear();
        minPrice = d.minX;
        maxPrice = d.maxX;
        // Example: range 500 and scale 800 give top 500 and bottom -300; flipped, they become top
        // 300 and bottom -500, so zero moves from 500 to 300 below the top edge.
        float top = d.range;
        float bottom = d.range - d.scale;
        if (flip) {
            float t = top;
            top = -bottom;
            bottom = -t;
        }
        zeroOffset = top;
        valueRange = top - bottom;
        // Only y is negated when flipped, so a profit polygon becomes a loss polygon and onDraw
        // recolours it by its side of zero.
        addArea(d.profitLine, flip);
        addArea(d.lossLine, flip);
        for (String label : d.yLabels) {
            // The title at index 0 also goes through negate, which leaves it unchanged unless it
            // parses as a number.
            yLabels.add(flip ? negate(label) : label);
        }
        // Price labels are the same whether or not the chart is flipped.
        xLabels.addAll(d.xLabels);
        invalidate();
    }

    private void addArea(List<ChartPoint> points, boolean flip) {
        // An empty list adds no polygon, so onDraw never closes an empty path.
        if (points.isEmpty()) {
            return;
        }
        List<PointF> area = new ArrayList<PointF>();
        for (ChartPoint point : points) {
            area.add(new PointF(point.x, flip ? -point.y : point.y));
        }
        areas.add(area);
    }

    /** "-12.00" for "12.00" and back; text that is not a number, "0" and "无限" stay as they are. */
    protected static String negate(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            // A zero value is kept as written, so no "-0.00" appears.
            if (Double.parseDouble(text) == 0) {
                return text;
            }
        } catch (NumberFormatException e) {
            return text;
        }
        // Only a leading minus is added or removed, so "-3.5" becomes "3.5".
        return text.startsWith("-") ? text.substring(1) : "-" + text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty price axis or value range would make xOf or yOf divide by zero.
        if (maxPrice <= minPrice || valueRange <= 0) {
            return;
        }
        int upColor = res.getColor(R.color.ql_price_up);
        int downColor = res.getColor(R.color.ql_price_down);
        int textColor = res.getColor(R.color.ql_text_main);
        int gridColor = res.getColor(R.color.ql_divider);
        float right = chartLeft + chartWidth;
        float bottom = chartTop + chartHeight;
        float zeroY = yOf(0);

        linePaint.setPathEffect(null);
        linePaint.setColor(gridColor);
        canvas.drawRect(chartLeft, chartTop, right, bottom, linePaint);

        // Two-leg payoff: the area between the line and zero, then the line itself.
        if (pointList.size() > 1) {
            Path path = new Path();
            // The polygon starts at zero under the first price, runs along the payoff and drops
            // back to zero at the last price, so it closes along the zero line.
            path.moveTo(xOf(pointList.get(0).x), zeroY);
            for (PointF p : pointList) {
                path.lineTo(xOf(p.x), yOf(p.y));
            }
            path.lineTo(xOf(pointList.get(pointList.size() - 1).x), zeroY);
            path.close();
            Paint fill = getFillPaint();
            fill.setAlpha(255);
            canvas.save();
            // The same path is filled twice, clipped above the zero line in the up colour and
            // below it in the down colour, so a line crossing zero splits into profit and loss
            // areas.
            canvas.clipRect(chartLeft, chartTop, right, zeroY);
            fill.setColor(upColor);
            fill.setAlpha(110);
            canvas.drawPath(path, fill);
            canvas.restore();
            canvas.save();
            canvas.clipRect(chartLeft, zeroY, right, bottom);
            fill.setColor(downColor);
            fill.setAlpha(110);
            canvas.drawPath(path, fill);
            canvas.restore();
            // Alpha is restored because fillPaint is shared with the label drawing.
            fill.setAlpha(255);
            linePaint.setColor(textColor);
            Path line = new Path();
            // The line is drawn after the fills so it stays on top of them.
            for (int i = 0; i < pointList.size(); i++) {
                PointF p = pointList.get(i);
                if (i == 0) {
                    line.moveTo(xOf(p.x), yOf(p.y));
                } else {
                    line.lineTo(xOf(p.x), yOf(p.y));
                }
            }
            canvas.drawPath(line, linePaint);
        }

        // Single-leg chart: each closed polygon is coloured by the side of zero it lies on.
        for (List<PointF> area : areas) {
            Path path = new Path();
            // The sum of the y values picks the colour: a polygon above zero has a non-negative
            // sum, and a sum of exactly 0 counts as profit.
            float sum = 0;
            for (int i = 0; i < area.size(); i++) {
                PointF p = area.get(i);
                sum += p.y;
                if (i == 0) {
                    path.moveTo(xOf(p.x), yOf(p.y));
                } else {
                    path.lineTo(xOf(p.x), yOf(p.y));
                }
            }
            path.close();
            Paint fill = getFillPaint();
            fill.setColor(sum >= 0 ? upColor : downColor);
            fill.setAlpha(140);
            canvas.save();
            // Clipped to the chart, so points beyond the value range do not paint over the
            // margins.
            canvas.clipRect(chartLeft, chartTop, right, bottom);
            canvas.drawPath(path, fill);
            canvas.restore();
            fill.setAlpha(255);
        }

        // Strike guides.
        linePaint.setColor(gridColor);
        // Dashes of 8 on and 6 off; the effect is removed afterwards so the zero line stays solid.
        linePaint.setPathEffect(new DashPathEffect(new float[]{8, 6}, 0));
        for (Float k : lineList) {
            float x = xOf(k);
            canvas.drawLine(x, chartTop, x, bottom, linePaint);
        }
        linePaint.setPathEffect(null);

        // Zero line.
        linePaint.setColor(textColor);
        // Drawn after the areas and guides so it lies on top of them.
        canvas.drawLine(chartLeft, zeroY, right, zeroY, linePaint);

        drawAxisLabels(canvas, textColor);
    }

    /** The ChartData labels: values on the left at their height, prices at quarters of the width. */
    private void drawAxisLabels(Canvas canvas, int textColor) {
        if (yLabels.isEmpty() && xLabels.isEmpty()) {
            return;
        }
        Paint p = getFillPaint();
        p.setColor(textColor);
        p.setTextSize(22);
        float h = getTextHeight(p);
        // lastY starts far away, so the first value label is never skipped for spacing.
        float lastY = Float.MAX_VALUE;
        for (int i = 0; i < yLabels.size(); i++) {
            String label = yLabels.get(i);
            if (i == 0) {
                // Index 0 is the axis title, drawn above the chart's top-left corner whatever its
                // text.
                canvas.drawText(label, chartLeft, chartTop - 8, p);
                continue;
            }
            float value;
            try {
                // Each label is placed at its own numeric value; one that does not parse, such as
                // 无限, is not drawn.
                value = Float.parseFloat(label);
            } catch (NumberFormatException e) {
                continue;
            }
            float y = yOf(value);
            // A label is skipped when it falls outside the chart or within one text height of the
            // last drawn label: labels 100 and 90 mapping 10 pixels apart with h 26 keep only the
            // first.
            if (y < chartTop || y > chartTop + chartHeight || Math.abs(y - lastY) < h) {
                continue;
            }
            // Adding h / 3 to the baseline roughly centres the text on its value's height.
            canvas.drawText(label, chartLeft + 4, y + h / 3, p);
            lastY = y;
        }
        float baseY = chartTop + chartHeight + h;
        for (int i = 0; i < xLabels.size(); i++) {
            String label = xLabels.get(i);
            float w = getTextWidth(p, label);
            // Labels 0 to 2 are centred at a quarter, half and three quarters of the width, so
            // with chartWidth 600 the first is centred at chartLeft + 150; any later label, the
            // title, is right-aligned at the right edge.
            float x = i < 3 ? chartLeft + chartWidth * (i + 1) / 4f - w / 2 : chartLeft + chartWidth - w;
            canvas.drawText(label, x, baseY, p);
        }
    }
}
