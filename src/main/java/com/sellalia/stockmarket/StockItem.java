/*
 * Data for one market tab: a title, an id held as a decimal string that MarketRequester parses to
 * choose a request, colorState read by SubtitleAdapter, and extra.
 */
package com.sellalia.stockmarket;

public class StockItem {
	String title;//标题
	String id;//编号
	int colorState;//0:文字黑色,1:文字红色
	String extra;//扩展信息
	
	public String getExtra() {
		return extra;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getColorState() {
		return colorState;
	}
	public void setColorState(int colorState) {
		this.colorState = colorState;
	}
}
