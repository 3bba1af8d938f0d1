/*
 * A full-screen code-search popup with its own on-screen keyboard, kept as one shared instance.
 * Key, delete and clear listeners edit inputBuffer and copy it into searchEdit. A
 * DelayRequestThread polls every 500 ms and, while canRequest is set, sends the edit text as a
 * code search through app.mHqNet. Replies reach SearchHandler, which calls showResults to fill
 * resultData for the list, and a tap on a row goes to onResultSelected. init must run before show,
 * since it builds the window, views and listeners and points the network handler at this popup.
 */
package com.sellalia.stockmarket;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.app.QlMobileApp;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.net.HqRequests;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchPopup {
	public static final String TAG = SearchPopup.class.getSimpleName();
	QlMobileApp app;
	Context context;
	View anchorView;
	
	View rootView;
	PopupWindow popupWindow;
	
	EditText searchEdit;// 查询编辑框
	ListView resultList;// 选择框(换取数据缓存使用adapter)
	View keyboardView;
	
	SimpleAdapter resultAdapter;
	
	/**
	 * Shared instance reused by obtain. Its fields outlive each opening, while every refresh
	 * rebuilds the views.
	 */
	static SearchPopup instance = null;


	/**
	 * Text typed on the custom keyboard. The key and delete listeners copy it into searchEdit
	 * after each change, and the clear icon replaces it with a new empty buffer.
	 */
	StringBuffer inputBuffer;
	
	/**
	 * When set, the next poll of DelayRequestThread sends a search; the thread clears it after
	 * sending and resetRequestFlag sets it again. Because it starts true, the first poll sends
	 * whatever the edit holds.
	 */
	boolean canRequest = true;
	DelayRequestThread requestThread;
	/**
	 * DelayRequestThread keeps polling while this is false.
	 */
	boolean stopped = false;
	/**
	 * Backing list of resultAdapter, each map holding code, name and market as strings. It is
	 * cleared and refilled in place so the adapter keeps the same list.
	 */
	List<Map<String, String>> resultData;
	
	/**
	 * Receives search replies; the no-argument Handler binds to the Looper of the thread that
	 * creates this popup.
	 */
	Handler handler = new SearchHandler(this);
	/**
	 * Limit checked by KeyClickListener before each append.
	 */
	int maxInputLength = 8;

	/**
	 * Creates the instance on the first call; later calls rebind app, context and anchor and
	 * rebuild everything through refresh.
	 */
	public static SearchPopup obtain(QlMobileApp app,Context context, Handler handler, View anchorView) {
		if (instance == null) {
			instance = new SearchPopup(app,context, handler, anchorView);
		} else {
			instance.refresh(app,context, handler, anchorView);
		}
		return instance;
	}
	
	private SearchPopup(QlMobileApp app,Context context, Handler handler, View anchorView) {
		this.app = app;
		this.context = context;
		this.anchorView = anchorView;
		init();
	}

	/**
	 * Null or empty replies are ignored, so the previous results stay listed. market is kept as a
	 * string only for onResultSelected, which parses it back.
	 */
	void showResults(List<QuoteInfo> cells) {
		if(cells!=null&&cells.size()>0){
			resultData.clear();
			for (QuoteInfo stockCell : cells) {
				Map<String, String> item = new HashMap<String, String>();
				item.put("code", stockCell.code);
				item.put("name", stockCell.name);
				item.put("market", String.valueOf(stockCell.market));
				resultData.add(item);
			}
			resultAdapter.notifyDataSetChanged();
		}	   
	}

	/**
	 * Does the same steps as the constructor. init then builds a new PopupWindow and view tree,
	 * replacing the references to the previous ones.
	 */
	private void refresh(QlMobileApp app,Context context,Handler handler,View anchorView) {
		this.app = app;
		this.context = context;
		this.anchorView = anchorView;
		init();
	}
	
	/**
	 * Requires init to have run, since it uses popupWindow and anchorView from there.
	 */
	public void show() {
		popupWindow.showAtLocation(this.anchorView, Gravity.TOP, 0, 0);
	}

	/**
	 * Closing the window fires PopupDismissListener, which clears requestThread.
	 */
	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	public void init() {
		// Runs first so code-search replies on the shared connection arrive at this popup's
		// handler rather than one set earlier by MarketRequester.
		app.mHqNet.setHandler(handler);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		
		rootView = inflater.inflate(R.layout.ql_activity_pop_search, null);  
		//创建一个PopUpWindow对象  
		popupWindow = new PopupWindow(rootView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);  
		
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_popwindow));
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
		
		this.resultList = (ListView) rootView.findViewById(R.id.searchlist);
		this.resultData = new ArrayList<Map<String, String>>();
		// Only code and name are bound to row views; market stays in the map for onResultSelected.
		this.resultAdapter = new SimpleAdapter(context, resultData, R.layout.ql_item_search_list_item, new String[] { "code", "name" }, new int[] { R.id.code, R.id.name });
		this.resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(new ResultItemClickListener(this));
		
		
		// 初始化键盘
		initKeyboard();

		// Keyboard listeners read popup.searchEdit when clicked, not when created, so assigning it
		// after initKeyboard works.
		searchEdit = (EditText)rootView.findViewById(R.id.search_edit);
        searchEdit.setInputType(InputType.TYPE_NULL);//屏蔽系统键盘
        searchEdit.setOnTouchListener(new ClearTouchListener(this));//当点击清除
        
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		final TextView cancelBtn = (TextView)rootView.findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(new CancelClickListener(this));
		
		//请求线程
		if(null ==requestThread){
			// A thread is started only while the reference is null. PopupDismissListener clears
			// it, so an init after a dismissal starts a fresh thread.
			requestThread = new DelayRequestThread(this);
			requestThread.start();
		}
	}

	private void initKeyboard() {
		// This is the panel that ClearTouchListener makes visible again when the edit is touched.
		keyboardView = rootView.findViewById(R.id.own_keyboard);
		
		inputBuffer = new StringBuffer();//缓存键盘输入
		
		
		// 以下请保持代码次序
		// 数字键(new Button为占位键)及代码前缀键
		final Button[] numberKeyButton = new Button[] { 
				(Button) rootView.findViewById(R.id.btn_0), 
				(Button) rootView.findViewById(R.id.btn_1),
				(Button) rootView.findViewById(R.id.btn_2),
				(Button) rootView.findViewById(R.id.btn_3),
				(Button) rootView.findViewById(R.id.btn_4),
				(Button) rootView.findViewById(R.id.btn_5),
				(Button) rootView.findViewById(R.id.btn_6),
				(Button) rootView.findViewById(R.id.btn_7),
				(Button) rootView.findViewById(R.id.btn_8),
				(Button) rootView.findViewById(R.id.btn_9),
				new Button(context),
				(Button) rootView.findViewById(R.id.btn_600),
				(Button) rootView.findViewById(R.id.btn_601),
				(Button) rootView.findViewById(R.id.btn_000),
				(Button) rootView.findViewById(R.id.btn_002),
				(Button) rootView.findViewById(R.id.btn_300)
		};

		final Button[] letterKeyButton = new Button[] { 
				(Button) rootView.findViewById(R.id.btn_A),
				(Button) rootView.findViewById(R.id.btn_B),
				(Button) rootView.findViewById(R.id.btn_C),
				(Button) rootView.findViewById(R.id.btn_D),
				(Button) rootView.findViewById(R.id.btn_E),
				(Button) rootView.findViewById(R.id.btn_F),
				(Button) rootView.findViewById(R.id.btn_G),
				(Button) rootView.findViewById(R.id.btn_H),
				(Button) rootView.findViewById(R.id.btn_I),
				(Button) rootView.findViewById(R.id.btn_J),
				(Button) rootView.findViewById(R.id.btn_K),
				
				(Button) rootView.findViewById(R.id.btn_L),
				(Button) rootView.findViewById(R.id.btn_M),
				(Button) rootView.findViewById(R.id.btn_N),
				(Button) rootView.findViewById(R.id.btn_O),
				(Button) rootView.findViewById(R.id.btn_P),
				(Button) rootView.findViewById(R.id.btn_Q),
				(Button) rootView.findViewById(R.id.btn_R),
				(Button) rootView.findViewById(R.id.btn_S),
				(Button) rootView.findViewById(R.id.btn_T),
				(Button) rootView.findViewById(R.id.btn_U),
				(Button) rootView.findViewById(R.id.btn_V),
				
				(Button) rootView.findViewById(R.id.btn_W),
				(Button) rootView.findViewById(R.id.btn_X),
				(Button) rootView.findViewById(R.id.btn_Y),
				(Button) rootView.findViewById(R.id.btn_Z)
		};

		// btn_300 is in this array, so it first gets a KeyClickListener; the SwitchLetterListener
		// set below replaces it, since a View holds one click listener. The placeholder new Button
		// is not added to any layout here.
		for (int i = 0; i < numberKeyButton.length; i++) {
			numberKeyButton[i].setOnClickListener(new KeyClickListener(this));
		}

		for (int i = 0; i < letterKeyButton.length; i++) {
			Button pressButton = letterKeyButton[i];
			pressButton.setOnClickListener(new KeyClickListener(this));
		}

		final ImageButton deleteBtn1 = (ImageButton) rootView.findViewById(R.id.btn_del_1);
		final ImageButton deleteBtn2 = (ImageButton) rootView.findViewById(R.id.btn_del_2);
		
		// Both delete keys remove the last character of inputBuffer.
		deleteBtn1.setOnClickListener(new DeleteOneListener(this));
		deleteBtn2.setOnClickListener(new DeleteTwoListener(this));
		
		
		
		// The number and letter pads share the keyboard area; the two switch listeners toggle
		// which one is shown.
		final View tablelayout_number = rootView.findViewById(R.id.tablelayout_number);
		final View tablelayout_char = rootView.findViewById(R.id.tablelayout_char);

		final Button btn_300 = (Button) rootView.findViewById(R.id.btn_300);
		// This replaces the KeyClickListener set above on btn_300. It switches to letters only
		// while the label starts with "ABC"; otherwise a press does nothing.
		btn_300.setOnClickListener(new SwitchLetterListener(this, btn_300, tablelayout_number, tablelayout_char));
		final Button btn_turn123 = (Button) rootView.findViewById(R.id.btn_turn123);
		// btn_turn123 returns to the number pad.
		btn_turn123.setOnClickListener(new ShowNumberPadListener(this, tablelayout_number, tablelayout_char));
	}

	/**
	 * Re-arms DelayRequestThread so its next poll sends the current text.
	 */
	final void resetRequestFlag() {
		canRequest = true;
	}

	/**
	 * Called from DelayRequestThread, not the UI thread; results are expected at the handler that
	 * init set on app.mHqNet.
	 */
	void sendRequest(String txt) {
		 Logger.info("SearchWnd", "sendRequest--->key = " + txt);
		HqRequests.requestCodeSearch(app.mHqNet, txt);
	}

	/**
	 * Opens the picked code's trend page as the quote lists open a code: the contract as JSON
	 * under "hyinfo", then SubMainActivity with sub_index 2, started from the anchor's screen
	 * (context is the application's).
	 */
	void onResultSelected(int position) {
		Map<String, String> item = resultData.get(position);
		HyInfo hyInfo = new HyInfo();
		hyInfo.name = item.get("name");
		hyInfo.code = item.get("code");
		// showResults stored market with String.valueOf, so this parses it back.
		hyInfo.market = Byte.parseByte(item.get("market"));
		PrefsUtils.getInstance(context).putString("hyinfo", new Gson().toJson(hyInfo));
		// The popup is closed before the new screen starts.
		dismiss();
		Intent intent = new Intent(context, SubMainActivity.class);
		intent.putExtra("sub_index", 2);
		anchorView.getContext().startActivity(intent);
	}

}
