/*
 * Keeps the inputs of a two-option strategy and lets PolicyDrawer read them back through
 * PolicyDisplay. setLegs must run first: it stores the pair, prices each leg at its counterparty
 * price and creates the drawer, and until then the setters only store their value. Each recompute
 * ends in setPolicy, which copies the PolicyData into PolicyView's drawing fields, reports the
 * texts to the listener and redraws. onDraw then adds price and break-even labels on top of the
 * base drawing.
 */
package com.sellalia.policy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.policy.chart.PolicyData;
import com.sellalia.policy.chart.PolicyDrawer;
import com.sellalia.policy.chart.PolicyPriceCalc;

/**
 * State and drawing shared by the two-option views written after the first three (straddle,
 * bear put spread, synthetic): the pair, the prices in ticks, the hands, and a drawer that knows
 * which option each side is. Every setter recomputes; setPolicy shows the result and reports it.
 */
abstract class PolicyTwoLegView extends PolicyView implements PolicyDisplay {
    private QuoteInfo leftStock;
    private QuoteInfo rightStock;
    private PolicyData policyData;
    private int handNum = 1;
    private int leftPrice;
    private int rightPrice;
    private int type;
    /**
     * Created anew in each setLegs; its flags decide the payoff shape, while this view keeps the
     * contracts and prices.
     */
    private PolicyDrawer drawer;

    PolicyTwoLegView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The strategy index and sides: which option is on the left and right, and which are bought. */
    void setLegs(QuoteInfo left, boolean leftCall, boolean leftBuy, QuoteInfo right, boolean rightCall, boolean rightBuy, int type) {
        this.type = type;
        leftStock = left;
        rightStock = right;
        // The buy flag picks ask or bid for each leg, so a bought call takes the best ask.
        leftPrice = PolicyPriceCalc.calcPrice(left, leftBuy);
        rightPrice = PolicyPriceCalc.calcPrice(right, rightBuy);
        // A new drawer replaces the old one, so side flags from an earlier strategy are dropped.
        drawer = new PolicyDrawer(this, leftCall, leftBuy, rightCall, rightBuy);
        drawer.refresh();
    }

    private void refresh() {
        // Before setLegs there is no drawer, so nothing is computed. Hands set now are still used
        // later, but any prices set now are replaced by setLegs.
        if (drawer != null) {
            drawer.refresh();
        }
    }

    @Override
    public QuoteInfo getLeftStock() {
        return leftStock;
    }

    @Override
    public QuoteInfo getRightStock() {
        return rightStock;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getHandNum() {
        return handNum;
    }

    @Override
    public int getLeftPrice() {
        return leftPrice;
    }

    @Override
    public int getRightPrice() {
        return rightPrice;
    }

    public void setHandNum(int handNum) {
        this.handNum = handNum;
        refresh();
    }

    public void setLeftPrice(int leftPrice) {
        this.leftPrice = leftPrice;
        refresh();
    }

    public void setRightPrice(int rightPrice) {
        this.rightPrice = rightPrice;
        refresh();
    }

    @Override
    public void setPolicy(PolicyData drawData) {
        // Kept because onDraw reads its price marks and break-even positions, which PolicyView has
        // no fields for.
        policyData = drawData;
        // The lists are cleared and refilled rather than replaced, because PolicyView owns its own
        // list instances.
        pointList.clear();
        pointList.addAll(drawData.pointList);
        lineList.clear();
        lineList.addAll(drawData.lineList);
        maxPrice = drawData.maxPrice;
        minPrice = drawData.minPrice;
        zeroOffset = drawData.zeroOffset;
        valueRange = drawData.valueRange;
        // All four texts are overwritten, so both break-evens clear when a strategy has none.
        callbackData.breakEven1 = drawData.breakEven1;
        callbackData.breakEven2 = drawData.breakEven2;
        callbackData.maxProfitLoss = drawData.maxProfitLoss;
        callbackData.minProfitLoss = drawData.minProfitLoss;
        if (policyListener != null) {
            policyListener.setListener(callbackData);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the first result, and no labels appear while the price axis is
        // empty, because xOf would divide by zero.
        if (policyData == null || maxPrice <= minPrice) {
            return;
        }
        Paint p = getFillPaint();
        // The lower strike is drawn in the down colour, the upper strike in the up colour and
        // extra marks in the down colour; drawPrices sets the text size to 24 each time.
        p.setColor(res.getColor(R.color.ql_price_down));
        drawPrices(canvas, p, policyData.downPrices);
        p.setColor(res.getColor(R.color.ql_price_up));
        drawPrices(canvas, p, policyData.upPrices);
        p.setColor(res.getColor(R.color.ql_price_down));
        drawPrices(canvas, p, policyData.markPrices);

        // Break-even labels: the first above the zero line, the second below it, each ending at
        // (or starting from) its price so they do not overlap.
        p.setColor(res.getColor(R.color.ql_text_main));
        // Set after drawPrices, which left the size at 24.
        p.setTextSize(28);
        float zeroY = yOf(0);
        if (!TextUtils.isEmpty(policyData.breakEven1)) {
            String str = "盈亏平衡点:" + policyData.breakEven1;
            // The first label ends at its break-even and is moved right if it would start left of
            // the chart: a break-even at x 100 with text width 180 starts at chartLeft + 2 rather
            // than at -80.
            float x = xOf(policyData.breakEven1Price) - getTextWidth(p, str);
            canvas.drawText(str, Math.max(chartLeft + 2, x), zeroY - 8, p);
        }
        if (!TextUtils.isEmpty(policyData.breakEven2)) {
            String str = "盈亏平衡点:" + policyData.breakEven2;
            // The second label starts at its break-even but is pulled left so it does not run past
            // the right edge.
            float x = Math.min(xOf(policyData.breakEven2Price), chartLeft + chartWidth - getTextWidth(p, str));
            // A baseline one text height below zero puts the second label under the zero line,
            // clear of the first.
            canvas.drawText(str, x, zeroY + getTextHeight(p), p);
        }
    }
}
