package com.sellalia.stock.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.BuySellAdapter;
import com.sellalia.common.app.AppEvent;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.AccountFundInfo;
import com.sellalia.common.bean.CellValue;
import com.sellalia.common.bean.DetailItem;
import com.sellalia.common.bean.HyInfo;
import com.sellalia.common.bean.OptionListResponse;
import com.sellalia.common.bean.StockCodeQueryRequest;
import com.sellalia.common.bean.OrderRequest;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.net.HqRequests;
import com.sellalia.common.net.RecordTable;
import com.sellalia.common.view.ActionCallback;
import com.sellalia.common.view.OrderConfirmDialog;
import com.sellalia.common.view.OrderDialog;
import com.sellalia.common.view.QuoteClickListener;
import com.sellalia.common.view.SubPriceKeyboard;
import com.sellalia.common.view.ValueSelectListener;
import com.sellalia.login.LoginForGPActivity;
import com.sellalia.main.activity.SubMainActivity;
import com.sellalia.main.activity.SubMainCallback;
import com.sellalia.utils.AmountFormatter;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.NumberFormatter;
import com.sellalia.utils.PrefsUtils;
import com.sellalia.utils.PriceFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as the click listener for every control it binds, and registers itself as the host
 * activity's callback when that activity is a SubMainActivity.
 */
public class SubjectFragment extends BaseFragment implements View.OnClickListener, SubMainCallback {

	private static final String TAG = SubjectFragment.class.getSimpleName();
	/**
	 * Filled at runtime with one RadioButton per TAB_STRINGS entry; the button ids are the indices
	 * 0 to 3, which createChildFragment switches on.
	 */
	private RadioGroup rl_tab;

	/**
	 * The two side toggles, the submit button whose text and colour follow the side, and the new
	 * layout's quantity step buttons.
	 */
	private Button btn_sub_mairu, btn_sub_maichu, btn_sub_mr, btn_sub_delete, btn_sub_add;
	/**
	 * tv_zt and tv_dt show the limit-up and limit-down prices and copy them into the price field
	 * when tapped; tv_zttv and tv_dttv show the price tick jg.
	 */
	private TextView tv_zttv, tv_dttv,tv_zt, tv_dt;// 涨停价 跌停价
	private TextView tv_ky;
	/**
	 * Shows "code name"; showOrderConfirm takes the first six characters of this text as the code.
	 */
	EditText tv_contract;
	private RelativeLayout ll_sub_jian, ll_sub_jia,rl_sub_subtract,rl_sub_price;
	/**
	 * Limit price text, stepped by jg and filled from book rows or limit taps; clearQuotes sets it
	 * to "----".
	 */
	EditText ztdtperice;// 委托价格
	/**
	 * Quantity field of the old layout; its hint shows the maximum buy or sell quantity.
	 */
	public EditText zdkm;// 委托数量
	/**
	 * Stays null unless isNewLayout is true, since findViews looks it up only then.
	 */
	private EditText ed_sub_num;// 委托数量
	/**
	 * Holds the label of the chosen market price mode; getPriceModeCode and submitEntrust turn
	 * this text into a mode code.
	 */
	TextView et_sub_price;
	/**
	 * Shows eleven rows: sell levels five to one, a blank separator, then buy levels one to five.
	 */
	private ListView lst_sub_Buy;// 五档行情
	private SubPriceKeyboard pricePopup;// 市价委托

	/**
	 * Horizontal pixel shift computed in initCursor that centres the cursor image in the first
	 * tab.
	 */
	int cursorOffset = 0;// 移动光标的偏移量
	/**
	 * In dp; converted with DensityUtils before it is used.
	 */
	int cursorWidth = 60;// 移动光标的宽度

	/**
	 * Id of the checked tab, reused to rebuild the same child fragment after an order reply and in
	 * requestQuote.
	 */
	int tabIndex = 0;
	private int tabWidth = 0;
	// 持仓/撤单/委托/成交
	private String[] TAB_STRINGS = new String[] { "持仓", "撤单", "委托", "成交" };

	/**
	 * Current contract; marketCode is replaced by each quote and, in showOrderConfirm, by the
	 * first six characters of the contract field.
	 */
	private String contractName = "", marketCode = "";

	/**
	 * Market byte of the current contract, taken from the saved HyInfo or from a quote. It picks
	 * the shareholder account, is sent as the market in requests, and picks the default mode label
	 * (1 gives 五档即成剩撤, anything else 对方最优价格) and the keypad's isUp flag.
	 */
	private byte hwType = 1;

	/**
	 * Updated by the price step buttons and by updateLimitPrices.
	 */
	Double currentprice;

	OrderDialog orderDialog;
	QuoteClickListener quoteClickListener = new SubjectKeypadListener(this);
	/**
	 * Set only when tab 0 is built; position and order replies are ignored while it is null.
	 */
	private SubPositionFragment positionFragment;

	/**
	 * Factory with no arguments; all state comes from qlApp and preferences in loadData.
	 */
	public static SubjectFragment initFragment() {
		return new SubjectFragment();
	}

	@Override
	public int getLayoutId() {
		// isNewLayout is initialised to true at its declaration, which runs before this method is
		// called.
		return isNewLayout? R.layout.ql_fragment_subject_new:R.layout.ql_fragment_subject;
	}

	@Override
	public void findViews() {
		btn_sub_mairu = (Button) rootView.findViewById(R.id.btn_sub_mairu);
		btn_sub_maichu = (Button) rootView.findViewById(R.id.btn_sub_maichu);
		tv_ky = (TextView) rootView.findViewById(R.id.tv_ky);
		tv_contract = (EditText) rootView.findViewById(R.id.tv_contract);
		ll_sub_jian = (RelativeLayout) rootView.findViewById(R.id.ll_sub_jian);
		ll_sub_jia = (RelativeLayout) rootView.findViewById(R.id.ll_sub_jia);
		tv_zt = (TextView) rootView.findViewById(R.id.tv_sub_zt);
		tv_dt = (TextView) rootView.findViewById(R.id.tv_sub_dt);
		ztdtperice = (EditText) rootView.findViewById(R.id.tv_sub_ztdtjia);
		zdkm = (EditText) rootView.findViewById(R.id.tv_sub_zdkm);
		btn_sub_mr = (Button) rootView.findViewById(R.id.btn_sub_mr);
		lst_sub_Buy = (ListView) rootView.findViewById(R.id.lst_sub_Buy);
		rl_tab = (RadioGroup) rootView.findViewById(R.id.rl_tab);
		rl_sub_subtract = (RelativeLayout) rootView.findViewById(R.id.rl_sub_subtract);
		rl_sub_price = (RelativeLayout) rootView.findViewById(R.id.rl_sub_price);
		et_sub_price = (TextView) rootView.findViewById(R.id.et_sub_price);
		tv_zttv = (TextView) rootView.findViewById(R.id.tv_sub_zttv);
		tv_dttv = (TextView) rootView.findViewById(R.id.tv_sub_dttv);
		// These views exist only in the new layout, so they stay null otherwise.
		if (isNewLayout){
			btn_sub_delete = (Button) rootView.findViewById(R.id.btn_sub_delete);
			btn_sub_add = (Button) rootView.findViewById(R.id.btn_sub_add);
			ed_sub_num = (EditText) rootView.findViewById(R.id.ed_sub_num);
			btn_sub_delete.setOnClickListener(this);
			btn_sub_add.setOnClickListener(this);
		}

		// Runs after every lookup above because it dereferences those views.
		bindListeners();
	}

