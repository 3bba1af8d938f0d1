/*
 * Draws an intraday chart on the TrendGridChart grid: price and average-price lines in the upper
 * area, volume bars and an open-interest line in the lower area, side labels, and a cursor during
 * touch moves. setRealStock rebuilds the five price labels from a quote and then appends or
 * replaces the last minute point, while setTrendData replaces the whole series. Both recompute the
 * volume and open-interest scales in updateTrendStats and then redraw. Price labels must exist
 * before lines or the cursor are drawn, since both scale by the top and bottom labels, and touch
 * moves are reported to an OnTrendMoveListener.
 */
package com.sellalia.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.qianlong.dongxing.R;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.NumberFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 走势图
 *
 */
public class TrendView extends TrendGridChart {

    /**
     * Cleared on ACTION_UP; a move draws the cursor only while this is true.
     */
    boolean touchActive;
    float touchX = 0;
    float touchY = 0;

    boolean showLine = false;
    public com.sellalia.common.bean.TrendPoint selectedPoint = null;
    private int selectedIndex = 0;
    /**
     * Recomputed on every drawPriceLine; touch moves clamp touchX to it so the cursor cannot pass
     * the last point.
     */
    public float lineEndX; //选中时，线最右端的位置

    private Resources resources; //访问应用程序的资源
    OnTrendMoveListener moveListener;

    /**
     * Divides open interest for the side scale and the interest line; starting at 1 keeps those
     * divisions valid before the first quote.
     */
    private int volumeUnit = 1; //成交量单位
    /**
     * Converts between label text and integer price units in drawPriceLine and drawCursor.
     */
    private int decimalDigits;  //小数位数
    private List<String> priceLabels; //左侧价格标签
    private List<String> rightLabels; //右侧涨幅标签
    private List<String> volumeLabels;//左侧成交量标签
    private List<String> sideLabels;  //成交量区域折线的刻度

    private com.sellalia.common.bean.TrendData trendData; //走势数据

    private int trendType;

    public TrendView(Context context) {
        super(context);
        init(context);
    }

