/*
 * Lock/unlock screen. A radio tab switches between the two modes, a list shows the contracts that
 * OrderPresenter returns, and the chosen contract fills the code, name and available-quantity
 * fields. The presenter is created in initView. It is registered each time the fragment becomes
 * visible and unregistered on hide or pause, and while trade login is active every visible
 * transition also resets it. The perform button validates the typed quantity, then either opens a
 * confirm dialog or submits at once, depending on a stored preference. Results come back through
 * the OrderView methods: showOrders refills the list and selects its first contract, showError
 * supplies the available quantity, and showWarning reports a successful order and reloads.
 */
package com.sellalia.options.qqtrade.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;
import com.sellalia.common.bean.LockContract;
import com.sellalia.common.bean.QuoteInfo;
import com.sellalia.common.view.ActionCallback;
import com.sellalia.common.view.OrderConfirmDialog;
import com.sellalia.options.qqtrade.presenter.OrderPresenter;
import com.sellalia.options.qqtrade.view.OrderView;
import com.sellalia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 锁定解锁
 */
public class LockUnlockFragment extends BaseLazyFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OrderView {
    private static final String TAG = LockUnlockFragment.class.getSimpleName();

    boolean isLock = true; // true为锁定，false为解锁
    private boolean ready = true;
    private RadioGroup tabGroup;
    private TextView titleText;
    TypedListAdapter<LockContract> adapter;
    private ListView listView;
    private EditText quantityInput;
    private TextView nameText;
    private TextView typeText;
    private ImageView refreshIcon;
    private Button deleteButton;
    private Button addButton;
    private TextView codeText;
    private TextView stockNameText;
    private TextView availableText;
    private EditText numberInput;
    private Button performButton;
    private TextView countLabel;
    private TextView lockCountLabel;

    /**
     * Stays null until initView runs. The visibility callbacks, onPause and onCheckedChanged all
     * call it, so initViews must run before any of them.
     */
    OrderPresenter presenter = null;
    private List<QuoteInfo> items;

    /**
     * The contract shown in the detail fields. It is null until showOrders delivers a non-empty
     * list or a row is tapped, and while it is null the confirm dialog and the +/- buttons do
     * nothing.
     */
    LockContract selectedContract = null;

    @Override
    public int getLayoutId() {
        return R.layout.ql_activity_lockunlock;
    }

    @Override
    public void initViews() {
        tabGroup = (RadioGroup) rootView.findViewById(R.id.rg_tab);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        typeText = (TextView) rootView.findViewById(R.id.tv_type);
        numberInput = (EditText) rootView.findViewById(R.id.et_num);
        performButton = (Button) rootView.findViewById(R.id.btn_perform);
        listView = (ListView) rootView.findViewById(R.id.listview);
        refreshIcon = (ImageView) rootView.findViewById(R.id.iv_refresh);
        deleteButton = (Button) rootView.findViewById(R.id.btn_sub_delete);
        addButton = (Button) rootView.findViewById(R.id.btn_sub_add);
        codeText = (TextView) rootView.findViewById(R.id.et_zqdm);
        stockNameText = (TextView) rootView.findViewById(R.id.et_zqmc);
        availableText = (TextView) rootView.findViewById(R.id.et_kssl);
        quantityInput = (EditText) rootView.findViewById(R.id.et_sdsl);
        countLabel = (TextView) rootView.findViewById(R.id.tv_kssl);
        lockCountLabel = (TextView) rootView.findViewById(R.id.tv_sdsl);
        // Order matters here. initView creates the presenter and checks the first tab before
        // bindListeners attaches the tab listener, so that first check does not fire
        // onCheckedChanged or start a query.
        initView();
        bindListeners();
    }

    @Override
    public void onFirstVisible() {
        Logger.info(TAG, "---onFirstUserVisible---");
        // Registration happens on every visible transition and is matched by unregister in
        // onInvisible and onPause. Without trade login the presenter is registered but not reset.
        presenter.register();
        if (app.isTradeLogin) {
            presenter.reset();
        }
    }

    @Override
    public void onVisible() {
        Logger.info(TAG, "---onUserVisible---");
        presenter.register();
        if (app.isTradeLogin) {
            presenter.reset();
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        presenter.unregister();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unregister();
    }

    protected void initView() {
        presenter = new OrderPresenter(this);
        titleText.setText("锁定解锁");
        // 放个刷新按钮
        refreshIcon.setVisibility(View.VISIBLE);
        // Checking the first tab keeps the UI in step with isLock's initial value of true.
        View view = tabGroup.getChildAt(0);
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(true);
        }
        initListView();
        items = new ArrayList<>();
    }

