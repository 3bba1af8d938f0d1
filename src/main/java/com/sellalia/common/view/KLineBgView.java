/*
 * Draws the fixed frame of a K-line chart and computes layout numbers that it exposes as public
 * fields. onMeasure takes the spec sizes and calls computeLayout, which splits the height into a
 * price area of 6 cells and a volume area of 3 cells. onDraw then outlines both areas and adds
 * dashed grid lines. The Y bounds are static, so every instance shares the values from the last
 * computeLayout.
 */
package com.sellalia.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.qianlong.dongxing.R;

/*********************************************************************************************************************************
 * K线图中背景类，提供各个基本图形的布局参数
 */
public class KLineBgView extends View {
    public float coordinateTextSize = 22;// 文本坐,标字体大小
    protected float rightPadding = 10, topMargin = 50, gapHeight = 40;// 右边填充宽度，上部边距和指标之间的距离 gapHeight 指标名称高度
    public float centerX, offset = 0;// 十字中心坐标点，额外数字偏移量
    /**
     * Static fields: the last view to lay out overwrites them for all instances.
     */
    public static float volumeTop, priceTop, priceBottom, priceHeight,
            volumeBottom, halfPriceHeight;// 副图指标的Y坐标，主图坐标
    protected float cellHeight;
    public int viewHeight, viewWidth;
    protected float leftX, chartWidth;// 绘图开始的X值，绘图宽度
    public Rect chartRect;// 主图区域

    // 形成灰色分隔线框
    protected static final PathEffect dashEffect = new DashPathEffect(new float[] { 8, 8, 8, 8 }, 1);
    public KLineBgView(Context context) {
        super(context);
        initDimens(context);
    }

    public KLineBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimens(context);
    }

    public KLineBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDimens(context);
    }

    /**
     * Each constructor calls this, so the initializer values of the size fields are replaced by
     * resource dimensions before the view is used.
     */
    private void initDimens(Context context){
        coordinateTextSize = context.getResources().getDimension(R.dimen.text_coordinate);
        rightPadding = context.getResources().getDimension(R.dimen.SPACE_5);
        topMargin = context.getResources().getDimension(R.dimen.SPACE_25);
        gapHeight = context.getResources().getDimension(R.dimen.SPACE_25);

        chartRect = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // Uses the spec sizes whatever their mode, so wrap_content gets the full space offered.
        setMeasuredDimension(widthSize,heightSize);

        computeLayout(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sets a transparent background on each draw, so only the lines drawn below show.
        setBackgroundResource(android.R.color.transparent);

        drawPriceBorder(canvas);
        drawVolumeBorder(canvas);
        drawOverlay(canvas);
    }

    /**
     * @param widthSize
     * @param heightSize
     * @desc 计算界面布局参数
     */

    public void computeLayout(int widthSize, int heightSize) {
        viewHeight = heightSize;
        viewWidth = widthSize;
        // Drawing starts one eighth of the width in. For example, width 800 and rightPadding 10
        // give leftX 100, chartWidth 690 and centerX 445.
        leftX = (viewWidth / 8f);
        chartWidth = viewWidth - leftX - rightPadding;

        // 形成3:6的版面高度
        cellHeight = (viewHeight - topMargin - gapHeight - 20f) / 9f;

        // cellHeight splits what remains after the top margin, the gap and 20 extra pixels into 9
        // cells. For example, height 560, topMargin 50 and gapHeight 40 give a cell height of 50,
        // so the price area runs from 50 to 350 and the volume area from 390 to 540, leaving 20
        // pixels free at the bottom.
        priceTop = topMargin;
        priceHeight = 6 * cellHeight;
        priceBottom = priceTop + priceHeight;
        halfPriceHeight = 3 * cellHeight;
        volumeTop = priceBottom + gapHeight;
        volumeBottom = volumeTop + halfPriceHeight;
        // chartRect covers only the price area, not the volume area.
        chartRect.left = (int) leftX;
        chartRect.right = (int) (viewWidth - rightPadding);
        chartRect.top = (int) topMargin;
        chartRect.bottom = (int) priceBottom;

        // 构造十字点
        centerX = ((viewWidth - leftX - rightPadding) / 2f) + leftX;
    }

    // 用来画背景
    private void drawGrid(Canvas canvas) {
        Paint paint = new Paint();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        }
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setPathEffect(dashEffect);

        // Five dashed lines at cellHeight steps split the 6-cell price area into equal rows; the
        // top and bottom edges come from the solid border.
        for (int i = 1; i <= 5; i++) {
            canvas.drawLine(leftX, topMargin + (cellHeight * i), viewWidth
                    - rightPadding, topMargin + (cellHeight * i), paint);
        }
    }

    // 主图边框
    private void drawPriceBorder(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2);
        // Four solid 2-pixel lines trace the price area's rectangle, and the grid is drawn after
        // them.
        canvas.drawLine(leftX, topMargin, viewWidth - rightPadding, topMargin,
                paint);
        canvas.drawLine(leftX, topMargin, leftX, priceBottom, paint);
        canvas.drawLine(viewWidth - rightPadding, priceBottom, viewWidth
                - rightPadding, topMargin, paint);
        canvas.drawLine(viewWidth - rightPadding, priceBottom, leftX,
                priceBottom, paint);

        drawGrid(canvas);
    }

    // 副图
    private void drawVolumeBorder(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2);
        canvas.drawLine(leftX, volumeTop, viewWidth - rightPadding, volumeTop,
                paint);
        canvas.drawLine(leftX, volumeTop, leftX, volumeBottom, paint);
        canvas.drawLine(viewWidth - rightPadding, volumeTop, viewWidth
                - rightPadding, volumeBottom, paint);
        canvas.drawLine(leftX, volumeBottom, viewWidth - rightPadding,
                volumeBottom, paint);

        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        // The dashed line sits 1.5 cells below volumeTop, the middle of the 3-cell volume area.
        // For example, volumeTop 390 and cellHeight 50 put it at 465.
        paint.setPathEffect(dashEffect);
        // 副图
        canvas.drawLine(leftX, volumeTop + 3f * cellHeight / 2f, viewWidth
                - rightPadding, volumeTop + 3f * cellHeight / 2f, paint);
    }

    private void drawOverlay(Canvas canvas) {

    }

    public float measureTextWidth(Paint mTextPaint, String string) {
        return mTextPaint.measureText(string);
    }

    /**
     * Full line height from ascent to descent; ascent is negative, so the difference is positive.
     */
    public float textHeight(Paint mTextPaint) {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

}
