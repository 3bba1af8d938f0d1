/*
 * Shows the option exercise screen: a tab bar whose first tab holds a position list, a name label,
 * a quantity box and a confirm button. The position list passes a chosen row to setPosition. That
 * call clears the quantity and sends a contract query and a maximum-quantity query over the shared
 * trade connection. The replies come back through onMessage and fill in the exercise price, the
 * option code and a hint with the number of lots that can be exercised. Pressing confirm parses
 * the quantity and, on exercise day, checks whether the option is out of the money. It shows a
 * warning if needed and then a confirmation dialog, whose callback places the order through
 * sendExerciseOrder.
 */
package com.sellalia.options.fragment;

import android.content.res.ColorStateList;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.MenuConfig;
import com.sellalia.common.bean.MenuItem;
import com.sellalia.common.bean.MaxAmountQuery;
import com.sellalia.common.bean.OrderRequest;
import com.sellalia.common.bean.QueryRow;
import com.sellalia.common.net.RecordTable;
import com.sellalia.common.view.OrderConfirmDialog;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.DialogUtils;
import com.sellalia.utils.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ExerciseFragment extends BaseFragment implements View.OnClickListener {

	private final static String TAG = ExerciseFragment.class.getSimpleName();

	/**
	 * Exercise price parsed from the contract reply; it is 0.0 when column 27 of that reply is
	 * empty.
	 */
	private double price;
	/**
	 * Menu searched by option code in checkVirtualWarning to find a last price.
	 */
	private MenuConfig tradeMenu;
	private String optionCode;

	private TextView nameView;
	private QueryRow position;
	private EditText quantityInput;
	private RadioGroup tabGroup;
	private Button confirmButton;

	private int branchCode;
	private String[] tabTitles;
	List<BaseFragment> fragments;
	ImageView cursorView;
	int cursorOffset = 0;
	int cursorWidth = 60;
	int selectedTab = -1;
	private int tabWidth = 0;

	@Override
	public int getLayoutId() {
		return R.layout.ql_fragment_exercise;
	}

	@Override
	public void findViews() {
		nameView = (TextView) rootView.findViewById(R.id.tv_name);
		quantityInput = (EditText) rootView.findViewById(R.id.et_num);
		confirmButton = (Button) rootView.findViewById(R.id.btn_ok);
		confirmButton.setOnClickListener(this);
		tabGroup = (RadioGroup) rootView.findViewById(R.id.rl_tab); // 持仓被指派

		// When the in-memory menu has no items, the menu is rebuilt from the JSON stored under
		// "txbj_menu".
		if (qlApp.mTMenu.items.size() <= 0) {
			String menu = qlApp.spUtils.getString("txbj_menu");
			Gson gson = new Gson();
			tradeMenu = gson.fromJson(menu, MenuConfig.class);
		} else {
			tradeMenu = qlApp.mTMenu;
		}
	}

	private ColorStateList getSelector() {
		return cn.feng.skin.manager.loader.SkinManager.getInstance().getColorStateList(R.color.text_main_red_selector);
	}

	@Override
	public void loadData() {
		branchCode = qlApp.getMIniFile().getInt("login", "qsdm", 0);
		ColorStateList selector = getSelector();
		// Branch code 85 gets only the first tab; any other value gets two tabs, including the
		// default 0 used when the login entry is missing.
		if (85 != branchCode){
			tabTitles = new String[]{"持仓", "被指派"};
		}else{
			tabTitles = new String[]{"持仓"};
		}
		int tabsLength = tabTitles.length;
		for (int i = 0; i < tabsLength; i++) {
			RadioButton button = new RadioButton(context);
			button.setId(i);
			button.setButtonDrawable(android.R.color.transparent);
			button.setGravity(Gravity.CENTER);
			button.setText(tabTitles[i]);
			button.setTextColor(selector);
			button.setTextSize(18f);
			// Each button gets an equal share of the screen width, e.g. 1080 px over two tabs
			// gives 540 px each; button ids are the tab indexes 0..n-1.
			tabGroup.addView(button, screenWidth / tabsLength, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		initFragments();
		initFragment();
		// The listener is attached before the first child is checked, so checking it reports tab 0
		// to the listener.
		tabGroup.setOnCheckedChangeListener(new TabAnimationListener(this));
		View view = tabGroup.getChildAt(0);
		if (view instanceof RadioButton) {
			((RadioButton) view).setChecked(true);
		}
	}

	@Override
	public void onMessage(Message message) {
		Logger.info(TAG, "what:" + message.what + " arg1:" + message.arg1);
		// Trade replies are told apart by arg1: 213 carries an order number string shown in a
		// toast, 252 a table for updatePrice, and 212 a table for the exercisable hint.
		switch (message.what) {
			case 100:
				if (message.arg1 == 213) {
					if (message.obj instanceof String) {
						String orderNo = (String) message.obj;
						Toast.makeText(context, "委托成功！委托编号：" + orderNo, Toast.LENGTH_LONG).show();
					}
				} else if (message.arg1 == 252) {
					if (message.obj instanceof RecordTable) {
						RecordTable table = (RecordTable) message.obj;
						updatePrice(table);
					}
				} else if (message.arg1 == 212) {
					if (message.obj instanceof RecordTable) {
						RecordTable table = (RecordTable) message.obj;
						showExercisableHint(table);
					}
				}
				break;
		}
	}

	private void initFragment() {
		cursorView = (ImageView) rootView.findViewById(R.id.cursor);
		tabWidth = screenWidth / tabTitles.length;
		// Centres the cursor in the first tab: with 540 px tabs and a 60 dip cursor at 3 px per
		// dip (180 px), the offset is (540 - 180) / 2 = 180 px.
		cursorOffset = (int) ((tabWidth - DensityUtils.dip2px(context, cursorWidth)) / 2f);
		// 平移
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursorView.setImageMatrix(matrix);
	}

	private void initFragments() {
		fragments = new ArrayList<>();
		BaseFragment exercisePositionFragment = ExercisePositionFragment.newInstance(this);
		BaseFragment exerciseAssignedFragment = new ExerciseAssignedFragment();
		fragments.add(exercisePositionFragment);
		fragments.add(exerciseAssignedFragment);
	}

	private void showExercisableHint(RecordTable table) {
		// Column 27 of the max-amount reply is shown as the number of lots that can be exercised.
		String num = table.getString(27);
		quantityInput.setHint("可行权" + num + "手");
	}

	/**
	 * Must run before confirm is used, since updatePrice writes into the stored position and
	 * checkVirtualWarning and the dialogs read it.
	 */
	public void setPosition(QueryRow position) {
		quantityInput.setText("");
		this.position = position;
		nameView.setText(position.name);
		// Both queries point the shared trade connection's handler at this fragment's dataHelper,
		// so their replies reach onMessage.
		queryContract(position.market, position.code);
		requestExerciseInfo();
	}

	private void requestExerciseInfo() {
		if (position == null)
			return;

		MaxAmountQuery query = new MaxAmountQuery();
		query.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
		query.password = qlApp.qqAccountInfo.basicInfo.password;
		query.holderAccount = position.shareholderAccount;
		query.market = position.market;
		query.direction = 0x27;
		query.optionType = position.optionType;
		query.code = position.code;
		// Price is the position's exercise price text as it stands when the query is sent; the
		// quantity is sent as 0.
		query.price = position.exercisePrice;
		query.quantity = 0;
		qlApp.mTradeqqNet.setHandler(dataHelper);
		qlApp.mTradeqqNet.queryMaxAmount(query);
	}

	private void queryContract(int dir, String code) {
		Logger.info(TAG, dir + " hydm:" + code);
		String gdh = qlApp.qqAccountInfo.basicInfo.fundAccount;
		qlApp.mTradeqqNet.setHandler(dataHelper);
		qlApp.mTradeqqNet.transfer(gdh, dir, code, null);
	}

	private void updatePrice(RecordTable table) {
		// Reads the first row: column 27 gives the price and column 28 the option code that
		// checkVirtualWarning looks up in the menu.
		table.seekFirst();
		String price_s = table.getString(27);
		if (TextUtils.isEmpty(price_s)) {
			this.price = 0.00;
		} else {
			this.price = Double.parseDouble(table.getString(27));
		}
		// Writes the price back as text by double concatenation, so 2.5 becomes "2.5" and an empty
		// column gives "0.0"; the dialog and the order read this string.
		position.exercisePrice = price + "";
		optionCode = table.getString(28);
		Logger.info(TAG, table.getString(27));
	}


	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_ok) {
			String nums = quantityInput.getText().toString().trim();
			if (TextUtils.isEmpty(nums)) {
				Toast.makeText(context, "请输入行权数量", Toast.LENGTH_SHORT).show();
			} else {
				// Non-numeric or out-of-int-range input such as "1.5" or "99999999999" throws and
				// shows the invalid-quantity toast; the catch also covers any exception raised
				// while building the dialogs.
				try {
					int quantity = Integer.parseInt(nums);
					confirmExercise(quantity);
				} catch (Exception e) {
					Toast.makeText(context, "请输入正确的行权数量", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}


	void sendExerciseOrder(int quantity) {
		if (position == null)
			return;

		qlApp.mTradeqqNet.setHandler(dataHelper);

		OrderRequest request = new OrderRequest();
		request.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
		request.password = qlApp.qqAccountInfo.basicInfo.password;
		request.holderAccount = position.shareholderAccount;
		request.code = position.code;
		request.market = position.market;
		request.optionType = position.optionType;
		request.direction = 39;
		// The order carries the position's exercise price text and the quantity the user
		// confirmed.
		request.price = position.exercisePrice;
		request.quantity = quantity;
		qlApp.mTradeqqNet.submitOrder(request);
	}

	void showConfirmDialog(int quantity) {
		ArrayList<String> list = new ArrayList<>();
		Bundle bundle = new Bundle();
		list.add("资金账号：" + qlApp.qqAccountInfo.basicInfo.fundAccount);
		list.add("股东账号：" + position.shareholderAccount);
		list.add("合约代码：" + position.code + "(" + position.name + ")");
		list.add("行权类型：" + position.exerciseType);
		list.add("行权价格：" + position.exercisePrice);
		list.add("行权数量：" + quantity);
		bundle.putStringArrayList("order_content", list);
		OrderConfirmDialog dialog = OrderConfirmDialog.newInstance(bundle);
		// The callback keeps the quantity so that confirming the dialog can place the order for
		// that amount.
		dialog.setCallback(new ExerciseItemCallback(this,quantity));
		dialog.show(getFragmentManager(), "orderConfirmDialog");
	}

	public double calcDiffPercent(double a, double b) {
		// Returns (a - b) / b as a percentage, rounded half-up to one decimal; b equal to 0 or a
		// equal to b gives 0. For example, a = 2.45 and b = 2.5 gives -2.0, while a = 2.6 and b =
		// 2.5 gives 4.0.
		if (b == 0 || a == b) {
			return 0;
		} else {
			BigDecimal value = new BigDecimal(((a - b) / b) * 100);
			Logger.info("a=" + a + ",---b=" + b);
			return value.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		}
	}

	private String checkVirtualWarning() {


		// A warning is only possible on the position's exercise date; on any other day an empty
		// string is returned.
		if (TextUtils.equals(position.exerciseDate, DateUtils.getToday())) {   //当天
			double value = 0;
			// Takes the last price of the menu item whose code equals optionCode; with no match
			// the value stays 0.
			for (MenuItem row : tradeMenu.items) {
				if (TextUtils.equals(row.code, optionCode)) {
					value = row.lastPrice;
					break;
				}
			}
			// For type "C", a last price below price warns; for any other type the roles swap, so
			// a price below the last price warns. Example for a call: last 2.45 against price 2.5
			// gives -2.0, which warns.
			if (TextUtils.equals(position.optionType, "C")) {  //认购
				Logger.info("认购虚实度==" + calcDiffPercent(value, price));
				if (calcDiffPercent(value, price) < 0) {
					return "您行权的是虚值期权,请确认是否要行权!";
				}
			} else {
				Logger.info("认沽虚实度==" + calcDiffPercent(price, value));
				if (calcDiffPercent(price, value) < 0) {
					return "您行权的是虚值期权,请确认是否要行权!";
				}
			}
		}
		return "";
	}


	private void confirmExercise(final int quantity) {


		final String warning = checkVirtualWarning();
		// An empty warning goes straight to the confirmation dialog; otherwise a reminder dialog
		// showing the warning comes first, and its callback keeps the quantity.
		if (TextUtils.isEmpty(warning)) {
			showConfirmDialog(quantity);
		} else {
			//显示弹出
			final DialogUtils dialogUtils = new DialogUtils(context, "提醒", warning, null, false);
			dialogUtils.show();
			dialogUtils.setonClick(new ExerciseConfirmCallback(this, quantity, dialogUtils));
		}

	}


}
