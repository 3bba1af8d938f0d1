/*
 * Shows a T-shaped quote board for one underlying taken from qlApp.mTMenu.items: a header row with
 * that underlying's quote, a scrollable list fed to TxbjAdapter, and three tabs with a moving
 * cursor. requestKline and requestCategory send requests through qlApp.mHqNet with dataHelper as
 * handler, and onMessage applies QuoteInfo replies to the header and OptionListResponse stocks to
 * the adapter. Horizontal scroll views join left and right lists, so testScroll can move every
 * other view in step, mirroring the opposite side around mContentWidth. The first what-100 list
 * reply centres the list once and reveals the content a second later. Each later resume re-reads
 * the saved underlying code and reloads through MTxbjLoadTask.
 */
package com.sellalia.hq.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TxbjAdapter;
import com.sellalia.common.base.BaseActivity;
import com.sellalia.common.bean.CellValue;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.MenuItem;
import com.sellalia.common.bean.OptionListResponse;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.net.HqRequests;
import com.sellalia.common.view.MCHScrollView;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PrefsUtils;
import com.sellalia.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * T型报价页
 */

public class MTxbjActivity extends BaseActivity implements OnClickListener{
	
	/**
	 * Log tag for this class; onMessage logs every message's what and arg1 under it.
	 */
	static final String TAG = MTxbjActivity.class.getSimpleName();
	private RadioGroup rg_qqbd ;
	
	private TextView tv_back;
	TextView tv_month;
	TextView tv_title;
	TextView tv_zxj;	//最新价字
	TextView tv_rgu;
	TextView tv_rgou;
	private TextView tv_nowPrice;
	private TextView tv_zd;
	private TextView tv_fd;
	private TextView tv_name;
	ImageView cursor_img;
	
	MCHScrollView scrollLeft;
	private MCHScrollView scrollRight;
	ListView lvGrid;
	LinearLayout llLeft;
	LinearLayout llRight;
	private LinearLayout llEntry;
	private LinearLayout llContent;
	private ProgressBar progressBar;
	

	/**
	 * onMessage calls setData and getView on it, so it must be set before the first list reply
	 * arrives.
	 */
	TxbjAdapter adapter;
	/**
	 * The view currently scrolling; testScroll compares each registered view to it by reference,
	 * both to skip it and to decide which side leads.
	 */
	public  HorizontalScrollView horizontalScrollView;
	private int cursor_offset = 0 ; //移动图片的偏移量 
	int cursor_width;  // 移动图片宽度
	//导航定义
	private String[] mTitles=new String[]{"T型报价","认购期权","认沽期权"};
	int tabIndex =0;
	private boolean isFirstLoad = true;//第一次加载完期权列表后做一次滚屏定位，然后设置为false
	/**
	 * Views added through registerScrollView(view, true); testScroll moves them to the same x when
	 * a left view leads and to mContentWidth minus x when a right view leads.
	 */
	public List<MCHScrollView> leftScrollView = new ArrayList<MCHScrollView>();
	public List<MCHScrollView> rightScrollView = new ArrayList<MCHScrollView>();
	
	protected List<TextView> scrollTitles = new ArrayList<TextView>();
	
	int cMenu_index = 0; //当前所选标的证券位置
	int cDate_index = 0; // 当前所选月份位置
	
	int visible_count = 0; //可见Item行数
	
	public List<QuoteInfo> mStockInfos = new ArrayList<QuoteInfo>();
	
	
	/**
	 * Read in loadData from spUtils.getTxbjFields, the list TxbjFiledManageActivity reorders and
	 * saves; its size goes to TableLayoutListener and the list itself goes with every
	 * requestCategory call.
	 */
	List<Integer> selectedMonth;
	/**
	 * Width that testScroll mirrors the opposite side around; see the worked example there.
	 */
	public int mContentWidth = 0;
	
	/**
	 * Latest header QuoteInfo; the ll_entry click opens the detail screen only after this is
	 * non-null.
	 */
	QuoteInfo mStockInfo;
	
