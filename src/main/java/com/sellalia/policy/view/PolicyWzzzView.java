/*
 * Shows a two-quote strategy chart and draws price labels and up to two break-even texts over what
 * PolicyView draws. Setters store their value and call refresh on the PolicyDrawerWzzz built with
 * this view. setPolicy receives PolicyData, copies its points, lines and scale into inherited
 * fields, passes break-even and profit/loss values to the listener, and invalidates. onDraw draws
 * labels only after setPolicy has stored data, and getType always returns 0.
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
import com.sellalia.policy.chart.PolicyDrawerWzzz;
import com.sellalia.policy.chart.PolicyPriceCalc;
import com.sellalia.utils.Logger;

public class PolicyWzzzView extends PolicyView implements PolicyDisplay {

    private QuoteInfo leftStock = null;
    private QuoteInfo rightStock = null;
    private PolicyData policyData = null;
    /**
     * Defaults to 1 until setHandNum changes it.
     */
    private int handNum = 1;
    private int leftPrice;
    private int rightPrice;

    private PolicyDrawerWzzz drawer;

    public PolicyWzzzView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawer = new PolicyDrawerWzzz(this);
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
        // Both prices are recalculated from the new quotes, left with flag true and right with
        // false, and then refresh runs once.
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

        // Clearing before addAll means the previous policy's points and lines are replaced.
        pointList.clear();
        pointList.addAll(drawData.pointList);
        lineList.clear();
        lineList.addAll(drawData.lineList);
        maxPrice = policyData.maxPrice;
        minPrice = policyData.minPrice;
        zeroOffset = policyData.zeroOffset;
        valueRange = policyData.valueRange;
        callbackData.breakEven1 = drawData.breakEven1;
        callbackData.breakEven2 = drawData.breakEven2;
        callbackData.maxProfitLoss = drawData.maxProfitLoss;
        callbackData.minProfitLoss = drawData.minProfitLoss;
        // The listener is optional; the redraw happens regardless.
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
        // Prices are drawn in this order: down prices, then up prices, then mark prices. Down and
        // mark prices use the down colour and up prices use the up colour.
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
        //画平衡点
        if(!TextUtils.isEmpty(policyData.breakEven1)){
            str = "盈亏平衡点:"+policyData.breakEven1;

            p.setColor(res.getColor(R.color.ql_text_main));
            p.setTextSize(28);
            float top;
            float bottom;

            // Width and height are measured after setTextSize so they match the 28-size text.
            strWidth=getTextWidth(p, str);
            strHight=getTextHeight(p);
            // With no second break-even price, the text ends at the first one's x and sits 8
            // pixels above the zeroOffset row. Otherwise it is right-aligned to the chart edge one
            // text height below that row; e.g. chartLeft 0, chartWidth 600 and strWidth 150 give x
            // = 2 + 600 − 150 = 452.
            if(policyData.breakEven2Price==0){
                Logger.info("---------只有盈亏平衡点1---------");
                top = chartLeft+2+(chartWidth/(maxPrice-minPrice))*(policyData.breakEven1Price-minPrice)-strWidth;
                bottom = chartTop+(chartHeight/ valueRange)*(zeroOffset+0)-8;
            }else{
                top = chartLeft+2 +chartWidth-strWidth;
                bottom = chartTop+(chartHeight/ valueRange)*(zeroOffset+0)+strHight;
            }
            c.drawText(str, top, bottom, p);
        }

        //画平衡点
        if(!TextUtils.isEmpty(policyData.breakEven2)){
            str = "盈亏平衡点:"+policyData.breakEven2;

            p.setColor(res.getColor(R.color.ql_text_main));
            p.setTextSize(28);
            float top;
            float bottom;
            strWidth=getTextWidth(p, str);
            strHight=getTextHeight(p);
            // The baseline stays on the zeroOffset row in both branches. The text ends at its
            // price x when the first break-even price is 0 and starts there otherwise; e.g.
            // chartLeft 0, chartWidth 600, prices 1000 to 1200 and break-even 1150 give x = 2 + 3
            // × 150 = 452.
            if(policyData.breakEven1Price ==0){
                Logger.info("---------只有盈亏平衡点2---------");
                top = chartLeft+2+(chartWidth/(maxPrice-minPrice))*(policyData.breakEven2Price-minPrice)-strWidth;
                bottom = chartTop+(chartHeight/ valueRange)*(zeroOffset+0);
            }else{
                top = chartLeft+2+(chartWidth/(maxPrice-minPrice))*(policyData.breakEven2Price-minPrice);
                bottom = chartTop+(chartHeight/ valueRange)*(zeroOffset+0);
            }
            c.drawText(str, top, bottom, p);
        }
    }
}