    public TrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TrendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        resources = context.getResources();
        //长按显示
        setOnLongClickListener(new TrendLongClickListener(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The grid is drawn first, so labels, lines, bars and the cursor all paint over it.
        super.onDraw(canvas);
        drawPriceLabels(canvas);        //画价格和涨幅标签
        drawVolumeLabels(canvas);      //画成交量标签
        drawPriceLine(canvas);         //画价格 和 均价曲线
        drawVolumeBars(canvas);        //画成交量柱 和 折线
        if (showLine)
            drawCursor(canvas);         //画长按 十字光标
    }

    private void drawPriceLabels(Canvas canvas) {
        // Only updateQuoteLabels fills these lists, so no labels appear before the first quote;
        // rightLabels is built in the same call and has the same five entries.
        if (priceLabels == null || priceLabels.size() != 5)
            return;
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        for (int i = 0; i < 5; i++) {
            float leftx = leftPadding + 6;
            float rightx = getWidth() - rightPadding
                    - measureTextWidth(textPaint, rightLabels.get(i)) - 6;
            // Row 0 is pushed down by a full text height to stay inside the top edge, and row 4 is
            // raised by half a text height to stay above its grid line. Rows 0-1 use the up color,
            // row 2 the main text color and rows 3-4 the down color.
            float y = topPadding + (rowHeight * i) + (getTextHeight(textPaint) / 2.0F) - textSize / 4.0F;
            //涨幅 颜色
            if (i >= 0 && i < 2) {
                if (i == 0)
                    //margin
                    y = topPadding + (rowHeight * i) + getTextHeight(textPaint);
                //颜色
                textPaint.setColor(resources.getColor(R.color.ql_price_up));
            } else if (i == 2) {

                textPaint.setColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
            } else {

                if (i == 4)
                    //margin
                    y = topPadding + (rowHeight * i) - (getTextHeight(textPaint) / 2.0F);
                textPaint.setColor(resources.getColor(R.color.ql_price_down));
            }
            canvas.drawText(priceLabels.get(i), leftx, y, textPaint);
            canvas.drawText(rightLabels.get(i), rightx, y, textPaint);

        }

    }

    private void drawVolumeLabels(Canvas canvas) {
        // updateTrendStats always builds three entries, the third empty, one per row below
        // lowerGridTop.
        if (volumeLabels == null || volumeLabels.size() != 3)
            return;

        Paint textPaint = new Paint();
        textPaint.setColor(resources.getColor(R.color.ql_trend_line_cc));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        for (int i = 0; i < 3; i++) {
            float leftx = leftPadding + 6;
            float y = lowerGridTop + (rowHeight * i) + getTextHeight(textPaint) + 6;

            canvas.drawText(volumeLabels.get(i), leftx, y, textPaint);
        }
        if (sideLabels != null && sideLabels.size() == 3) {
            if (!TextUtils.equals(sideLabels.get(0), "0")) {
                textPaint.setColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
            }
        }
    }


    public void setTrendData(com.sellalia.common.bean.TrendData data, int type) {
        this.trendData = data;
        this.trendType = type;
        updateTrendStats(trendData);
        postInvalidate();
    }

    /**
     * 单笔或者 逐笔推送 更新走势图
     *
     * @param quote
     */
    public void setRealStock(com.sellalia.common.bean.StockInfo quote) {
        if (quote != null) {
            updateQuoteLabels(quote);
            // quote.time is compared as HHMMSS (150000 is 15:00:00), which is also the format
            // setRealStock builds from the stored "HH:MM" times below; quotes at or after 150000
            // only refresh the labels.
            if (quote.time < 150000) {
                com.sellalia.common.bean.TrendPoint tempBean = new com.sellalia.common.bean.TrendPoint();
                tempBean.price = quote.lastPrice;
                tempBean.avgPrice = quote.avgPrice;
                tempBean.totalVolume = quote.totalVolume;
                tempBean.totalAmount = quote.totalAmount;
                tempBean.amount = 0;
                tempBean.openInterest = quote.openInterest;
                Logger.info("TrendView", "走势推送 行情时间:" + quote.time);
                if (trendData != null && trendData.points != null) {
                    int historySize = trendData.points.size();
                    // An empty series starts at "09:30" once a quote at or after 93000 arrives.
                    if (historySize == 0 && quote.time >= 93000) {
                        tempBean.time = "09:30";
                        trendData.points.add(tempBean);
                    } else if (historySize > 0 && ((quote.time > 93000 && quote.time < 113000)
                            || (quote.time >= 130000 && quote.time <= 150000))) {
                        String historyLastTime = trendData.points.get(historySize - 1).time;
                        Logger.info("TrendView", "size：" + historySize + "历史走势最后一点的时间:" + historyLastTime);
                        // A malformed last time stops the update without a redraw.
                        if (TextUtils.isEmpty(historyLastTime) || !historyLastTime.contains(":")) {
                            return;
                        }
                        try {
                            historyLastTime = historyLastTime.replace(":", "");
                            if (historyLastTime.startsWith("0")) {
                                historyLastTime = historyLastTime.substring(1);
                            }
                            Logger.info("TrendView", "行情时间:" + historyLastTime);
                            // Example: "09:30" becomes "0930", then "930" after the leading zero
                            // is dropped, and 93000 after the multiplication, so it compares with
                            // quote.time.
                            int hisLastTime = Integer.parseInt(historyLastTime) * 100;
                            Logger.info("TrendView", "行情时间:" + hisLastTime);
                            // A quote older than the last point is ignored.
                            if (quote.time - hisLastTime < 0) {
                                return;
                            }
                            // The difference is HHMMSS arithmetic. With a last point at 10:31
                            // (103100), a quote at 103145 differs by 45 and replaces that minute,
                            // while 103205 differs by 105 and appends a new point.
                            if (quote.time - hisLastTime < 60) {
                                Logger.info("TrendView", "替换最后一点走势");
                                tempBean.time = DateUtils.formatTime(quote.time).substring(0, 5);
                                trendData.points.remove(historySize - 1);
                                trendData.points.add(tempBean);
                            } else {
                                Logger.info("TrendView", "新增一点走势");
                                tempBean.time = DateUtils.formatTime(quote.time).substring(0, 5);
                                trendData.points.add(tempBean);
                            }
                        } catch (Exception e) {
                            return;
                        }
                    }
                    Logger.info("TrendView", "更新走势");
                    // This also runs when no point was added, such as a quote outside both
                    // windows, because the labels were rebuilt.
                    updateTrendStats(trendData);
                    postInvalidate();
                }
            }
        }
    }

    private void drawPriceLine(Canvas canvas) {
        if (trendData == null || trendData.points == null || trendData.points.size() == 0 || priceLabels == null || priceLabels.size() != 5)
            return;

        //高价
        float mTopPrice = Float.parseFloat(priceLabels.get(0));
        // The labels are formatted decimal text; multiplying by 10^decimals gives integer units
        // like point.price, so "12.35" with 2 decimals becomes 1235.
        mTopPrice = (float) (mTopPrice * Math.pow(10, decimalDigits));
        //低价
        float mBottomPrice = Float.parseFloat(priceLabels.get(4));
        mBottomPrice = (float) (mBottomPrice * Math.pow(10, decimalDigits));

        Path pricePathCopy = new Path();
        Path pricePath = new Path();
        Path avgPricePath = new Path();

        int i = 0;
        for (com.sellalia.common.bean.TrendPoint point : trendData.points) {
            //x 分钟 x轴坐标
            float x = leftPadding + columnWidth / 60.0F * i;
            // A linear map: the top label price lands at topPadding and the bottom label price at
            // topPadding plus upperGridSpan.
            float y = topPadding + (upperGridSpan / (mTopPrice - mBottomPrice) * (mTopPrice - point.price));
            // avgPrice carries 4 decimals; dividing by 10^(4-decimals) brings it to the price
            // scale, so with 2 decimals 123456 becomes 1234.56.
            float yBack = (float) (topPadding + (upperGridSpan / (mTopPrice - mBottomPrice) * (mTopPrice - (point.avgPrice / Math.pow(10, 4 - decimalDigits)))));

            if (i == 0) {
                pricePath.moveTo(x, y);
                pricePathCopy.moveTo(x, y);
                avgPricePath.moveTo(x, yBack);
            } else {
                pricePath.lineTo(x, y);
                pricePathCopy.lineTo(x, y);
                avgPricePath.lineTo(x, yBack);
            }
            i++;
        }
        // This is the x of the last plotted point (index i-1).
        lineEndX = leftPadding + (i - 1) * (columnWidth / 60.0F);

        Paint mpLineBack = new Paint();
        mpLineBack.setPathEffect(new CornerPathEffect(2));
        mpLineBack.setAntiAlias(true);
        mpLineBack.setStyle(Paint.Style.STROKE);
        mpLineBack.setStrokeWidth(2);
        mpLineBack.setColor(resources.getColor(R.color.ql_yellow));
        // The average line is drawn first, so the price line stays on top.
        canvas.drawPath(avgPricePath, mpLineBack);

        Paint mpLinePrice = new Paint();
        mpLinePrice.setPathEffect(new CornerPathEffect(2));
        mpLinePrice.setAntiAlias(true);
        mpLinePrice.setStyle(Paint.Style.STROKE);
        mpLinePrice.setStrokeWidth(2);
        mpLinePrice.setColor(resources.getColor(R.color.ql_price_up));
        canvas.drawPath(pricePath, mpLinePrice);
    }

    private void drawVolumeBars(Canvas canvas) {
        if (trendData == null || trendData.points == null || trendData.points.size() == 0 || volumeLabels == null || volumeLabels.size() != 3)
            return;

        // Volume runs from 0 at gridBottom up to the label-0 maximum at lowerGridTop.
        float maxVolume = Float.parseFloat(volumeLabels.get(0));
        if (sideLabels == null || sideLabels.size() != 3) {
            return;
        }
        float minVolume = 0;


        // The interest line uses the side labels, already divided by volumeUnit, as its top and
        // bottom.
        float maxInterest = Float.parseFloat(sideLabels.get(0));
        float minInterest = Float.parseFloat(sideLabels.get(2));

        Paint mpLineBack = new Paint();
        mpLineBack.setPathEffect(new CornerPathEffect(2));
        mpLineBack.setAntiAlias(true);
        mpLineBack.setStyle(Paint.Style.STROKE);
        mpLineBack.setStrokeWidth(2);

        Path pathBack = new Path();
        int i = 0;
        for (com.sellalia.common.bean.TrendPoint point : trendData.points) {

            float x = leftPadding + columnWidth / 60.0F * i + 2;
            float y = lowerGridTop + (twoStepHeight / (maxVolume - minVolume) * (maxVolume - point.volume));
            //创建 单个成交量条形图
            if (i > 1) {
                long prevVolume = trendData.points.get(i - 1).volume;
                if (prevVolume < point.volume) {
                    mpLineBack.setColor(resources.getColor(R.color.ql_price_up));
                } else {
                    mpLineBack.setColor(resources.getColor(R.color.ql_price_down));
                }
            }

            canvas.drawLine(x, y, x, gridBottom, mpLineBack);

            // Open interest is divided by volumeUnit to match the side labels before it is mapped
            // into the same twoStepHeight band.
            float yBack = lowerGridTop + (twoStepHeight / (maxInterest - minInterest) * (maxInterest - (point.openInterest / volumeUnit)));
            //创建 折线
            if (i == 0) {
                pathBack.moveTo(x, yBack);
            } else {
                pathBack.lineTo(x, yBack);
            }
            i++;
        }

        // The shared paint is recolored only after all bars are drawn, so the interest path gets
        // the main text color.
        mpLineBack.setColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
        canvas.drawPath(pathBack, mpLineBack);

    }


    //更新Label
    private void updateQuoteLabels(com.sellalia.common.bean.StockInfo quote) {
        priceLabels = new ArrayList<>();
        // The center is preClose for markets 1 and 2 and settlePrice otherwise. The labels are
        // symmetric around it, using the larger swing: standard 1000, high 1080 and low 950 give
        // up 80 and down 50, so the labels are 1080, 1000+half, 1000, 1000-half and 920.
        int standard = (quote.market != 1 && quote.market != 2) ? quote.settlePrice : quote.preClose;
        int up = quote.high - standard;
        int down = standard - quote.low;
        decimalDigits = quote.decimals;
        volumeUnit = quote.volumeUnit.shortValue();
        if (up >= down) {
            int compute = NumberFormatter.divide(up, 2);
            priceLabels.add(NumberFormatter.format(quote.high, quote.decimals, quote.decimals));
            priceLabels.add(NumberFormatter.format(NumberFormatter.add(standard, compute), quote.decimals, quote.decimals));
            priceLabels.add(NumberFormatter.format(standard, quote.decimals, quote.decimals));
            priceLabels.add(NumberFormatter.format(NumberFormatter.subtract(standard, compute), quote.decimals, quote.decimals));
            priceLabels.add(NumberFormatter.format(NumberFormatter.subtract(standard, up), quote.decimals, quote.decimals));
        } else {
            int compute = NumberFormatter.divide(down, 2);
            priceLabels.add(NumberFormatter.format(NumberFormatter.add(standard, down), quote.decimals, quote.decimals));
            priceLabels.add(NumberFormatter.format(NumberFormatter.add(standard, compute), quote.decimals, quote.decimals));
            priceLabels.add(NumberFormatter.format(standard, quote.decimals, quote.decimals));
            priceLabels.add(NumberFormatter.format(NumberFormatter.subtract(standard, compute), quote.decimals, quote.decimals));
            priceLabels.add(NumberFormatter.format(quote.low, quote.decimals, quote.decimals));
        }

        rightLabels = new ArrayList<>();
        rightLabels.add(getPercentText(0));
        rightLabels.add(getPercentText(1));
        // The middle label is the base itself, so its change is fixed at zero.
        rightLabels.add("0.00%");
        rightLabels.add(getPercentText(3));
        rightLabels.add(getPercentText(4));
    }

    private String getPercentText(int index) {
        String rightText = "";
        if (priceLabels != null && priceLabels.size() == 5) {
            // Percent change is (label - base) * 100 / base, rounded half up to 2 places: 10.80
            // against 10.00 gives 8.00%. A zero base throws inside the try and leaves "0.0%".
            double toDouble = Float.valueOf(priceLabels.get(index));
            double base = Float.valueOf(priceLabels.get(2));
            BigDecimal dividend = new BigDecimal(toDouble - base); //被除数[被减数-昨收（减数）]
            BigDecimal divisor = new BigDecimal(base);   //除数
            rightText = "0.0%";
            try {
                rightText = dividend.multiply(new BigDecimal(100)).divide(divisor, 2, BigDecimal.ROUND_HALF_UP) + "%";
            } catch (Exception e) {

            }
        }
        return rightText;
    }

    private void updateTrendStats(com.sellalia.common.bean.TrendData data) {
        // An empty series keeps the previous scales.
        if (data == null || data.points.size() == 0)
            return;


        com.sellalia.common.bean.TrendPoint tempBean = data.points.get(0);
        long volumeMax = tempBean.volume;


        long itpMax = tempBean.openInterest;
        long min = itpMax;

        for (com.sellalia.common.bean.TrendPoint point : data.points) {
            volumeMax = Math.max(volumeMax, point.volume);
        }

        for (com.sellalia.common.bean.TrendPoint point : data.points) {
            itpMax = Math.max(itpMax, point.openInterest);
            min = Math.min(min, point.openInterest);
        }


        volumeLabels = new ArrayList<>();
        volumeLabels.add(String.valueOf(volumeMax));
        // Volume labels are the maximum, its half and an empty third entry.
        volumeLabels.add(String.valueOf(NumberFormatter.divideLong(volumeMax, 2)));
        volumeLabels.add("");

        sideLabels = new ArrayList<>();
        sideLabels.add(String.valueOf(itpMax / volumeUnit));
        // Side labels are the maximum, the midpoint and the minimum, each divided by volumeUnit:
        // max 5000, min 3000 and unit 1 give 5000, 4000 and 3000.
        sideLabels.add(String.valueOf((itpMax - NumberFormatter.divideLong(itpMax - min, 2)) / volumeUnit));
        sideLabels.add(String.valueOf(min / volumeUnit));

    }

    private void drawCursor(Canvas canvas) {
        if (selectedPoint == null)
            return;
        Paint paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
        // The vertical line follows the raw touchX, while the circles below snap to the selected
        // minute.
        canvas.drawLine(touchX, topPadding, touchX, priceAreaBottom, paint);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setColor(resources.getColor(R.color.ql_price_up));

        //高价
        float mTopPrice = Float.parseFloat(priceLabels.get(0));
        mTopPrice = (float) (mTopPrice * Math.pow(10, decimalDigits));
        //低价
        float mBottomPrice = Float.parseFloat(priceLabels.get(4));
        mBottomPrice = (float) (mBottomPrice * Math.pow(10, decimalDigits));

        // This uses selectedIndex rather than touchX, so the dot sits exactly on the price line.
        float x = leftPadding + columnWidth / 60.0F * selectedIndex;
        //topPadding 使绘制的十字光标 与曲线对齐
        float y = topPadding + (upperGridSpan / (mTopPrice - mBottomPrice) * (mTopPrice - selectedPoint.price));

        canvas.drawCircle(x, y, 5, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawCircle(x, y, 10, paint);

    }

    /**
     * Lets outside code show or hide the cursor line at a given x without a touch.
     */
    public void setShowLine(boolean isShow, float x) {
        showLine = isShow;
        touchX = x;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false with no data means this view does not receive the rest of the gesture.
        if (trendData == null || trendData.points.size() == 0)
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int rawX = (int) event.getX();
                int rawY = (int) event.getY();
                // A move is handled only inside chartBounds and while touchActive is set;
                // moveListener must already be set through setOnMoveListener.
                if (chartBounds.contains(rawX, rawY) && touchActive) {

                    touchX = event.getX();
                    if (touchX > lineEndX)
                        touchX = lineEndX;
                    showLine = true;
                    getCurrentKLine();
                    moveListener.onTrendMove(showLine, selectedPoint, touchX, midX, topPadding);
                    invalidate();
                    // 禁止父控件拦截滑动事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                touchActive = false;
                showLine = false;
                moveListener.onTrendMove(showLine, selectedPoint, touchX, midX, topPadding);
                invalidate();
                break;

        }
        // Passing the event on to super keeps the long-click detection installed in init working.
        return super.onTouchEvent(event);
    }

    public void setOnMoveListener(OnTrendMoveListener listener) {
        this.moveListener = listener;
    }

    public void getCurrentKLine() {
        if (trendData.points.size() > 0) {

            // Maps x across the plot width into 241 minute slots: with leftPadding 0, a plot width
            // of 482 and touchX 100, the index is 50. It is then clamped to between 0 and the last
            // point.
            selectedIndex = (int) ((touchX - leftPadding) * 241.0F / (getWidth() - rightPadding - leftPadding));
            if (selectedIndex <= 0)
                selectedIndex = 0;
            if (selectedIndex >= trendData.points.size() - 1) {
                selectedIndex = trendData.points.size() - 1;
            }

            Logger.debug("TrendView", "当前按下241分钟的 第几分钟" + selectedIndex);

            selectedPoint = trendData.points.get(selectedIndex);

        }
    }
}