	private int inTimes = 0;
	int popItemIndex = 0;
	int headVisibility = 0;
	int lastPosition; // 标题列可用宽度
	private int sidePanel;
	private boolean isNarrow;
	/**
	 * Built by showDatePopup but shown only from onClick on tv_month, so a tap before the first
	 * build does nothing.
	 */
	PopupWindow datePopup ;
	/**
	 * Set by onResume before a reload so the next what-100 list reply keeps the current tab
	 * instead of checking the first one; that reply clears it again.
	 */
	private boolean isReSet = false;
	private OnLongClickListener longClick = new MTxbjLongClickListener(this);
	/**
	 * 滚动事件监听
	 */
	AbsListView.OnScrollListener listener = new ScrollSyncListener(this);
	
	private RadioGroup.OnCheckedChangeListener tabCheckedListener = new TabCheckedListener(this);

	// 供同包的监听器调用私有方法
	static void startSubMain(MTxbjActivity activity, int subIndex, QuoteInfo quoteInfo) {
		activity.openSubMain(subIndex, quoteInfo);
	}

	static String getMonthName(MTxbjActivity activity, int date) {
		return activity.monthName(date);
	}

	static void buildDatePopup(MTxbjActivity activity, int popTag) {
		activity.showDatePopup(popTag);
	}

	/**
	 *  同步左右两侧横向滚动
	 */
	public void testScroll(int l , int t,int oldl, int oldt) {
		// Records the leading view's position and sets scrollEnable to false; nothing in this
		// method sets it back.
		scrollX = l ;
		scrollY = t ;
		
		scrollEnable = false;
		
		// Checks by reference whether the leading view is a left view; a view found in neither
		// list is handled as a right view.
		boolean hasLeft = false;
		Iterator<MCHScrollView> iterator = leftScrollView.iterator();
		while(iterator.hasNext()) {
			MCHScrollView value = iterator.next();
			if(horizontalScrollView == value){
				hasLeft = true;
				break;
			}
		}
		
		leftScroll = hasLeft;
		
		
		// Left views follow x directly and right views mirror it: with mContentWidth 600 and l
		// 100, other left views go to 100 and right views to 500. The else branch does the same
		// with the sides swapped, and t passes through unchanged.
		if(leftScroll){//横滚左边								
			for(MCHScrollView scrollView :leftScrollView ){
				if(horizontalScrollView != scrollView)
					scrollView.smoothScrollTo(l, t);
			}	
			for(MCHScrollView scrollView :rightScrollView ){
				if(horizontalScrollView != scrollView)
					scrollView.smoothScrollTo(
								mContentWidth - l , t);
			}
			
		}else{
			for(MCHScrollView scrollView :rightScrollView ){
				if(horizontalScrollView != scrollView)
					scrollView.smoothScrollTo(l, t);
			}
			for(MCHScrollView scrollView :leftScrollView ){
				if(horizontalScrollView != scrollView)
					scrollView.smoothScrollTo(mContentWidth - l, t);
			}
		}			
		
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_mtxbj);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	int scrollX;
	int scrollY;
	boolean mLeftScrollLock = true;
	boolean scrollEnable = true;
	boolean verticalScrollLock = false;
	boolean leftScroll = false;
	@Override
	protected void initListeners() {
		tv_back = (TextView) this.findViewById(R.id.tv_back);
		lvGrid = (ListView) this.findViewById(R.id.lv_grid);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_month = (TextView) this.findViewById(R.id.tv_month);
		llEntry = (LinearLayout) this.findViewById(R.id.ll_entry);
		// 顶部
		tv_nowPrice = (TextView) this.findViewById(R.id.tv_nowPrice);
		tv_zd = (TextView) this.findViewById(R.id.tv_zd);
		tv_fd = (TextView) this.findViewById(R.id.tv_fd);
		tv_name = (TextView) this.findViewById(R.id.tv_name);
		
		progressBar =  (ProgressBar) this.findViewById(R.id.progressBar);
		llContent = (LinearLayout) this.findViewById(R.id.ll_content);//标题、listview
		// 内容listview
		scrollLeft = (MCHScrollView) this.findViewById(R.id.item_scroll_left);
		scrollRight = (MCHScrollView) this.findViewById(R.id.item_scroll_right);
		// 标题
		tv_zxj = (TextView) this.findViewById(R.id.tv_zxj);
		llLeft = (LinearLayout) findViewById(R.id.ll_left);
		llRight = (LinearLayout) findViewById(R.id.ll_right);
		rg_qqbd = (RadioGroup) this.findViewById(R.id.rg_qqbd);
		
		cursor_img = (ImageView) this.findViewById(R.id.cursor);//移动游标
			
		tv_rgu = (TextView) this.findViewById(R.id.tv_rgu);
		tv_rgou = (TextView) this.findViewById(R.id.tv_rgou);
		
		initRadioGroup();
		
	}

