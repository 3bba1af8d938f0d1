/*
 * Turns a selected market tab into a quote-list request. Each request method casts the tab object
 * to StockItem, parses its id as an int, and picks a function number and a market/type pair from
 * StockMarketConfig. It then sends request 17 through sendMarketRequest or request 24 through
 * sendBoardRequest on the app's shared mHqNet, with handler set as the reply target. Finally it
 * records the selection on the activity with saveSelection.
 */
package com.sellalia.stockmarket;

import android.content.Context;

import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.bean.AlertRequest;
import com.sellalia.common.net.HqRequests;
import com.sellalia.utils.ActivityDataHelper;
import com.sellalia.utils.Logger;

/**
 * 根据大导航和二级标题，去请求股票行情数据
 */
public class MarketRequester {
	public static final String TAG = MarketRequester.class.getSimpleName();
	/**
	 * Application singleton whose mHqNet carries every request; each send first points it at
	 * handler.
	 */
	public QlMobileApp app;
	Context context;
	public ActivityDataHelper handler;//查询结果回调
	/**
	 * Receives the last selection through saveSelection.
	 */
	StockMarketActivity activity;
	public MarketRequester(Context context,ActivityDataHelper dataHelper,StockMarketActivity stockMarketActivity) {
		this.context = context;
		app = QlMobileApp.getInstance();
		this.handler = dataHelper;
		this.activity = stockMarketActivity;
	}
	
	/**@desc
	 * 请求沪深行情数据
	 */
	public void requestStock(Object tabObj, int tabPosition, int start, int num){
		// tabObj must be a StockItem whose id is a decimal integer; otherwise the cast or parseInt
		// throws before anything is sent.
		StockItem _selectTab = (StockItem)tabObj;
		int[] _types = StockMarketConfig.getSortMarketAndStockType(Integer.parseInt(_selectTab.getId()));
		
		// Element 0 goes out as the market byte and element 1 as the stock type, while tabPosition
		// becomes the sort order.
		int _sortType = _types[0];
		int _stockType = _types[1];
		
		Logger.debug(TAG, "沪深RequestStockInfo-->二级标题:"+_selectTab.getTitle() + " id:"+_selectTab.getId());
		//发送请求
		sendMarketRequest(_sortType, _stockType, tabPosition, start, num,1001);
		
		//记录最后一次请求的信息
		saveSelection(_selectTab, tabPosition, start, num);
	}
	
	/**@desc
	 * 指数行情请求
	 */
	public void requestIndex(Object tabObj,int tabPosition,int start,int num){
		Logger.debug(TAG, "指数RequestZS-->二级标题:无");
		// Market 101, type 2 and field set 1006 are fixed here. The tab only feeds saveSelection,
		// yet tabObj must still be a StockItem.
		sendMarketRequest(101, 2, tabPosition, start, num, 1006);
		saveSelection((StockItem)tabObj, tabPosition, start, num);
	}
	/**@desc
	 * 板块ID请求
	 */
	public void requestBlock(Object tabObj, int tabPosition, int start, int num){
		StockItem _selectTab = (StockItem)tabObj;
		
		int tabID = Integer.parseInt(_selectTab.getId());
		// The tab id is sent directly as the type under market 9, e.g. id "12" gives type 12. Ids
		// above 127 wrap when cast to byte.
		int _stockType = tabID;
		app.mHqNet.setHandler(handler);
		AlertRequest request = new AlertRequest();
		request.market = (byte)9;
		request.type = (byte)_stockType;
		request.order = (byte)tabPosition;
		request.start = (short)start;
		request.count = (short)num;
		
		// loadHqConfig fills StockMarketConfig's static pushFields and fixFields, so they must be
		// read right after it, before another load replaces them.
		StockMarketConfig.loadHqConfig(1004);
		byte[] pushFields = StockMarketConfig.pushFields;
		byte[] fixFields = StockMarketConfig.fixFields;
		
		Logger.debug(TAG, "板块requestBK-->二级标题:"+_selectTab.getTitle() + " id:"+_selectTab.getId());
		// Built inline rather than through sendMarketRequest, but it sends the same request 17,
		// here with field set 1004.
		HqRequests.requestStockList(app.mHqNet, request, 17, pushFields, fixFields);
		
		//记录最后一次请求的信息
		saveSelection(_selectTab, tabPosition, start, num);
	}
	
	/**@desc
	 * 港股行情请求
	 */
	public void requestHk(Object tabObj,int tabPosition,int start,int num){
		StockItem _selectTab = (StockItem)tabObj;
		
		int indexID = Integer.parseInt(_selectTab.getId());
		
		int _funcNo;
		// Id 14 uses field set 1006; every other id uses 1001.
		if(indexID == 14){
			_funcNo = 1006;			
		}else{
			_funcNo = 1001;
		}
		
		int[] _types = StockMarketConfig.getSortMarketAndStockType(indexID);
		
		int _sortType = _types[0];
		int _stockType = _types[1];
		
		Logger.debug(TAG, "港股requestHK-->二级标题:"+_selectTab.getTitle() + " id:"+_selectTab.getId());
		//发送请求
		if(indexID == 19 || indexID == 20){//板块请求(24)
			// Ids 19 and 20 send a board request (24), keyed by the code StockMarketConfig maps
			// them to, instead of request 17.
			String board_id = StockMarketConfig.getStockCodeByType(indexID);
			sendBoardRequest(board_id,tabPosition,start,num);
			
		}else{
			sendMarketRequest(_sortType, _stockType, tabPosition, start, num,_funcNo);
		}
		
		//记录最后一次请求的信息
		saveSelection(_selectTab, tabPosition, start, num);
		
	}
	
