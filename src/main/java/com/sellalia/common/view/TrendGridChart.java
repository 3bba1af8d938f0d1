/*
 * Draws the fixed background of an intraday trend chart. It has an upper price box split into four
 * columns and four rows, a lower box under a label band, and three time labels in that band.
 * onDraw works out all geometry again from the current view size on each pass and stores it in
 * fields, some of them public, before drawing borders, grid lines and labels. It then copies the
 * upper box into chartBounds, so readers of gridTop, priceAreaBottom, midX or chartBounds get real
 * values only after at least one draw.
 */
package com.sellalia.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.qianlong.dongxing.R;

public class TrendGridChart extends View {
	/**
	 * Two shared dash patterns: fine (2 on, 2 off) for the outer inner verticals and coarse (5 on,
	 * 5 off) for the middle one.
	 */
	static private final PathEffect fineDashEffect = new DashPathEffect(new float[] { 2, 2, 2, 2 }, 1);
	static private final PathEffect coarseDashEffect = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
	public float textSize = 22;

	public Rect chartBounds;

	/**
	 * Defaults only; init replaces topPadding and labelBandHeight from resources, while
	 * bottomPadding keeps 20.
	 */
	protected float topPadding = 20, labelBandHeight = 40, bottomPadding = 20;
	protected float leftPadding, rightPadding;
	protected float columnWidth;
	public float midX;
	protected float rowHeight;
	protected float upperGridSpan, twoStepHeight;
	public float gridTop, priceAreaBottom, lowerGridTop, gridBottom;
	private Resources resources;