	@Override
	@SuppressLint("NewApi")
	protected void loadData() {
		//定义横屏还是竖屏
		if(screenWidth > screenHeight){
			// Landscape (width greater than height) hides the header with GONE and sets sidePanel
			// 0; portrait, including a square screen, uses INVISIBLE, sidePanel 1 and isNarrow
			// true.
			sidePanel = 0;
			headVisibility = View.GONE;
			isNarrow = false;
		}else{
			sidePanel = 1;
			headVisibility = View.INVISIBLE;
			isNarrow = true;
		}
		
		// Puts scrollRight into the right-hand list so testScroll moves it with the other right
		// views.
		rightScrollView.add(scrollRight);
		
		// tv_zxj becomes the first entry of scrollTitles.
		registerTitle(tv_zxj);

		Intent intent = getIntent();
		// Index into qlApp.mTMenu.items. It falls back to 0 when the extra is absent.
		cMenu_index = intent.getIntExtra("sub_index", 0);

		selectedMonth = qlApp.spUtils.getTxbjFields();
		final int selectedMonthSize = selectedMonth.size();
		// The listener gets the field count as read here, and it fires on a layout pass, when view
		// sizes are known.
		tv_zxj.getViewTreeObserver().addOnGlobalLayoutListener(new TableLayoutListener(this, selectedMonthSize));
		
	}


