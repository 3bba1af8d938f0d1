/*
 * Lays a floating info popup over a TrendView. The two-argument constructor builds the chart, a
 * translucent popup holding a non-interactive ListView fed by PopupAdapter, and a
 * TrendMoveListener on the chart. setRealStock stores the quote's base price, precision and volume
 * unit and passes a StockInfo copy to the chart. refreshPopup then reads the chart's selected
 * point and rebuilds the popup rows from those stored values.
 */
package com.sellalia.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.CellValue;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.bean.TrendPoint;
import com.sellalia.common.bean.TrendData;
import com.sellalia.utils.AmountFormatter;
import com.sellalia.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

public class TrendLayout extends FrameLayout {
	/**
	 * These package-private fields are read by refreshPopup but never written in this class.
	 */
	TrendPoint selectedPoint;
	int halfWidth; // 中点
	int topMargin; // 上方距离
	float scrollOffset = 0;
	boolean popupVisible = false; // 可见

	private boolean isIndexType; // 是否指数
	/**
	 * volumeUnit starts at 1, so open interest is divided by 1 until a quote arrives.
	 */
	private int baseValue, precision, volumeUnit = 1; // 基准、精度、单位
	private TrendView trendView;
	private FrameLayout.LayoutParams popupLayoutParams;
	private LinearLayout popupContainer;
	private TypedListAdapter<TrendItem> popupAdapter;
	private List<TrendItem> items = new ArrayList<TrendItem>();
	private Context context;

	public TrendLayout(Context context) {
		super(context);
		this.context = context;
	}

	public TrendLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;

		trendView = new TrendView(context);
		addView(trendView);

		popupContainer = new LinearLayout(context);
		popupContainer.removeAllViews();
		popupContainer.setOrientation(LinearLayout.VERTICAL);
		int popupWidth = (int) context.getResources().getDimension(R.dimen.popupinfo_width);
		popupLayoutParams = new FrameLayout.LayoutParams(popupWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
		popupContainer.setLayoutParams(popupLayoutParams);

		// Configure listview not enabled for selection, no separators.
		ListView listview = new ListView(context);
		// With no dividers and the list disabled, rows only show data and do not react to touches.
		listview.setDividerHeight(0);
		listview.setEnabled(false);
		popupAdapter = new PopupAdapter(
				this
				, context, R.layout.ql_view_trend_popup);

		listview.setAdapter(popupAdapter);

		popupContainer.addView(listview);
		popupContainer.setBackgroundColor( Color.BLACK); // popup背景色
		// An alpha of 200 out of 255 leaves the black background about 78% opaque.
		popupContainer.getBackground().setAlpha(200);
		// The popup stays hidden until refreshPopup applies popupVisible.
		popupContainer.setVisibility(GONE);
		addView(popupContainer);

		// MoveListener used for popup.
		trendView.setOnMoveListener(new TrendMoveListener(this));
	}

	public void setTrendData(TrendData data, int base) {
		if (trendView != null)
			trendView.setTrendData(data, base);
	}

	public void setRealStock(QuoteInfo stock) {
		if (trendView != null && stock != null) {
			isIndexType = stock.type == 1 || stock.type == 2;
			// Index types (type 1 or 2) measure change against preClose, all others against
			// preSettle.
			baseValue = isIndexType ? stock.preClose : stock.preSettle;
			precision = stock.priceDecimals;
			// The unit is narrowed to short before it is stored as an int.
			volumeUnit = stock.volumeUnit.shortValue();
			trendView.setRealStock(toStockInfo(stock));
		}
	}

	/** The quote fields the trend chart reads. */
	private static com.sellalia.common.bean.StockInfo toStockInfo(QuoteInfo stock) {
		// Field names differ between the two beans, for example averagePrice becomes avgPrice and
		// amount becomes totalAmount.
		com.sellalia.common.bean.StockInfo info = new com.sellalia.common.bean.StockInfo();
		info.market = stock.market;
		info.decimals = stock.priceDecimals;
		info.time = stock.time;
		info.high = stock.high;
		info.low = stock.low;
		info.lastPrice = stock.lastPrice;
		info.avgPrice = stock.averagePrice;
		info.preClose = stock.preClose;
		info.settlePrice = stock.settlePrice;
		info.totalVolume = stock.totalVolume;
		info.totalAmount = stock.amount;
		info.openInterest = stock.openInterest;
		info.volumeUnit = stock.volumeUnit;
		return info;
	}

	public void refreshPopup() {
		// Does nothing until both trendView and selectedPoint are set.
		if (trendView != null && selectedPoint != null) {
			popupContainer.setVisibility(popupVisible ? VISIBLE : GONE);
			popupLayoutParams.setMargins(0, topMargin, 0, 0);
			// The popup goes to the side opposite the touch so it does not cover the selected
			// point. With halfWidth 540 and scrollOffset 700 it docks LEFT; at 300 it docks RIGHT.
			if (scrollOffset > halfWidth) {
				popupLayoutParams.gravity = android.view.Gravity.LEFT;
			} else {
				popupLayoutParams.gravity = android.view.Gravity.RIGHT;
			}
			// The params are set again so that changes to margin and gravity take effect.
			popupContainer.setLayoutParams(popupLayoutParams);

			// The shared list is cleared so rows do not pile up over refreshes.
			items.clear();

			// Values come from the chart's own selectedPoint, while this class's field only gates
			// the refresh above.
			CellValue cellTime = new CellValue(trendView.selectedPoint.time, Color.WHITE);
			CellValue cellPrice = PriceFormatter.formatPrice(context, trendView.selectedPoint.price, baseValue, precision, precision);
			// The average price passes 4 where the price row passes precision in the same argument
			// position.
			CellValue cellAvg = PriceFormatter.formatPrice(context, trendView.selectedPoint.avgPrice, baseValue, 4, precision);
			CellValue cellVolume = new CellValue(AmountFormatter.formatVolume(trendView.selectedPoint.volume, 1), Color.YELLOW);
			CellValue cellUpDown = PriceFormatter.getRangeCell(context,trendView.selectedPoint.price, baseValue);
			CellValue cellUpPrice = PriceFormatter.getChangeCell(context,trendView.selectedPoint.price, baseValue, precision, precision);

			items.add(new TrendItem(this, "时间", cellTime));
			items.add(new TrendItem(this, "最新", cellPrice));
			items.add(new TrendItem(this, "均价", cellAvg));

			// Index quotes get six rows, ending with range, volume and amount, where amount is
			// formatted with 100 instead of 1. Other quotes get seven rows: change, range, volume,
			// and open interest divided by volumeUnit.
			if (isIndexType) {
				CellValue cellAmount = new CellValue(AmountFormatter.formatVolume(trendView.selectedPoint.amount, 100), Color.YELLOW);
				items.add(new TrendItem(this, "幅度", cellUpDown));
				items.add(new TrendItem(this, "总量", cellVolume));
				items.add(new TrendItem(this, "金额", cellAmount));
			} else {
				CellValue cellHolding = new CellValue(AmountFormatter.formatVolume(trendView.selectedPoint.openInterest / volumeUnit, 1), Color.YELLOW);
				items.add(new TrendItem(this, "涨跌", cellUpPrice));
				items.add(new TrendItem(this, "幅度", cellUpDown));
				items.add(new TrendItem(this, "总量", cellVolume));
				items.add(new TrendItem(this, "持仓", cellHolding));
			}

			// The adapter gets the rebuilt list in one call, replacing all earlier rows.
			popupAdapter.replaceAll(items);
		}
	}

}