	public TrendGridChart(final Context context) {
		super(context);

		init(context);
	}
	public TrendGridChart(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public TrendGridChart(final Context context, final AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * All three constructors call this, so chartBounds is non-null and the sizes come from
	 * dimension resources in pixels before any draw.
	 */
	private void init(final Context context){
		resources = context.getResources();

		textSize = context.getResources().getDimension(R.dimen.text_coordinate);
		topPadding = context.getResources().getDimension(R.dimen.SPACE_10);
		labelBandHeight = context.getResources().getDimension(R.dimen.SPACE_20);
		rightPadding = context.getResources().getDimension(R.dimen.SPACE_5);
		leftPadding = context.getResources().getDimension(R.dimen.SPACE_5);

		chartBounds = new Rect();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.setBackgroundResource(android.R.color.transparent);
		int h = getHeight(), w = getWidth();

		// Width is split into four columns, with midX on the line between the second and third.
		// Height is split into six rows: four for the price box and two for the lower box.
		// Example: h=600, paddings 20/20 and band 40 give rowHeight 520/6≈86.67, price box bottom
		// 1+20+346.67≈367.67, and a lower box from ≈407.67 to 580.
		columnWidth = (w - leftPadding - rightPadding) / 4;
		midX = leftPadding + columnWidth * 2;
		rowHeight = (h - topPadding - labelBandHeight - bottomPadding) / 6;

		gridTop = topPadding;
		upperGridSpan = rowHeight * 4;
		// The extra pixel puts the bottom border just below the fourth grid row.
		priceAreaBottom = 1 + topPadding + rowHeight * 4;
		twoStepHeight = rowHeight * 2;

		lowerGridTop = priceAreaBottom + labelBandHeight;
		gridBottom = h - bottomPadding;

		// The fields above must be set first, because these methods read them instead of their own
		// parameters.
		drawBorder(canvas,h,w);
		drawLowerBorder(canvas,h,w);
		drawVerticalGrid(canvas, h, columnWidth);
		drawHorizontalGrid(canvas, h, w, rowHeight);
		drawTimeLabels(canvas);

		// The bounds are truncated to int pixels.
		chartBounds.left = (int) leftPadding;
		chartBounds.right = (int) (w - rightPadding);
		chartBounds.top = (int) topPadding;
		chartBounds.bottom = (int) priceAreaBottom;
	}
    private void drawBorder(Canvas canvas,int h,int w) {
        Paint borderPaint = new Paint();
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(2);
        canvas.drawLine(leftPadding, topPadding, w-rightPadding, topPadding, borderPaint);
        canvas.drawLine(leftPadding, topPadding, leftPadding, priceAreaBottom, borderPaint);
        canvas.drawLine(w-rightPadding, priceAreaBottom, w-rightPadding, topPadding, borderPaint);
        canvas.drawLine(w-rightPadding, priceAreaBottom, leftPadding, priceAreaBottom, borderPaint);
    }
    private void drawLowerBorder(Canvas canvas,int h,int w) {
        Paint borderPaint = new Paint();
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(2);
        canvas.drawLine(leftPadding, lowerGridTop, w-rightPadding, lowerGridTop, borderPaint);
        canvas.drawLine(leftPadding, lowerGridTop, leftPadding, gridBottom, borderPaint);
        canvas.drawLine(w-rightPadding, gridBottom, w-rightPadding, lowerGridTop, borderPaint);
        canvas.drawLine(w-rightPadding, gridBottom, leftPadding, gridBottom, borderPaint);
    }
	private void drawVerticalGrid(Canvas canvas, int h, float columnWidth) {
		Paint gridPaint = new Paint();
		gridPaint.setColor(Color.GRAY);
		// Only the three inner verticals are drawn, because drawBorder supplies the edges. The one
		// paint is reused, so its dash effect is set again on each pass.
		for (int x = 1; x <= 3; x++) {
			if (x==2){
				gridPaint.setPathEffect(coarseDashEffect);
			}else{
				gridPaint.setPathEffect(fineDashEffect);
			}

			// vertical line within the upper section [!except the first]
			canvas.drawLine((x * columnWidth) + leftPadding, topPadding, (x * columnWidth) + leftPadding, priceAreaBottom, gridPaint);
		}
	}

	private void drawHorizontalGrid(Canvas canvas, int h, int w, float rowHeight) {
        Paint gridPaint = new Paint();
        
        // Inner horizontals at one, two and three rows below gridTop. The middle one, halfway down
        // the price box, is thicker and uses the theme color; the lower box gets no inner lines.
        for (int y = 1; y <= 3; y++) {
            if(y == 2){
                gridPaint.setStrokeWidth(2);
                // The color is read from the skin manager on each draw, so a theme change shows on
                // the next redraw.
                int color = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
                gridPaint.setColor(color);
            }else{
                gridPaint.setStrokeWidth(1);
                gridPaint.setColor(Color.GRAY);
            }
            // horizontal line [!except top]
            canvas.drawLine(leftPadding, gridTop + (y * rowHeight), w - rightPadding, gridTop + (y * rowHeight), gridPaint);
        }
	}

	// Write the session time labels along the bottom of the price area
	private void drawTimeLabels(Canvas canvas) {
		Paint labelPaint = new Paint();
		labelPaint.setColor(Color.GRAY);
		labelPaint.setTextSize(textSize);
		labelPaint.setAntiAlias(true);
		// Text height runs from ascent to descent. For example, with band 40, textHeight 26 and
		// textSize 22, padding is 7 and the baseline sits 29 pixels below priceAreaBottom.
		float textHeight = getTextHeight(labelPaint);
		float padding = (labelBandHeight - textHeight)/2;
        float baseHeight = priceAreaBottom + padding + textSize;
        String left = "09:30",middle = "11:30",right = "15:00";
		// The left label starts at the left edge, the middle one is centered on midX, and the
		// right one ends flush at leftPadding plus four columns, which is the right edge.
		canvas.drawText(left, leftPadding+1, baseHeight, labelPaint);
		canvas.drawText(middle, leftPadding + columnWidth * 2 - measureTextWidth(labelPaint,middle)/2, baseHeight, labelPaint);
		canvas.drawText(right, leftPadding + columnWidth * 4 - measureTextWidth(labelPaint,right) , baseHeight, labelPaint);
	}

    public float measureTextWidth(Paint labelPaint,String str){
        return labelPaint.measureText(str);
    }

	/**
	 * ascent is negative, so the difference is the full positive line height.
	 */
	public float getTextHeight(Paint paint){
		Paint.FontMetrics fm = paint.getFontMetrics();
		return  (fm.descent - fm.ascent) ;
	}
}
