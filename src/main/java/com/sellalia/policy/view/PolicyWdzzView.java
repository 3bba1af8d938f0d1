/*
 * Shows a two-quote strategy chart and draws price labels and up to two break-even texts over what
 * PolicyView draws. Each setter stores its value and then calls refresh on the PolicyDrawerWdzz
 * built with this view. setPolicy takes the finished PolicyData, copies its points, lines and
 * scale into inherited fields, hands break-even and profit/loss values to the listener, and
 * invalidates. onDraw adds labels only after setPolicy has stored data.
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
import com.sellalia.policy.chart.PolicyDrawerWdzz;
import com.sellalia.policy.chart.PolicyPriceCalc;
import com.sellalia.utils.Logger;

/**
 * 网多正转的图
 */
public class PolicyWdzzView extends PolicyView implements PolicyDisplay{

    private QuoteInfo leftStock = null;
    private QuoteInfo rightStock = null;
    private PolicyData policyData = null;
    /**
     * Starts at 1, so a hand count exists before setHandNum is called.
     */
    private int handNum = 1;
    private int leftPrice;
    private int rightPrice;

    private PolicyDrawerWdzz drawer;

    public PolicyWdzzView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawer = new PolicyDrawerWdzz(this);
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

    /**
     * Both prices are recalculated before the single refresh, left with flag true and right with
     * false; a later setLeftPrice or setRightPrice overrides them.
     */
    public void setStock(QuoteInfo left, QuoteInfo right) {
        leftStock = left;
        rightStock = right;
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
        // onDraw skips the labels while this is still null.
        policyData = drawData;

        // Clearing before addAll replaces the inherited lists rather than appending to them, so an
        // earlier policy's points are not drawn again.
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
        // The listener is optional; callbackData is filled either way and invalidate still runs.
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
            // The size is set before any measuring so getTextWidth and getTextHeight match the
            // drawn text.
            p.setTextSize(28);
            float top;
            // With no second break-even price, x is the first one's point on the price scale, else
            // the left edge; e.g. chartLeft 0, chartWidth 600, prices 1000 to 1200 and break-even
            // 1100 give 2 + 3 × 100 = 302. The baseline is the zeroOffset row: chartTop 10,
            // chartHeight 400, valueRange 200 and zeroOffset 100 give 210. drawText uses top as x
            // and bottom as the baseline.
            if(policyData.breakEven2Price==0){
                Logger.info("---------只有盈亏平衡点1---------");
                top = chartLeft+2+(chartWidth/(maxPrice-minPrice))*(policyData.breakEven1Price-minPrice);
            }else{
                top = chartLeft+2;
            }
            float bottom = chartTop+(chartHeight/ valueRange)*(zeroOffset+0);
            c.drawText(str, top, bottom, p);
        }

        //画平衡点
        if(!TextUtils.isEmpty(policyData.breakEven2)){
            str = "盈亏平衡点:"+policyData.breakEven2;

            p.setColor(res.getColor(R.color.ql_text_main));
            p.setTextSize(28);
            float top;
            float bottom;
            // With both break-evens present, this text is right-aligned to the chart edge and
            // dropped one text height below the row, away from the first label at the left.
            if(policyData.breakEven1Price ==0){
                Logger.info("---------只有盈亏平衡点2---------");
                top = chartLeft+2+(chartWidth/(maxPrice-minPrice))*(policyData.breakEven2Price-minPrice);
                bottom = chartTop+(chartHeight/ valueRange)*(zeroOffset+0);
            }else{
                strHight=getTextHeight(p);
                strWidth=getTextWidth(p, str);
                top = chartLeft+2 +chartWidth-strWidth;
                bottom = chartTop+(chartHeight/ valueRange)*(zeroOffset+0)+strHight;
            }
            c.drawText(str, top, bottom, p);
        }
    }
}
