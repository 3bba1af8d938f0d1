/*
 * Shows a two-quote strategy chart and draws price labels and up to two break-even texts over what
 * PolicyView draws. The setters store their value and call refresh on the PolicyDrawerWz built
 * with this view. setPolicy takes the resulting PolicyData, copies points, lines and scale into
 * inherited fields, reports break-even and profit/loss values to the listener, and invalidates.
 * onDraw adds labels only once data is stored.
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
import com.sellalia.policy.chart.PolicyDrawerWz;
import com.sellalia.policy.chart.PolicyPriceCalc;

/**
 * 网格止盈止损视图
 */
public class PolicyWzView extends PolicyView implements PolicyDisplay{

    private QuoteInfo leftStock = null;
    private QuoteInfo rightStock = null;
    private PolicyData policyData = null;
    /**
     * Defaults to 1 before setHandNum is called.
     */
    private int handNum = 1;
    private int leftPrice;
    private int rightPrice;

    private PolicyDrawerWz drawer;

    public PolicyWzView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawer = new PolicyDrawerWz(this);
    }

    @Override
    public QuoteInfo getLeftStock() {
        return leftStock;
    }

    @Override
    public QuoteInfo getRightStock() {
        return rightStock;
    }

    /**
     * 获取网格类型
     * @return 网格类型
     */
    @Override
    public int getType() {
        return 0;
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

    public void setStock(QuoteInfo left, QuoteInfo right) {
        leftStock = left;
        rightStock = right;
        // Left uses flag true and right uses false; both change before a single refresh.
        leftPrice = PolicyPriceCalc.calcPrice(left, true);
        rightPrice = PolicyPriceCalc.calcPrice(right, false);
        drawer.refresh();
    }

    public void setHandNum(int handNum) {
        this.handNum = handNum;
        drawer.refresh();
    }

    public void setLeftPrice(int leftPrice) {
        this.leftPrice = leftPrice;
        drawer.refresh();
    }

    public void setRightPrice(int rightPrice) {
        this.rightPrice = rightPrice;
        drawer.refresh();
    }

    /**
     * 设置网格信息
     * @param drawData 新的网格信息
     */
    @Override
    public void setPolicy(PolicyData drawData) {
        policyData = drawData;

        // The lists are cleared first, so the new policy replaces the previous points and lines
        // instead of extending them.
        pointList.clear();
        pointList.addAll(drawData.pointList);
        lineList.clear();
        lineList.addAll(drawData.lineList);
        maxPrice = policyData.maxPrice;
        minPrice = policyData.minPrice;
        zeroOffset = policyData.zeroOffset;
        valueRange = policyData.valueRange;
        //网格反馈

        callbackData.breakEven1 = drawData.breakEven1;
        callbackData.breakEven2 = drawData.breakEven2;

        callbackData.maxProfitLoss = drawData.maxProfitLoss;
        callbackData.minProfitLoss = drawData.minProfitLoss;
        // Without a listener the callback data is still updated and the view still redraws.
        if(policyListener !=null){
            policyListener.setListener(callbackData);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(policyData ==null){
            return;
        }
        drawLabels(canvas);
    }

    /**
     * 画价格和区间
     */
    private void drawLabels(Canvas c) {
        // Down and mark prices share the down colour; up prices use the up colour.
        Paint p = getFillPaint();

        //画价格
        p.setColor(res.getColor(R.color.ql_price_down));
        drawPrices(c,p, policyData.downPrices);

        p.setColor(res.getColor(R.color.ql_price_up));
        drawPrices(c,p, policyData.upPrices);

        p.setColor(res.getColor(R.color.ql_price_down));
        drawPrices(c,p, policyData.markPrices);

        float strWidth;
        float strHight;
        String str;
        float top;
        float bottom;
        //画平衡点
        if(!TextUtils.isEmpty(policyData.breakEven1)) {
            str = "盈亏平衡点:" + policyData.breakEven1;

            p.setColor(res.getColor(R.color.ql_text_main));
            p.setTextSize(28);

            strWidth = getTextWidth(p, str);
            // Without mark prices, the text ends at the first break-even's x because strWidth is
            // subtracted: chartLeft 0, chartWidth 600, prices 1000 to 1200 and break-even 1100
            // give 302 − strWidth, so a 120-wide text starts at 182. With mark prices it starts at
            // the left edge.
            if (policyData.markPrices.size() == 0) {
                top = chartLeft+2+(chartWidth / (maxPrice - minPrice)) * (policyData.breakEven1Price - minPrice) - strWidth;
            } else {
                top = chartLeft+2 ;
            }

            // The baseline is 8 pixels above the zeroOffset row, keeping this label above it while
            // the second label goes below.
            bottom = chartTop+(chartHeight/ valueRange)*(zeroOffset+0)-8;
            c.drawText(str, top, bottom, p);
        }

        //画平衡点
        if(!TextUtils.isEmpty(policyData.breakEven2)){
            str = "盈亏平衡点:"+policyData.breakEven2;

            p.setColor(res.getColor(R.color.ql_text_main));
            p.setTextSize(28);
            strWidth=getTextWidth(p, str);
            strHight=getTextHeight(p);
            // This label is always placed at its own price, ending 10 pixels left of that x, with
            // its baseline one text height below the zeroOffset row.
            top = chartLeft+2+(chartWidth/(maxPrice-minPrice))*(policyData.breakEven2Price-minPrice)-strWidth-10;
            bottom = chartTop+(chartHeight/ valueRange)*(zeroOffset+0)+strHight;
            c.drawText(str, top, bottom, p);
        }
    }
}