    protected void bindListeners() {
        tabGroup.setOnCheckedChangeListener(this);
        performButton.setOnClickListener(this);
        rootView.findViewById(R.id.tv_back).setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    /**
     * 锁定解锁切换
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than rbtn_1 means unlock mode. Each switch relabels the fields and
        // re-queries the contract list for the new mode.
        isLock = checkedId == R.id.rbtn_1;
        countLabel.setText(isLock ? "可锁数量" : "可解数量");
        lockCountLabel.setText(isLock ? "锁定数量" : "解锁数量");
        performButton.setText(isLock ? "锁定" : "解锁");
        presenter.queryOrders(isLock);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_perform: { // 锁定解锁
                //如果输入的数量为0，无法锁定/解锁
                String volumeStr = quantityInput.getText().toString().trim();
                // Empty input is rejected before parsing. "0" and "00" are both rejected by the
                // numeric compare, and text that does not parse as an int, including values beyond
                // int range, gives the "larger than maximum" message.
                if (TextUtils.isEmpty(volumeStr)) {
                    showToast(isLock ? "请输入锁定量" : "请输入解锁量");
                } else {
                    try {
                        if (Integer.parseInt(volumeStr) == 0) {
                            showToast(isLock ? "锁定数量不能为0" : "解锁数量不能为0");
                        } else {
                            // The trimmed text is passed on, not the parsed number, so leading
                            // zeros survive. For example, "0500" passes the check and is shown and
                            // submitted as "0500".
                            showOrderConfirm(volumeStr);
                        }
                    } catch (NumberFormatException e) {
                        showToast("输入数值大于最大值");
                    }
                }
                break;
            }
            case R.id.tv_back:
                getActivity().finish();
                break;
            case R.id.iv_refresh:
                // Refresh only acts while trade login is active. The spinning icon keeps turning
                // until showError clears its animation.
                if (app.isTradeLogin) {
                    Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh);
                    LinearInterpolator lin = new LinearInterpolator();
                    operatingAnim.setInterpolator(lin);
                    if (operatingAnim != null) {
                        refreshIcon.startAnimation(operatingAnim);
                    }
                    presenter.queryOrders(isLock);
                }
                break;
            case R.id.btn_sub_delete: {
                // Steps the quantity down by 10000, flooring at 0. For example, 6000 becomes 0 and
                // 25000 becomes 15000. The length limit of under 10 characters keeps the value to
                // at most nine digits (999999999), so the parse and the arithmetic stay within int
                // range.
                if (!TextUtils.isEmpty(quantityInput.getText().toString().trim()) && quantityInput.getText().toString().trim().length() < 10 && selectedContract != null) {
                    int value = Integer.parseInt(quantityInput.getText().toString().trim()) - 10000;
                    if (value <= 0) value = 0;
                    quantityInput.setText(value + "");
                    quantityInput.setSelection(quantityInput.getText().toString().trim().length());
                }
                break;
            }
            case R.id.btn_sub_add: {
                if (!TextUtils.isEmpty(quantityInput.getText().toString().trim()) && quantityInput.getText().toString().trim().length() < 10 && selectedContract != null) {
                    int value = Integer.parseInt(quantityInput.getText().toString().trim()) + 10000;
                    // Steps the quantity up by 10000, capped at the selected contract's lockable
                    // or unlockable quantity for the current mode. These are strings and are
                    // parsed here. For example, with a cap of 15000, an input of 8000 becomes
                    // 15000 rather than 18000.
                    if (value >= Integer.parseInt(isLock ? selectedContract.lockableQty : selectedContract.unlockableQty)) {
                        value = Integer.parseInt(isLock ? selectedContract.lockableQty : selectedContract.unlockableQty);
                    }
                    quantityInput.setText(value + "");
                    quantityInput.setSelection(quantityInput.getText().toString().trim().length());
                }
                break;
            }
        }
    }

    /**
     * 显示确认委托窗口
     *
     * @param volume 委托量
     */
    private void showOrderConfirm(final String volume) {
        // Builds the text lines for the confirm dialog. Nothing is shown or submitted while no
        // contract is selected.
        ArrayList<String> contents = new ArrayList<>();
        Bundle bundle = new Bundle();
        String title;
        String lockStr = "";

        if (isLock) {
            title = "锁定";
            lockStr = "操作类别:" + "锁定";
        } else {
            title = "解锁";
            lockStr = "操作类别:" + "解锁";
        }
        if (selectedContract != null) {
            bundle.putString("order_name", title);
            contents.add("资金账号：" + app.qqAccountInfo.basicInfo.fundAccount);
            // When the contract carries no shareholder account, the account is looked up by the
            // contract's market instead.
            contents.add("股东账号：" + (TextUtils.isEmpty(selectedContract.shareholderAccount) ? app.qqAccountInfo.getShareholderAccount(selectedContract.market) : selectedContract.shareholderAccount));
            contents.add("证券代码：" + selectedContract.code + " (" + selectedContract.name + ")");
            contents.add(lockStr);
            contents.add("委托数量：" + volume);
            bundle.putStringArrayList("order_content", contents);
            // When the user confirms, the dialog closes and the order goes to queryOrdersByCode
            // with the same volume. isLock is read at that moment, not when the dialog opened.
            final OrderConfirmDialog confirmFragment = OrderConfirmDialog.newInstance(bundle);
            confirmFragment.setCallback(new ActionCallback() {
                @Override
                public void onAction() {
                    confirmFragment.dismiss();
                    presenter.queryOrdersByCode(volume, isLock);
                }
            });
            // The is_order_confirm preference defaults to true. When it is false, the order is
            // submitted at once with no dialog.
            boolean isShowOrderConfirm = app.spUtils.getBoolean("is_order_confirm", true);
            if (isShowOrderConfirm) {
                confirmFragment.show(getChildFragmentManager(), "orderConfirmDialog");
            } else {
                presenter.queryOrdersByCode(volume, isLock);
            }
        }
    }

    /**
     * 初始化合约列表
     */
    private void initListView() {
        // Rows show only code and name. The adapter is filled by replaceAll in showOrders.
        adapter = new TypedListAdapter<LockContract>(getActivity(), R.layout.ql_item_listview_lockunlock) {

            @Override
            protected void bindViewHolder(AdapterViewHolder helper, LockContract item) {
                helper.setText(R.id.tv_code, item.code);
                helper.setText(R.id.tv_name, item.name);
            }
        };

        listView.setAdapter(adapter);
        // itemClickListener is set by a field initializer, so it already exists when initViews
        // reaches this line.
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Shows the selected contract, resets the quantity input to 0 with the cursor at its end, and
     * queries again for the current mode.
     */
    final void fillContract() {
        Logger.info(TAG, "loadContent");
        if (selectedContract != null) {
            Logger.info(TAG, "loadContent11111111111");
            codeText.setText(selectedContract.code);
            stockNameText.setText(selectedContract.name);
            // Shows whichever quantity matches the mode, lockable for lock and unlockable for
            // unlock.
            availableText.setText(isLock ? selectedContract.lockableQty + "" : selectedContract.unlockableQty + "");
            quantityInput.setText("0");
            quantityInput.setSelection(quantityInput.getText().toString().trim().length());
            // The quantity shown above is the contract's, known once 146/215 answers (showError).
            presenter.queryOrders(isLock);
        }
    }

    @Override
    public void showWarning(String message) {
        // Here the message is the number of a successful order. The presenter is reset and the
        // list is reloaded for the current mode.
        showToast("委托成功！委托编号：" + message);
        presenter.reset();
        presenter.queryOrders(isLock);
    }

    @Override
    public void showMessage(String message) {
        showDialogIfNotEmpty(message);
    }

    @Override
    public LockContract getAccount() {
        // May return null when no contract is selected yet.
        return selectedContract;
    }

    @Override
    public void showOrders(List<LockContract> contractList) {
        // A null or empty result leaves the list and the current selection as they were. Otherwise
        // the first contract becomes selected, replacing any earlier choice.
        if (contractList != null && contractList.size() != 0) {
            adapter.replaceAll(contractList);
            selectedContract = contractList.get(0);
            fillContract();
        }
    }

    @Override
    public void showError(String message) {
        // With a selected contract, the message becomes that contract's quantity for the
        // current mode, so the + button caps against it. It is shown as the available amount.
        if (selectedContract != null && isLock) {
            selectedContract.lockableQty = message;
        } else if (selectedContract != null) {
            selectedContract.unlockableQty = message;
        }
        availableText.setText(message);
        refreshIcon.clearAnimation();
    }

    private ActionCallback confirmCallback = new ActionCallback() {
        @Override
        public void onAction() {

        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Ignores clicks while the adapter is empty. Otherwise position indexes the adapter
            // directly.
            if (adapter.getCount() > 0) {
                selectedContract = adapter.getItem(position);
                fillContract();
            }
        }
    };
}