	/**
	 * Adds one RadioButton per entry of mTitles with the loop index as view id, so a checked id
	 * equals its tab index, then checks the button at tabIndex.
	 */
	private void initRadioGroup() {
		ColorStateList colorList = SkinManager.getInstance().getColorStateList(R.color.text_main_red_selector);
		for(int i = 0 ;i < mTitles.length;i++){
			RadioButton tabButton = new RadioButton(context);
			tabButton.setId(i);
			//去掉前面的小点
			tabButton.setButtonDrawable(android.R.color.transparent);
			tabButton.setGravity(Gravity.CENTER);
			tabButton.setText(mTitles[i]);
			tabButton.setTextColor(colorList);
			tabButton.setTextSize(16);

			// Each tab gets an equal share of screenWidth by integer division, e.g. 1080 px over 3
			// titles is 360 px, the same width updateCursor uses.
			rg_qqbd.addView(tabButton,screenWidth/mTitles.length,LayoutParams.MATCH_PARENT);
		}

		// getChildAt returns null past the last child, which the instanceof test also filters out.
		View child = rg_qqbd.getChildAt(tabIndex);
		if (child instanceof RadioButton) {
			((RadioButton) child).setChecked(true);
		}

	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void findViews() {
		// Uses fields assigned in initListeners, so that method must run first or these calls
		// throw NullPointerException.
		tv_back.setOnClickListener(this);
		tv_month.setOnClickListener(this);
		llEntry.setOnClickListener(this);
		llEntry.setOnLongClickListener(longClick);
		rg_qqbd.setOnCheckedChangeListener(tabCheckedListener);// 设置tabs点击事件
	}


	@Override
	protected void setupWindow() {

	}

	@Override
	protected void onMessage(Message msg) {
		Logger.debug(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
		// Codes 100 and 101 both send an arg1 10 QuoteInfo to the header; only 100 resets the tab
		// and does the first-load scroll for lists, and 1234 is the delayed message that reveals
		// the content.
		switch (msg.what) {
			case 100:
				if (msg.arg1 == 10 ) {
					if (msg.obj instanceof QuoteInfo) {
						// 刷新顶部行
						mStockInfo = (QuoteInfo) msg.obj;
						updateHeadView(mStockInfo);
					}
				} else if (msg.arg1 == 27) {
					// 期权代码
					if (msg.obj instanceof  OptionListResponse){
						OptionListResponse optionListResponse = (OptionListResponse) msg.obj;
						
						if (!isReSet) {
							View view = rg_qqbd.getChildAt(0);
							if (view instanceof RadioButton) {
								((RadioButton) view).setChecked(true);
							}
						}
						isReSet=false;
						adapter.setData(optionListResponse.stocks);
						
						// Runs once: for each stock with optionType 0 and strikeFlag 'H' it
						// measures one adapter row and moves the list so row i/2 sits near the
						// middle; with several matches the last one sets the final position.
						if (isFirstLoad) {
							for (int i = 0; i < optionListResponse.stocks.size(); i++) {
								if (optionListResponse.stocks.get(i).optionType == 0 && optionListResponse.stocks.get(i).strikeFlag=='H') {
									// measure(0, 0) passes UNSPECIFIED specs, so the detached row
									// reports its natural height.
									View listItem = adapter.getView(0, null, lvGrid);
									listItem.measure(0, 0);
									int cHeight = lvGrid.getHeight();
									int mItemHeight = listItem.getMeasuredHeight();
									// Rows that fit, rounded up: a 1000 px list with 90 px rows
									// gives ceil(11.1) = 12, and a match at i = 40 then selects
									// 40/2 - 12/2 = 14.
									visible_count = (int) Math.ceil(cHeight * 1.0 / mItemHeight);
									lvGrid.setSelection(i/2-visible_count/2);
								}
							}

							isFirstLoad = false;

						
							// The content stays hidden behind the progress bar until this message
							// returns one second later and case 1234 swaps their visibility.
							dataHelper.sendEmptyMessageDelayed(1234, 1000);
						}
					}
					
				}
	
				break;
			case 101:
				if (msg.arg1 == 10) {
					if (msg.obj instanceof QuoteInfo) {
						// 刷新顶部行
						mStockInfo = (QuoteInfo) msg.obj;
						updateHeadView(mStockInfo);
					}
				} else if (msg.arg1 == 27) {
					// 期权代码
					if(msg.obj instanceof OptionListResponse){
						OptionListResponse response = (OptionListResponse)msg.obj;
						adapter.setData(response.stocks);	
						
					}
					
					
				}
				break;
			case 1234:
				llContent.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				
				break;
			default:
				break;
		}
	}
	

	/**
	 * Each call starts a new MTxbjLoadTask; onResume uses it to reload once the first list has
	 * loaded.
	 */
	final void loadData2(){
		MTxbjLoadTask loadTask = new MTxbjLoadTask(this);
		loadTask.execute();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Skipped while isFirstLoad is still true; after the first list reply, every resume
		// re-resolves the saved code and reloads.
		if(!isFirstLoad){
			isReSet = true;
			
	    	// findMenuIndex leaves cMenu_index as it was when no menu item has this code.
	    	final String mTxbjMenu = qlApp.spUtils.getString("TXbj_title_zqdm");
	    	//找到对应存的位置
	    	findMenuIndex(mTxbjMenu);		
			loadData2();
		}
	}
	
    final void findMenuIndex(String name) {
        int i = 0;
        for (MenuItem menuItem : qlApp.mTMenu.items) {
            // TextUtils.equals treats two nulls as equal, and the loop does not stop at a match,
            // so with duplicate codes the last index wins.
            if (TextUtils.equals(name, menuItem.code)) {
                cMenu_index = i;
            }
            i++;
        }
    }
	
	
	
	// 当点击事件
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_back) {
			finish();
		} else if (id == R.id.tv_month) {
			// Toggles the month popup and ignores the tap while showDatePopup has not built it;
			// ll_entry opens sub-index 2 only once a header quote has arrived.
			if (datePopup != null && datePopup.isShowing()) {
				datePopup.dismiss();
			} else if (datePopup != null) {
				datePopup.showAsDropDown(tv_month);
			}
		} else if (id == R.id.ll_entry && mStockInfo != null) {
			openSubMain(2,mStockInfo);
		}
	}
	