	/**@desc
	 * 期货行情请求
	 */
	public void requestFutures(Object tabObj,int tabPosition,int start,int num){
		StockItem _selectTab = (StockItem)tabObj;
		
		int tabID = Integer.parseInt(_selectTab.getId());
		
		int _funcNo;
		// Ids 30 and 43 map to 1007, 31 to 33 map to 1008, 34 to 40 map to 1011, and any other id
		// maps to 0. For example, id "35" loads field set 1011.
		if(tabID == 30 || tabID == 43){
			_funcNo = 1007;			
		}else if(tabID == 31 || tabID == 32 || tabID == 33){
			_funcNo = 1008;
		}else if(tabID == 34
				|| tabID == 35
				|| tabID == 36
				|| tabID == 37
				|| tabID == 38
				|| tabID == 39
				|| tabID == 40){
			_funcNo = 1011;
		}else{			
			_funcNo = 0;
		}
		
		// Futures use getMarketAndStockType, not the sort lookup used by the stock, Hong Kong and
		// US tabs.
		int[] _types = StockMarketConfig.getMarketAndStockType(tabID);
		
		int _sortType = _types[0];
		int _stockType = _types[1];
		
		Logger.debug(TAG, "期货requestQH-->二级标题:"+_selectTab.getTitle() + " id:"+_selectTab.getId());
		//发送请求
		sendMarketRequest(_sortType, _stockType, tabPosition, start, num,_funcNo);
		
		//记录最后一次请求的信息
		saveSelection(_selectTab, tabPosition, start, num);
		
	}
	/**@desc
	 * 全球期货
	 */
	public void requestGlobalFutures(Object tabObj,int tabPosition,int start,int num){
		StockItem _selectTab = (StockItem)tabObj;
		
		int indexID = Integer.parseInt(_selectTab.getId());
		
		int _funcNo;
		// Id 41 uses field set 1009 and any other id uses 1010; the pair comes from
		// getSortAndMarketByType.
		if(indexID == 41){
			_funcNo = 1009;			
		}else{
			_funcNo = 1010;
		}
				
		int[] _types = StockMarketConfig.getSortAndMarketByType(indexID);
		
		int _sortType = _types[0];
		int _stockType = _types[1];
		
		Logger.debug(TAG, "全球市场requestQQSC-->二级标题:"+_selectTab.getTitle() + " id:"+_selectTab.getId());
		//发送请求
		sendMarketRequest(_sortType, _stockType, tabPosition, start, num,_funcNo);
		
		//记录最后一次请求的信息
		saveSelection(_selectTab, tabPosition, start, num);
	}
	
	/**@desc
	 * 美股行情请求
	 */
	public void requestUsStock(Object tabObj,int tabPosition,int start,int num){
		// Follows the same path as requestStock: the sort lookup and field set 1001.
		StockItem _selectTab = (StockItem)tabObj;
		
		int[] _types = StockMarketConfig.getSortMarketAndStockType(Integer.parseInt(_selectTab.getId()));
		
		int _sortType = _types[0];
		int _stockType = _types[1];
		
		Logger.debug(TAG, "美股requestUS-->二级标题:"+_selectTab.getTitle() + " id:"+_selectTab.getId());
		//发送请求
		sendMarketRequest(_sortType, _stockType, tabPosition, start, num,1001);
		
		//记录最后一次请求的信息
		saveSelection(_selectTab, tabPosition, start, num);
	}
	
	/**
	 * Stores the tab, tabPosition as currentMarket, start as the activity's tabPosition and num as
	 * loadedCount. Each requestX method calls it after sending.
	 */
	private void saveSelection(StockItem _selectTab, int tabPosition, int start, int num) {
		activity.selectedMarket = _selectTab;
		activity.currentMarket = tabPosition;
		activity.tabPosition = start;
		activity.loadedCount = num;
	}
	
	/**
	 * @desc:Request17 按市场和类型请求行情列表
	 */
	public void sendMarketRequest(int market,int stockType,int sortType,int start,int num,int funcNo){
		Logger.debug(TAG, "Request17--->market"+market+",stocktype = "+stockType+", sorttype = "+sortType+", start = "+start+", num = "+num);

		// SearchPopup.init points the same connection at its own handler, so the handler is set
		// again before each send.
		app.mHqNet.setHandler(handler);
		AlertRequest request = new AlertRequest();
		// These are narrowing casts: market 200 is sent as -56, and a start or num above 32767
		// wraps as a short.
		request.market = (byte)market;
		request.type = (byte)stockType;
		request.order = (byte)sortType;
		request.start = (short)start;
		request.count = (short)num;
		
		// The static field arrays are filled by this call and read on the next two lines, so the
		// call must come first.
		StockMarketConfig.loadHqConfig(funcNo);
		byte[] pushFields = StockMarketConfig.pushFields;
		byte[] fixFields = StockMarketConfig.fixFields;
		
		HqRequests.requestStockList(app.mHqNet, request, 17, pushFields, fixFields);		
	}

	public void sendBoardRequest(String board_id,int sortType,int start,int num){
		Logger.debug(TAG, "Request24--->"+" mBoardID"+board_id+
				"sorttype = "+sortType+", start = "+
				start+", num = "+num);
		
		app.mHqNet.setHandler(handler);

		// Only fixFields are used for boards, loaded from field set 1005.
		StockMarketConfig.loadHqConfig(1005);//(24)
		byte[] fixFields = StockMarketConfig.fixFields;		

		HqRequests.requestBoardList(app.mHqNet, board_id, sortType, 1, start, num, fixFields);
	}	
	
	
	
}