	private void bindListeners() {
		// Lets the host activity reach this fragment through SubMainCallback.
		if (getActivity() instanceof SubMainActivity){
			((SubMainActivity)getActivity()).setCallback(this);
		}
		//买入
		btn_sub_mairu.setOnClickListener(this);
		//卖出
		btn_sub_maichu.setOnClickListener(this);
		// 合约代码
		tv_contract.setOnClickListener(this);
		// 价格加
		ll_sub_jia.setOnClickListener(this);
		// 价格减
		ll_sub_jian.setOnClickListener(this);
		// 委托价格
		ztdtperice.setOnClickListener(this);
		// 提交委托
		btn_sub_mr.setOnClickListener(this);
		// 市价
		et_sub_price.setOnClickListener(this);
		//涨停价
		tv_zt.setOnClickListener(this);
		//跌停价
		tv_dt.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		// Read once here; onMessage compares it with 52 to choose between a code query and a
		// direct quote request.
		marketType = qlApp.getMIniFile().getInt("login", "qsdm", 0);
		// Restores the side chosen earlier, since qlApp.isPurchase outlives this fragment.
		updateBuySellTabs(qlApp.isPurchase);

		// When qlApp.isMarket is true the price stepper row is shown and the market mode row
		// hidden, and the reverse when false; showOrderConfirm and submitEntrust follow the same
		// flag.
		if (qlApp.isMarket) {
			rl_sub_subtract.setVisibility(View.VISIBLE);
			rl_sub_price.setVisibility(View.GONE);
		} else {
			rl_sub_subtract.setVisibility(View.GONE);
			rl_sub_price.setVisibility(View.VISIBLE);
		}
		tv_contract.setOnTouchListener(new SubjectTouchListener(this));
		// Restores the last contract, saved as HyInfo JSON by the quote branch of onMessage.
		String hyInfo = qlApp.spUtils.getString("hyinfo");
		if (!TextUtils.isEmpty(hyInfo)) {
			HyInfo hy = new Gson().fromJson(hyInfo, HyInfo.class);
			contractName = hy.name;
			marketCode = hy.code;
			hwType = hy.market;
			tv_contract.setText("" + marketCode + " " + contractName);
		}
		getActivity().getBaseContext().getResources();
		// A colour state list from the skin manager, so each tab's text colour follows its checked
		// state.
		ColorStateList colorStateList =cn.feng.skin.manager.loader.SkinManager.getInstance().getColorStateList(R.color.text_main_red_selector);
		int tabCount = TAB_STRINGS.length;
		for (int i = 0; i < tabCount; i++) {
			RadioButton btn = new RadioButton(context);
			btn.setId(i);
			btn.setButtonDrawable(android.R.color.transparent);
			btn.setGravity(Gravity.CENTER);
			btn.setText(TAB_STRINGS[i]);
			btn.setTextColor(colorStateList);
			btn.setTextSize(18);
			// Each tab gets an equal share of the screen width, e.g. 1080 px over four tabs gives
			// 270 px each.
			rl_tab.addView(btn, screenWidth / tabCount, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		initCursor();
		// Every tab change builds a new child fragment and replaces whatever is in fl_query.
		rl_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int indexId) {
				tabIndex = indexId;
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				BaseFragment fragment = null;
				fragment = createChildFragment(indexId);
				ft.replace(R.id.fl_query, fragment);
				ft.commit();
			}
		});
		// Checking the first button fires the listener above, so the position tab loads at start
		// and positionFragment is set.
		View familyView = rl_tab.getChildAt(0);
		if (familyView instanceof RadioButton) {
			((RadioButton) familyView).setChecked(true);
		}

	}

	/**
	 * Firm code read from the login ini section in loadData.
	 */
	private int marketType;

	@Override
	public void onResume() {
		super.onResume();
		//刷新页面
		if (((SubMainActivity) getActivity()).checkedId==4&& ( qlApp.isGpLogin)) {
			needRequest = true;
			onlyQuote=false;
			requestQuote(marketCode, hwType);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The next instance therefore starts with the limit price row visible.
		qlApp.isMarket=true;
	}

	@Override
	public void onMessage(Message msg) {
		//关闭加载动画
		dismissLoadingDialog();
		// what 100 carries replies to requests sent from here, with arg1 telling their kind; what
		// 101 carries pushed quotes.
		switch (msg.what) {
			case 100: {
				Logger.info(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
				// arg1 10 carries either a RecordTable of positions or a QuoteInfo.
				if (msg.arg1 == 10) {
					if (msg.obj instanceof RecordTable) {
						// Positions are parsed only while the position tab exists and the fragment
						// is attached.
						if (null != positionFragment) {
							RecordTable table = (RecordTable) msg.obj;
							Activity activity = getActivity();
							if (activity != null) {
								if(table != null) {
									List<AccountFundInfo> lstStock = new ArrayList<AccountFundInfo>();
									// Each row is read by fixed column index into an
									// AccountFundInfo; seekRow must come before the getters
									// because they read the current row.
									int count = table.getRowCount();
									for (int i = 0; i < count; i++) {
										AccountFundInfo bean = new AccountFundInfo();
										table.seekRow(i);
										bean.fundAccount = table.getString(1);
										bean.stockCode = table.getString(9);
										bean.availableQty = table.getInt(37);
										bean.costPrice = table.getString(24);
										bean.stockName = table.getString(23);
										bean.market = table.getInt(7);
										bean.marketCode = table.getString(8);
										bean.floatProfit = table.getString(25);
										bean.markProfit = table.getString(26);
										bean.marketValue = table.getString(39);
										bean.profitCostPrice = table.getString(34);
										bean.holdQty = table.getInt(22);
										lstStock.add(bean);
									}
									// The parsed positions replace the shared list, and the list is
									// pushed to the position tab even when empty.
									qlApp.lstStock = lstStock;
								}
								if (qlApp.lstStock != null) {
									positionFragment.showPositions(qlApp.lstStock);
								}
							}
						}
					} else if (msg.obj instanceof QuoteInfo) {
						// Kept so the limit-up and limit-down taps can fill the price later.
						quoteInfo = (QuoteInfo) msg.obj;
						Activity activity = getActivity();
						if (activity != null) {
							if(quoteInfo != null) {
								showFiveLevelQuotes(quoteInfo);
							}
							// Only a quote with both code and name updates the contract, the
							// limits, the saved HyInfo and the watchlist flag.
							if(!(TextUtils.isEmpty(quoteInfo.code) || TextUtils.isEmpty(quoteInfo.name))) {

								tv_contract.setText(quoteInfo.code + " " + quoteInfo.name);
								marketCode = quoteInfo.code;
								contractName = quoteInfo.name;

								// If the market text is empty, the type is set to 2 when the shown
								// contract contains "000" and to 1 otherwise; else the quote's
								// market is used.
								if (TextUtils.isEmpty(quoteInfo.market+"")) {
									if (tv_contract.getText().toString().contains("000")) {
										hwType = 2;
									} else {
										hwType = 1;
									}
								} else {
									hwType = quoteInfo.market;
								}
								updateLimitPrices(quoteInfo);
								// refresh sets onlyQuote true, so a plain refresh keeps the mode
								// the user picked instead of resetting it to the market's default.
								if(!onlyQuote){
									if (hwType==1){
										isFiveLevelPrice=true;
										et_sub_price.setText("五档即成剩撤");
									}else {
										isFiveLevelPrice=false;
										et_sub_price.setText("对方最优价格");
									}
								}
								// Schedules a SubjectRefreshTask 500 ms later on a Handler bound
								// to the current thread.
								new Handler().postDelayed(new SubjectRefreshTask(this), 500);
								HyInfo info = new HyInfo();
								info.name = quoteInfo.name;
								info.market = quoteInfo.market;
								info.code = quoteInfo.code;
								boolean isZX=false;
								// Saved so loadData and requestQuote find the same contract next
								// time.
								PrefsUtils.getInstance(context).putString("hyinfo", new Gson().toJson(info));
								// Matches by code only; the result drives the right menu's
								// watchlist state.
								for (HyInfo hyInfo : qlApp.mZxStockInfos) {
									if(TextUtils.equals(hyInfo.code, quoteInfo.code)){
										isZX=true;
										break;
									}
								}
								if (getActivity() instanceof SubMainActivity){
									SubMainActivity mActivity= (SubMainActivity) getActivity();
									if (mActivity!=null&&mActivity.menuRightFragment!=null){
										mActivity.menuRightFragment.setInWatchlist(isZX);
									}

								}
							}
						}
					}
				} else if (msg.arg1 == 11) {
					// arg1 11 carries matching stocks; only the first is used, and nothing happens
					// when the list is empty.
					if (msg.obj instanceof OptionListResponse) {
						OptionListResponse response = (OptionListResponse) msg.obj;
						if (response.stocks.size() > 0) {
							String hy = response.stocks.get(0).code;
							byte hysz = response.stocks.get(0).market;
							// With marketType 52 the code goes through a trade-side query first;
							// otherwise the quote is requested directly.
							if (marketType == 52) {
								sendQueryRequest(hy, hysz);
							} else {
								requestQuote(hy, hysz);
							}
						}
					}
				} else if (msg.arg1 == 26) {
					dismissLoadingDialog();
					// The integer becomes canBuyorSell, the cap the submit button checks, and is
					// shown as the quantity hint.
					int shares = (Integer) msg.obj;
					canBuyorSell = shares;
					Activity activity = getActivity();
					if (activity != null) {
						if (qlApp.isPurchase) {
							zdkm.setHint("最大可买:" + canBuyorSell);
						} else {
							zdkm.setHint("最大可卖:" + canBuyorSell);
						}
						if (isNewLayout){
							if (qlApp.isPurchase) {
								ed_sub_num.setHint("可买:" + canBuyorSell);
							} else {
								ed_sub_num.setHint("可卖:" + canBuyorSell);
							}
						}
						// Turns pushed quote drawing back on after clearQuotes turned it off.
						showFiveQuoteFlag=true;
					}
				} else if (msg.arg1 == 19) {
					// arg1 19 carries a RecordTable whose first row gives the code and market; a
					// non-empty message in column 19 is shown before the quote for that code is
					// requested.
					if (msg.obj instanceof RecordTable) {
						RecordTable table = (RecordTable) msg.obj;
						table.seekFirst();
						String hy = table.getString(8);//合约代码
						byte market = (byte) table.getInt(7);//合约类型
						table.getInt(20);
						String asbMes = table.getString(19);//响应信息
						if (!TextUtils.isEmpty(asbMes)) {
							showMessageDialog(asbMes);
						}
						requestQuote(hy, market);
					}
				} else if (msg.arg1 == 27) {
					// arg1 27 carries a RecordTable; the text in column 19 is toasted and the
					// current tab is rebuilt so its list is fetched again.
					Activity activity = getActivity();
					if (activity != null && msg.obj instanceof RecordTable) {
						RecordTable table = (RecordTable) msg.obj;
						String hy = table.getString(19);
						table.getString(10);
						Toast.makeText(context, hy,Toast.LENGTH_LONG).show();
						FragmentTransaction ft = getFragmentManager().beginTransaction();
						BaseFragment fragment = null;
						fragment = createChildFragment(tabIndex);
						ft.replace(R.id.fl_query, fragment);
						ft.commit();
					}
				} else if (msg.arg1 == 7 || msg.arg1 == 5 || msg.arg1 == 3) {
					if (msg.obj instanceof RecordTable&&positionFragment!=null) {
						RecordTable table = (RecordTable) msg.obj;
						positionFragment.showOrders(table);
					}
				}
				break;
			}
			case 101: {
				// Pushed quotes redraw the book only while showFiveQuoteFlag is true; limits and
				// contract are not touched here.
				if (showFiveQuoteFlag && msg.arg1 == 10 && msg.obj instanceof QuoteInfo) {
					quoteInfo = (QuoteInfo) msg.obj;
					if (quoteInfo != null) {
						showFiveLevelQuotes(quoteInfo);
					}
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Cleared by clearQuotes and set again by the max-quantity reply.
	 */
	private boolean showFiveQuoteFlag = true;
	private QuoteInfo quoteInfo;
	/**
	 * Public so callers outside this class can set it; true keeps the current price mode label
	 * when a quote arrives.
	 */
	public boolean onlyQuote =false;
	private boolean isFiveLevelPrice = true;
	/**
	 * Book arrays read by the row click handler; showFiveLevelQuotes replaces them with the latest
	 * quote's arrays.
	 */
	int[] buyPrices = new int[5];
	long[] buyVolumes = new long[5];
	int[] sellPrices = new int[5];
	long[] sellVolumes = new long[5];

	/**
	 * Turns a quote into eleven DetailItem rows for the book list and binds a click handler that
	 * copies a row's price into the price field.
	 */
	private void showFiveLevelQuotes(final QuoteInfo quote){

		Activity activity = getActivity();
		if (activity != null) {
			buyPrices = quote.buyPrices;
			buyVolumes = quote.buyVolumes;
			sellPrices = quote.sellPrices;
			sellVolumes = quote.sellVolumes;

			// Arrays are taken before this check, so a quote without a code still replaces them
			// before the view is cleared.
			if (quote.code == null) {
				clearQuotes();
				return;
			}
			// Sell levels go in reverse so the best sell (index 0) sits right above the blank
			// separator row at position 5.
			List<DetailItem> lstSeGroup = new ArrayList<DetailItem>();
			lstSeGroup.add(new DetailItem("卖五", PriceFormatter.formatPrice(context, quote.sellPrices[4], quote.preClose, quote.priceDecimals, quote.priceDecimals),
					AmountFormatter.formatVolume(quote.sellVolumes[4], quote.volumeUnit.shortValue()), null, null));
			lstSeGroup.add(new DetailItem("卖四", PriceFormatter.formatPrice(context, quote.sellPrices[3], quote.preClose, quote.priceDecimals, quote.priceDecimals),
					AmountFormatter.formatVolume(quote.sellVolumes[3], quote.volumeUnit.shortValue()), null, null));
			lstSeGroup.add(new DetailItem("卖三", PriceFormatter.formatPrice(context, quote.sellPrices[2], quote.preClose, quote.priceDecimals, quote.priceDecimals),
					AmountFormatter.formatVolume(quote.sellVolumes[2], quote.volumeUnit.shortValue()), null, null));
			lstSeGroup.add(new DetailItem("卖二", PriceFormatter.formatPrice(context, quote.sellPrices[1], quote.preClose, quote.priceDecimals, quote.priceDecimals),
					AmountFormatter.formatVolume(quote.sellVolumes[1], quote.volumeUnit.shortValue()), null, null));
			lstSeGroup.add(new DetailItem("卖一", PriceFormatter.formatPrice(context, quote.sellPrices[0], quote.preClose, quote.priceDecimals, quote.priceDecimals),
					AmountFormatter.formatVolume(quote.sellVolumes[0], quote.volumeUnit.shortValue()), null, null));
			lstSeGroup.add(new DetailItem("", null, "", "", null));
			lstSeGroup.add(new DetailItem("买一", PriceFormatter.formatPrice(context, quote.buyPrices[0], quote.preClose, quote.priceDecimals, quote.priceDecimals),
					AmountFormatter.formatVolume(quote.buyVolumes[0], quote.volumeUnit.shortValue()), null, null));
			lstSeGroup.add(new DetailItem("买二", PriceFormatter.formatPrice(context, quote.buyPrices[1], quote.preClose, quote.priceDecimals, quote.priceDecimals),
					AmountFormatter.formatVolume(quote.buyVolumes[1], quote.volumeUnit.shortValue()), null, null));
			lstSeGroup.add(new DetailItem("买三", PriceFormatter.formatPrice(context, quote.buyPrices[2], quote.preClose, quote.priceDecimals, quote.priceDecimals),
					AmountFormatter.formatVolume(quote.buyVolumes[2], quote.volumeUnit.shortValue()), null, null));
			lstSeGroup.add(new DetailItem("买四", PriceFormatter.formatPrice(context, quote.buyPrices[3], quote.preClose, quote.priceDecimals, quote.priceDecimals),
					AmountFormatter.formatVolume(quote.buyVolumes[3], quote.volumeUnit.shortValue()), null, null));
			lstSeGroup.add(new DetailItem("买五", PriceFormatter.formatPrice(context, quote.buyPrices[4], quote.preClose, quote.priceDecimals, quote.priceDecimals),
					AmountFormatter.formatVolume(quote.buyVolumes[4], quote.volumeUnit.shortValue()), null, null));

			SubjectSellAdapter fiveAdapter = new SubjectSellAdapter(this, context,
					R.layout.ql_item_subject_lst, lstSeGroup);
			lst_sub_Buy.setAdapter(fiveAdapter);
			lst_sub_Buy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// 点击五档行情，将对应价格填入委托价格
					if (position >= 0 && position <= 4) {//卖
						// Row position maps to level: rows 0 to 4 read sellPrices[4] down to
						// sellPrices[0], rows 6 to 10 read buyPrices[0] to buyPrices[4], row 5 is
						// ignored; df then gives three decimals, e.g. 12.5 becomes "12.500".
						ztdtperice.setText(df.format(NumberFormatter.toDouble(sellPrices[4 - position], quote.priceDecimals, quote.priceDecimals)));
					} else if (position >= 6 && position <= 10) {//买
						ztdtperice.setText(df.format(NumberFormatter.toDouble(buyPrices[position - 6], quote.priceDecimals, quote.priceDecimals)));
					}
				}
			});

		}
	}

	// 设置涨跌停价
	private void updateLimitPrices(QuoteInfo quote) {
		// Fills the limit labels, the price tick and the starting limit price from a quote with a
		// code and name.
		CellValue zt = PriceFormatter.formatPrice(context, quote.limitUp, quote.preClose, quote.priceDecimals,quote.priceDecimals);
		CellValue dt = PriceFormatter.formatPrice(context, quote.limitDown, quote.preClose, quote.priceDecimals,quote.priceDecimals);
		tv_zt.setText("涨停：" + zt.text);
		tv_dt.setText("跌停：" + dt.text);
		// Tick is one unit of the last price decimal, e.g. 2 decimals give 0.01 and 3 decimals
		// give 0.001.
		jg = 1.0 / Math.pow(10, quote.priceDecimals);
		// With no last price the previous close is used; three-decimal prices go through df,
		// others use Double's own text, so 12.5 shows "12.5" rather than "12.50".
		if (quote.lastPrice == 0) {
			if(quote.priceDecimals==3){
				ztdtperice.setText("" + df.format(NumberFormatter.toDouble(quote.preClose, quote.priceDecimals, quote.priceDecimals)));
			}else {
				ztdtperice.setText("" + NumberFormatter.toDouble(quote.preClose, quote.priceDecimals, quote.priceDecimals));
			}

		} else {
			if(quote.priceDecimals==3) {
				ztdtperice.setText("" + df.format(NumberFormatter.toDouble(quote.lastPrice, quote.priceDecimals, quote.priceDecimals)));
			}else {
				ztdtperice.setText("" + NumberFormatter.toDouble(quote.lastPrice, quote.priceDecimals, quote.priceDecimals));
			}
		}
		// A price held in qlApp.dishPrice overrides the computed one; onPause empties it.
		if(!TextUtils.isEmpty(qlApp.dishPrice)){
			ztdtperice.setText(qlApp.dishPrice);
		}
		// currentprice is taken from the quote only when the limit-up text is not the "----"
		// placeholder.
		if (!zt.text.equals("----")){
			currentprice = NumberFormatter.toDouble(quote.lastPrice, quote.priceDecimals,quote.priceDecimals);
		}

		// Both tick labels show the same step, e.g. "0.01".
		tv_zttv.setText("" + jg);
		tv_dttv.setText("" + jg);
	}

	/** 滑动条 **/
	private void initCursor() {
		// Centres the cursor in the first tab: with 270 px tabs and a 60 dp cursor that becomes
		// 180 px, the offset is (270 - 180) / 2 = 45 px.
		tab_cursor = (ImageView) rootView.findViewById(R.id.cursor);
		tabWidth = screenWidth / TAB_STRINGS.length;// 计算除每个tab的长度
		cursorOffset = (int) ((tabWidth - DensityUtils.dip2px(context, cursorWidth)) / 2.0F);
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		tab_cursor.setImageMatrix(matrix);
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id, so every bound control must have a distinct id.
		int tag = v.getId();
		if (tag == R.id.btn_sub_mairu) {// 买入
			// The side flag lives on qlApp so it survives this fragment; submitOrder then asks for
			// the maximum quantity for the new side.
			qlApp.isPurchase = true;
			updateBuySellTabs(true);
			submitOrder();
		} else if (tag == R.id.btn_sub_maichu) {// 卖出
			qlApp.isPurchase = false;
			updateBuySellTabs(false);

			submitOrder();
		} else if (tag == R.id.ll_sub_jian) {
			// Steps the price down by jg and clamps at zero, e.g. "10.000" with jg 0.01 becomes
			// "9.990".
			if (isNotNumber(ztdtperice.getText().toString().trim())) {
				showToast("请输入购买数量！");
			} else {
				currentprice = Double.parseDouble(ztdtperice.getText().toString().trim());
				currentprice -= jg;
				if (currentprice <= 0) {
					currentprice = 0.0;
				}
				ztdtperice.setText(df.format(currentprice) + "");
			}

		} else if (tag == R.id.ll_sub_jia) {
			// Steps the price up by jg with no upper bound.
			if (isNotNumber(ztdtperice.getText().toString().trim())) {
				showToast("请输入购买数量！");
			} else {
				currentprice = Double.parseDouble(ztdtperice.getText().toString().trim());
				currentprice += jg;
				ztdtperice.setText(df.format(currentprice) + "");
			}
		} else if (tag == R.id.tv_sub_ztdtjia) {// 涨跌停价可以编辑

		} else if (tag == R.id.btn_sub_mr) {// 提交委托

			// New layout checks in order: a contract is entered, a quantity is entered, it parses
			// as an int (too large fails the parse), it is not above canBuyorSell, and it is above
			// zero. Because canBuyorSell starts at -1, any positive quantity is refused until a
			// maximum-quantity reply arrives.
			if(isNewLayout){
				if (TextUtils.isEmpty(tv_contract.getText().toString().trim())) {
					showToast("请输入正确的券商代码！");
					return;
				}
				if (TextUtils.isEmpty(ed_sub_num.getText().toString().trim())) {
					showToast("请输入委托数量！");
					return;
				}

				try {
					Integer.parseInt(ed_sub_num.getText().toString().trim());
				}catch (NumberFormatException e) {
					showToast("超出可输入数量");
					return;
				}
				if (qlApp.isPurchase) {
					if (Integer.parseInt(ed_sub_num.getText().toString().trim())>canBuyorSell) {
						showToast("最大可买超出范围");
						return;
					}
				} else {
					if (Integer.parseInt(ed_sub_num.getText().toString().trim())>canBuyorSell) {
						showToast("最大可卖超出范围");
						return;
					}
				}
				if (Integer.parseInt(ed_sub_num.getText().toString().trim())<=0) {
					showToast("委托数量不能小于0");
					return;
				}
			}else {
				// Old layout checks: non-empty, parses as an int, matches the number pattern and
				// is not above canBuyorSell for the current side.
				if (TextUtils.isEmpty(zdkm.getText().toString().trim())) {
					showToast("请输入委托数量！");
					return;
				}

				try{
					Integer.parseInt(zdkm.getText().toString().trim());
				} catch (NumberFormatException e) {
					showToast("超出可输入数量");
					return;
				}

				if (isNotNumber(zdkm.getText().toString().trim())) {
					showToast("委托数量格式有误");
					return;
				}

				//是否超出单笔最大可买或最大可卖
				if (qlApp.isPurchase) {
					if (Integer.parseInt(zdkm.getText().toString().trim())>canBuyorSell) {
						showToast("最大可买超出范围");
						return;
					}
				} else {
					if (Integer.parseInt(zdkm.getText().toString().trim())>canBuyorSell) {
						showToast("最大可卖超出范围");
						return;
					}
				}
			}
			// The confirm dialog opens only when a shareholder account exists for the current
			// market type.
			String shareholder =qlApp.gpAccountInfo.getShareholderAccount(hwType);
			if (TextUtils.isEmpty(shareholder)) {
				showToast("股东账号为空");
			} else {
				showOrderConfirm(qlApp.isPurchase);
			}
		} else if (tag == R.id.et_sub_price) {// 市价委托
			// Opens the market price mode keypad; the soft keyboard is hidden first, the label
			// stays selected while the popup shows, and the picked value comes back through
			// pricePopupListener.
			hideKeyboard(zdkm);

			boolean isUp;
			if(hwType==1){
				isUp=true;
			}else {
				isUp=false;
			}
			et_sub_price.setSelected(true);
			pricePopup = new SubPriceKeyboard(getActivity(),isUp);

			pricePopup.setListener(pricePopupListener);
			pricePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					et_sub_price.setSelected(false);
				}
			});

			pricePopup.togglePopup(rootView.findViewById(R.id.ll_subject_main));
		}else if (tag==R.id.btn_sub_delete){
			// Lowers the quantity by 100 only while it is above 100, e.g. 250 becomes 150 and 100
			// stays 100.
			if (isNotNumber(ed_sub_num.getText().toString().trim())) {
				showToast("请输入购买数量！");
			} else {

				try{
					Integer.parseInt(ed_sub_num.getText().toString().trim());
				} catch (NumberFormatException e) {
					showToast("超出可输入数量");
					return;
				}

				int num = Integer.parseInt(ed_sub_num.getText().toString().trim());
				if (num>100){
					num = num - 100;
					ed_sub_num.setText(""+num);
				}
			}
		}else if (tag==R.id.btn_sub_add){
			// A non-numeric field is reset to 100; otherwise 100 is added, e.g. 300 becomes 400.
			if (isNotNumber(ed_sub_num.getText().toString().trim())) {
				ed_sub_num.setText("100");
			} else {
				try{
					Integer.parseInt(ed_sub_num.getText().toString().trim());
				} catch (NumberFormatException e) {
					showToast("超出可输入数量");
					return;
				}
				int num = Integer.parseInt(ed_sub_num.getText().toString().trim());
				num = num + 100;
				ed_sub_num.setText(""+num);
			}
		}else if (tag==R.id.tv_sub_zt){
			// Fills the price field from the stored quote; nothing happens before the first quote.
			if (!(quoteInfo==null)){
				ztdtperice.setText(df.format(NumberFormatter.toDouble(quoteInfo.limitUp, quoteInfo.priceDecimals,quoteInfo.priceDecimals))+"");
			}
		}else if (tag==R.id.tv_sub_dt){
			if (!(quoteInfo==null)){
				ztdtperice.setText(df.format(NumberFormatter.toDouble(quoteInfo.limitDown, quoteInfo.priceDecimals,quoteInfo.priceDecimals))+"");
			}
		}
	}

	/**
	 * Puts placeholders in the price and limit views, swaps in an empty book adapter without a
	 * click handler, and stops pushed quotes from redrawing until the next max-quantity reply.
	 */
	final void clearQuotes() {
		ztdtperice.setText("----");
		tv_zt.setText("涨停：----");
		tv_dt.setText("跌停：----");
		ed_sub_num.setHint("");
		showFiveQuoteFlag = false;
		BuySellAdapter fiveAdapter = new BuySellAdapter(getActivity());
		lst_sub_Buy.setAdapter(fiveAdapter);
		lst_sub_Buy.setOnItemClickListener(null);
	}

	/**
	 * When true, requestQuote also rebuilds the current child tab; every caller shown sets it to
	 * true before calling.
	 */
	public boolean needRequest = true;

	@Override
	public void refresh() {
		needRequest=true;
		onlyQuote=true;
		requestQuote(marketCode, hwType);
	}

	/**
	 * Builds the child for a tab index with a sub_child_type of 100, 7, 5 or 3; only index 0
	 * updates positionFragment, and index 1 also passes the code, name and the submit button's
	 * side text.
	 */
	BaseFragment createChildFragment(int indexId) {
		Bundle bundle = new Bundle();
		BaseFragment fragment = null;
		switch (indexId) {
			case 0:// 持仓
				bundle.putInt("sub_child_type", 100);
				bundle.putString("hyname", contractName);
				positionFragment = SubPositionFragment.newInstance(this, bundle,hwType);
				fragment = positionFragment;
				break;
			case 1:// 撤单

				bundle.putInt("sub_child_type", 7);
				bundle.putString("HYDM", marketCode);
				bundle.putString("hyname", contractName);
				bundle.putString("MMLB", ""+btn_sub_mr.getText().toString().trim());
				fragment = SubPositionFragment.newInstance(this, bundle,hwType);

				break;
			case 2:// 委托
				bundle.putInt("sub_child_type", 5);
				fragment = SubPositionFragment.newInstance(this, bundle, hwType);
				break;
			case 3:// 成交
				bundle.putInt("sub_child_type", 3);
				fragment = SubPositionFragment.newInstance(this, bundle, hwType);
				break;
			default:// 默认显示持仓
				bundle.putInt("sub_child_type", 100);
				fragment = SubPositionFragment.newInstance(this, bundle, hwType);
				break;
		}
		return fragment;
	}

	ImageView tab_cursor;
	/**
	 * Price tick used by the step buttons; updateLimitPrices recomputes it from each quote.
	 */
	private Double jg = 0.01;

	/**
	 * Styles the two side toggles and the submit button for the chosen side; it does not change
	 * qlApp.isPurchase.
	 */
	private void updateBuySellTabs(boolean isBuy) {
		if (isBuy) {
			btn_sub_mairu.setBackgroundColor(getResources().getColor(R.color.sub_btn_qbg));
			btn_sub_maichu.setBackgroundColor(getResources().getColor(R.color.sub_btn_bg));
			btn_sub_mairu.setTextColor(getResources().getColor(R.color.sub_text_white));
			btn_sub_maichu.setTextColor(getResources().getColor(R.color.sub_text_red));
			btn_sub_mr.setText("买入");
			btn_sub_mr.setBackgroundColor(getResources().getColor(R.color.red));
		} else {
			btn_sub_mairu.setBackgroundColor(getResources().getColor(R.color.sub_btn_bg));
			btn_sub_maichu.setBackgroundColor(getResources().getColor(R.color.sub_btn_qbg));
			btn_sub_mairu.setTextColor(getResources().getColor(R.color.sub_text_red));
			btn_sub_maichu.setTextColor(getResources().getColor(R.color.sub_text_white));
			btn_sub_mr.setText("卖出");
			btn_sub_mr.setBackgroundColor(getResources().getColor(R.color.sub_text_green));
		}
	}

	//下单确认对话框
	private void showOrderConfirm(boolean isUP) {
		ArrayList<String> orderContent = new ArrayList<String>();
		Bundle bundle = new Bundle();
		bundle.putString("order_name", "委托下单");
		orderContent.add("资金账号：" + qlApp.gpAccountInfo.basicInfo.fundAccount);
		orderContent.add("股东账号：" + qlApp.gpAccountInfo.getShareholderAccount(hwType));
		marketCode = tv_contract.getText().toString().trim();
		if(marketCode.length()>6){
			marketCode = marketCode.substring(0 , 6);
		}
		Logger.debug(TAG, "合约代码 ：" + marketCode);
		orderContent.add("标的代码：" + marketCode + "(" + contractName + ")");
		if(isUP){
			orderContent.add("买卖类型：买入");
		}else {
			orderContent.add("买卖类型：卖出");
		}
		// Limit mode shows the typed price; market mode shows the chosen mode label instead.
		if(qlApp.isMarket){
			orderContent.add("委托价格：" + ztdtperice.getText().toString().trim());
		}else{
			orderContent.add("市价方式：" + et_sub_price.getText().toString().trim());
		}
		if (isNewLayout){
			orderContent.add("委托数量：" + ed_sub_num.getText().toString().trim());
		}else {
			orderContent.add("委托数量：" + zdkm.getText().toString().trim());
		}

		bundle.putStringArrayList("order_content", orderContent);
		OrderConfirmDialog dialog = OrderConfirmDialog.newInstance(bundle);
		dialog.setCallback(orderConfirmListener);
		dialog.show(getFragmentManager(), "entrustConfirmDialog");
	}

	// The dialog calls back only on 确定, which submits the order.
	private ActionCallback orderConfirmListener = new SubjectActionListener(this);

	/**
	 * Installs this fragment's handler on the quote connection before sending, so the reply
	 * reaches onMessage.
	 */
	public void sendHqRequest(String hyIndex, byte sz) {
		qlApp.mHqNet.setHandler(dataHelper);
		HqRequests.requestQuote(qlApp.mHqNet,sz, hyIndex);
	}


	/**
	 * Builds a code query carrying the fund account and password and sends it on the trade
	 * connection.
	 */
	public void sendQueryRequest(String zqdm, int sz) {
		qlApp.mHqNet.setHandler(dataHelper);
		StockCodeQueryRequest bean = new StockCodeQueryRequest();
		bean.fundAccount = qlApp.gpAccountInfo.basicInfo.fundAccount;
		bean.password = qlApp.gpAccountInfo.basicInfo.password;
		bean.code = zqdm;
		bean.market = sz;
		qlApp.mTradegpNet.sendOrder(bean);
	}

	/**
	 * Asks for the maximum quantity for the current side, code and price; with an empty
	 * shareholder a toast is shown, and with an empty fund account or password nothing is sent.
	 */
	final void submitOrder() {

		ed_sub_num.setHint("");

		qlApp.mTradegpNet.setHandler(dataHelper);
		OrderRequest bean = new OrderRequest();

		String shareholder = qlApp.gpAccountInfo.getShareholderAccount(hwType);
		if (TextUtils.isEmpty(shareholder)) {
			showToast("股东账号不能为空");
		} else if (TextUtils.isEmpty(qlApp.gpAccountInfo.basicInfo.fundAccount) || TextUtils.isEmpty(qlApp.gpAccountInfo.basicInfo.password)) {
			return;
		} else {
			bean.holderAccount = shareholder;
			bean.market = hwType;
			bean.fundAccount = qlApp.gpAccountInfo.basicInfo.fundAccount;//资金账号
			bean.password = qlApp.gpAccountInfo.basicInfo.password;
			bean.code = marketCode;
			if (!"---".equals(ztdtperice.getText().toString().trim())) {
				bean.price =ztdtperice.getText().toString().trim();
			}
			if (qlApp.isPurchase) {
				bean.direction = 1;// 买
			} else {
				bean.direction = 2;// 卖
			}
			bean.requestType = 22;

			// 查询最大可买可卖数量
			String wtType;
			// Limit mode always sends mode "0"; market mode sends the code for the chosen label.
			if (qlApp.isMarket) {
				wtType =  "0";
			}else {
				wtType =getPriceModeCode();
			}
			qlApp.mTradegpNet.sendSubtype26(bean, 1, wtType);
		}
	}

	// 市价方式对应的委托类型代码
	private String getPriceModeCode() {
		String wtType = "0";
		if (et_sub_price.getText().toString().trim().contains("对方最优价格")) {
			wtType = "01";
		}else if (et_sub_price.getText().toString().trim().contains("本方最优价格")) {
			wtType = "02";
		}else if (et_sub_price.getText().toString().trim().contains("即时成交剩余撤销")) {
			wtType = "03";
		}else if (et_sub_price.getText().toString().trim().contains("五档即成剩撤")) {
			wtType = "04";
		}else if (et_sub_price.getText().toString().trim().contains("全额成交或撤销")) {
			wtType = "05";
		}else if (et_sub_price.getText().toString().trim().contains("五档即成剩撤")) {
			wtType = "04";
		}else if (et_sub_price.getText().toString().trim().contains("五档即成剩转限价")) {
			wtType = "06";
		}
		return wtType;

	}

	/**
	 * An empty selection leaves the current label in place.
	 */
	private ValueSelectListener pricePopupListener=new ValueSelectListener() {
		@Override
		public void onValueSelected(String value) {
			if (TextUtils.isEmpty(value)) {
				return;
			}
			et_sub_price.setText(value);
		}};

	/**
	 * Sends the order after the confirm step. It needs a non-empty price field, shareholder
	 * account, fund account and code, with a toast for the first missing one; an empty quantity
	 * field falls back to canBuyorSell.
	 */
	final void submitEntrust() {
		if (TextUtils.isEmpty(ztdtperice.getText().toString().trim())) {
			Toast.makeText(context, "委托价格无效",Toast.LENGTH_LONG).show();
		} else {
			String shareholder = qlApp.gpAccountInfo.getShareholderAccount(hwType);
			if (TextUtils.isEmpty(shareholder)) {
				Toast.makeText(context, "股东账号不能为null",Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(qlApp.gpAccountInfo.basicInfo.fundAccount)) {
				Toast.makeText(context, "资金帐号不能为null",Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(marketCode)) {
				Toast.makeText(context, "交易市场不能为null",Toast.LENGTH_LONG).show();
			}  else {
				qlApp.mTradegpNet.setHandler(dataHelper);
				OrderRequest bean = new OrderRequest();
				bean.holderAccount = shareholder;
				bean.market = hwType;
				bean.fundAccount = qlApp.gpAccountInfo.basicInfo.fundAccount;
				bean.password = qlApp.gpAccountInfo.basicInfo.password;
				bean.code = marketCode;
				if(isNewLayout){
					if (TextUtils.isEmpty(ed_sub_num.getText().toString().trim())) {
						bean.quantity = canBuyorSell;// 委托数量
					} else {
						bean.quantity = Integer.parseInt(ed_sub_num.getText().toString().trim());// 委托数量
					}
				}else {
					if (TextUtils.isEmpty(zdkm.getText().toString().trim())) {
						bean.quantity = canBuyorSell;// 委托数量
					} else {
						bean.quantity = Integer.parseInt(zdkm.getText().toString().trim());// 委托数量
					}
				}

				String wtType;
				wtType = "0";

				// Limit mode sends the typed price with mode "0"; market mode sends an empty price
				// plus the mode code and returns without sending when the label is empty.
				if (qlApp.isMarket){
					if (!"---".equals(ztdtperice.getText().toString().trim())) {
						bean.price =ztdtperice.getText().toString().trim();// 委托价格
						wtType = "0";
					}
				}else {
					bean.price = "";
					if (TextUtils.isEmpty(et_sub_price.getText().toString().trim())) {
						return;
					}if (et_sub_price.getText().toString().trim().contains("对方最优价格")) {
						wtType = "01";
					}else if (et_sub_price.getText().toString().trim().contains("本方最优价格")) {
						wtType = "02";
					}else if (et_sub_price.getText().toString().trim().contains("即时成交剩余撤销")) {
						wtType = "03";
					}else if (et_sub_price.getText().toString().trim().contains("五档即成剩撤")) {
						wtType = "04";
					}else if (et_sub_price.getText().toString().trim().contains("全额成交或撤销")) {
						wtType = "05";
					}else if (et_sub_price.getText().toString().trim().contains("五档即成剩撤")) {
						wtType = "04";
					}else if (et_sub_price.getText().toString().trim().contains("五档即成剩转限价")) {
						wtType = "06";
					}
				}

				if (qlApp.isPurchase) {
					bean.direction = 1;// 买
				} else {
					bean.direction = 2;// 卖
				}
			Logger.info("买入下单：", wtType + "");
			Logger.info("  bean.wtPrice ：", bean.price + "");
				qlApp.mTradegpNet.sendSubtype27(bean, 0, wtType);
			}
		}
	}



	/**
	 * Always three decimals, e.g. 9.99 is written as "9.990".
	 */
	DecimalFormat df = new DecimalFormat("#0.000");
	private boolean  isNewLayout = true;

	/**
	 * On becoming visible, a logged-in user gets a fresh quote for the current code; otherwise the
	 * login screen is started.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Logger.debug(TAG, "onHiddenChanged");
		if (!hidden&& qlApp.isGpLogin){
			sendHqRequest(marketCode,hwType);
		}else if (!hidden&&!qlApp.isGpLogin){
			Intent gpIn=new Intent(getActivity(),LoginForGPActivity.class);
			startActivity(gpIn);
		}
	}

	/**
	 * -1 until a maximum-quantity reply sets it.
	 */
	public int canBuyorSell = -1;//最大可买可卖范围
	/**
	 * True for empty text or text that is not an optional minus and a plain decimal, e.g. "12",
	 * "12.", ".5" and "-3" count as numbers while "1e3" and "12a" do not.
	 */
	public boolean isNotNumber(String str){
		Pattern pattern = Pattern.compile("-?(?:[0-9]+\\.?[0-9]*|\\.[0-9]+)");
		Matcher isNum = pattern.matcher(str);
		if (TextUtils.isEmpty(str) || !isNum.matches() ) {
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Does nothing unless attached, logged in and not hidden, and needs a saved hyinfo. The quote
	 * is sent for the passed code only when the saved code is non-empty, while the tab rebuild
	 * depends only on needRequest.
	 */
	public void requestQuote(String contact, byte sz) {
		Activity activity = getActivity();
		if (activity != null&&qlApp.isGpLogin&&!isHidden()) {
			String mhyInfo = qlApp.spUtils.getString("hyinfo");
			if (!TextUtils.isEmpty(mhyInfo)) {
				HyInfo info = new Gson().fromJson(mhyInfo, HyInfo.class);
				if (!TextUtils.isEmpty(info.code)) {
					showLoading("请求数据,请稍后...");
					sendHqRequest(contact,sz);
				}
				if(needRequest){
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					BaseFragment fragment = null;
					fragment = createChildFragment(tabIndex);
					ft.replace(R.id.fl_query, fragment);
					ft.commit();
				}
			}
		}
	}

	/**
	 *    隐藏键盘
	 * @param txt
	 */
	public static void hideKeyboard(View txt){
		// Hides the soft keyboard for the window the given view belongs to.
		InputMethodManager imm = ((InputMethodManager)txt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
		if(imm.isActive()){
			imm.hideSoftInputFromWindow(txt.getApplicationWindowToken(), 0);
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		// Ends the dishPrice override so it does not apply to quotes after the fragment resumes.
		qlApp.dishPrice="";
	}

	@Override
	public void onEvent(AppEvent event) {
		super.onEvent(event);
		// A type 3 event whose data is "DisconnectGPSucceed" triggers a full refresh, but only
		// while logged in, visible and resumed.
		if (event.getType() == 3) {
			if (event.getData() instanceof String) {
				boolean isGpSucess = TextUtils.equals("DisconnectGPSucceed", (String) event.getData());
				if (isGpSucess && (qlApp.isGpLogin) && (!isHidden()) && (isResumed)) {
					needRequest=true;
					onlyQuote=false;
					requestQuote(marketCode,hwType);
				}
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Refreshes before the base call when the page becomes visible, the fragment is attached
		// and the user is logged in.
		if (isVisibleToUser){
			if (getActivity()==null){
				return;
			}
			if (qlApp.isGpLogin){
			needRequest=true;
			onlyQuote=false;
			requestQuote(marketCode,hwType);
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}


}