	/**
	 * 更新头部
	 */
	private void updateHeadView(QuoteInfo stockInfo) {
		//最新价
		CellValue cell = PriceFormatter.formatPrice(context,stockInfo.lastPrice, stockInfo.preClose,stockInfo.priceDecimals,stockInfo.priceDecimals);
		// The last price is formatted against preClose, which also picks its color; change uses
		// the quote's own decimal count, while changeRate is fixed at two decimals with a percent
		// sign appended.
		tv_nowPrice.setText(cell.text);
		tv_nowPrice.setTextColor(cell.color);
		//涨跌
		cell = PriceFormatter.getValueCell(context, stockInfo.change,stockInfo.priceDecimals,stockInfo.priceDecimals, true);
		tv_zd.setText(cell.text);
		tv_zd.setTextColor(cell.color);
		//幅度
		cell = PriceFormatter.getValueCell(context, stockInfo.changeRate,2, 2, true);
		tv_fd.setText(cell.text + "%");
		tv_fd.setTextColor(cell.color);
		//名称
		tv_name.setText(qlApp.mTMenu.items.get(cMenu_index).name);
	}
	
	
	/**
	 * 创建月份选择弹出窗口
	 * 
	 * @param popTag 标的证券位置
	 */
	private void showDatePopup(int popTag) {
		// 隐藏弹出窗口
		if (datePopup != null && datePopup.isShowing()) {
			// An open popup is dismissed before datePopup is replaced, so the old window does not
			// stay on screen.
			datePopup.dismiss();
		} 
		// 创建根布局
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundResource(R.color.bg_red);
		
		LayoutParams layoutParams ;
		
		// Row position within the dates list, handed to each row's MenuItemClickListener.
		int cDate_index_pop = 0;
		
		// One centred white row per date of the item at popTag, labelled by monthName.
		for(Integer type : qlApp.mTMenu.items.get(popTag).dates){
			TextView textView = new TextView(this);
			textView.setPadding(0, 15, 0, 15);
			textView.setGravity(Gravity.CENTER);
			textView.setText(monthName(type));
			textView.setTextSize(16);
			textView.setTextColor(getResources().getColor(android.R.color.white));
			textView.setOnClickListener(new MenuItemClickListener(this,cDate_index_pop));
			root.addView(textView);
			
			//加分割线
			if (cDate_index_pop < qlApp.mTMenu.items.get(popTag).dates.size() - 1) {
				LinearLayout lineView = new LinearLayout(this);
				layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,DensityUtils.dip2px(context, 1));

				layoutParams.setMargins(10, 0, 10, 0);
				lineView.setLayoutParams(layoutParams);
				lineView.setBackgroundColor(Color.WHITE);
				root.addView(lineView);
			}
			cDate_index_pop++;
		}		
		// 创建popup view
		datePopup = new PopupWindow(root, DensityUtils.dip2px(context, 80),LayoutParams.WRAP_CONTENT);
		//弹出层的属性设置
		datePopup.setOutsideTouchable(true);
		// The popup is 80 dp wide with wrapped height; focusable and outside-touchable with a
		// background drawable lets a tap outside close it, and the 0x0 drawable is fully
		// transparent.
		datePopup.setFocusable(true);
		ColorDrawable cd = new ColorDrawable(0x0);
		datePopup.setBackgroundDrawable(cd);
	}
	
    /**
     * 请求标的证券行情
     */
     final void requestKline() {
        // Reads the underlying at cMenu_index, so that index must be valid for qlApp.mTMenu.items
        // or get throws.
        byte market = qlApp.mTMenu.items.get(cMenu_index).market;
        String zqdm = qlApp.mTMenu.items.get(cMenu_index).code;
        // Points the app-wide network object at this screen's dataHelper before sending, so the
        // reply goes to this handler.
        qlApp.mHqNet.setHandler(dataHelper);
        HqRequests.requestQuote(qlApp.mHqNet, market, zqdm);
    }   
 	
     /**
      * 请求期权列表
      */
      final void requestCategory(){
    	 // Empties the app-wide qlApp.mStockInfos before asking for a new list.
    	 qlApp.mStockInfos.clear();
    	 // A fresh MenuItem carries the request: market and code of the item at cMenu_index and
    	 // the entry at cDate_index of its dates, with kind and count fixed at 0 and -1.
    	 MenuItem menuItem = new MenuItem();
    	 MenuItem mi = qlApp.mTMenu.items.get(cMenu_index);
  		 menuItem.market = mi.market;
  		 menuItem.code = mi.code;
		 
  		 menuItem.date = mi.dates.get(cDate_index);
  		 menuItem.kind = 0;
  		 menuItem.count = -1;
  		 qlApp.mHqNet.setHandler(dataHelper);
  		 HqRequests.requestOptionList(qlApp.mHqNet,menuItem,selectedMonth,true);
     }
    /**
     * 将所有横滚的scollview存到列表中
     * 
     */
    public void registerScrollView(MCHScrollView scrollView, boolean left) {
        // Appends on every call, so a view registered twice appears twice in its list.
        if (left) {
            leftScrollView.add(scrollView);
        } else {
            rightScrollView.add(scrollView);
        }

        Logger.info(TAG,"left size:" + leftScrollView.size() + "  right size:" + rightScrollView.size());
    }
    
    
    /**
     * 将每一列的标题存到列表中
     * 
     */
    public void registerTitle(TextView textView) {
    	scrollTitles.add(textView);
    }

	 private String monthName(int date){
		String dateStr = String.valueOf(date);
		// The fifth and sixth characters of the decimal number are read as the month, so date
		// needs at least six digits or substring throws; pairs "01" to "12" map to "1月" to "12月"
		// and any other pair gives an empty string, e.g. digits 0 and 7 give "7月".
		String sub = dateStr.substring(4, 6);
		if(sub.equals("01")){
			return "1月";
		} else if(sub.equals("02")){
			return "2月";
		} else if(sub.equals("03")){
			return "3月";
		}else if(sub.equals("04")){
			return "4月";
		}else if(sub.equals("05")){
			return "5月";
		}else if(sub.equals("06")){
			return "6月";
		}else if(sub.equals("07")){
			return "7月";
		}else if(sub.equals("08")){
			return "8月";
		}else if(sub.equals("09")){
			return "9月";
		}else if(sub.equals("10")){
			return "10月";
		}else if(sub.equals("11")){
			return "11月";
		}else if(sub.equals("12")){
			return "12月";
		}
		return "";
	}
	 
	 private void openSubMain(int cFragment,QuoteInfo cQuote){
		 HyInfo cHyInfo = new HyInfo();
		 cHyInfo.market = cQuote.market;
		 cHyInfo.code = cQuote.code;    //合约代码
		 cHyInfo.name = cQuote.name;    //合约名称
		 Gson gson = new Gson();
		 // The contract's market, code and name are saved as JSON under "hyinfo" before
		 // SubMainActivity starts; the intent itself carries only sub_index.
		 PrefsUtils.getInstance(context).putString("hyinfo",gson.toJson(cHyInfo));
		 
		 Intent intent = new Intent(MTxbjActivity.this,SubMainActivity.class);
		 intent.putExtra("sub_index",cFragment);
		 MTxbjActivity.this.startActivity(intent);
	 }
	 
	 /**
	  * 更新导航游标位置
	  */
	  final void updateCursor() {
		  // The tab width matches initRadioGroup, and the 60 dp cursor is centred in the tab at
		  // tabIndex: on a 1080 px screen where 60 dp is 180 px, width is 360, off is (360 -
		  // 180)/2 = 90, and tabIndex 1 gives 90 + 360 = 450.
		  cursor_width = screenWidth/mTitles.length;
		 float off =  (cursor_width - DensityUtils.dip2px(context,60))/2.0F;
		 cursor_offset = (int)off + tabIndex * cursor_width;  
		 Matrix matrix = new Matrix();
		 // Translating the image matrix shifts the drawn cursor image while the view's own layout
		 // position stays put.
		 matrix.postTranslate(cursor_offset, 0.0F);
		 cursor_img.setImageMatrix(matrix);//改变位置.... 
	 }
	 
	  @Override
		public void onConfigurationChanged(Configuration newConfig) {
			Logger.verbose("横竖屏切换", getResources().getConfiguration().orientation + "");
			
			super.onConfigurationChanged(newConfig);
		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.verbose("", "销毁了");
	}
}
