/*
 * Runs an options auto-exercise settings screen: a two-tab header switches between a position page
 * and a modify page, and a form picks a setting way, an operation type and a strategy type from
 * popups built from trade config sections, then collects a strategy value and a quantity. Choosing
 * a contract through showOptionInfo or fillSettings stores it in optionInfo, which later requests
 * and the confirm dialog read. Each network call first points qlApp.mTradeqqNet's handler at
 * dataHelper, and onMessage routes the replies by arg1. Submitting checks the form, shows an
 * OrderConfirmDialog, and builds the exercise request from optionInfo plus the three selected
 * positions.
 */
package com.sellalia.options.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.AccountQueryRequest;
import com.sellalia.common.bean.AgreementQueryRequest;
import com.sellalia.common.bean.ExerciseOrderRequest;
import com.sellalia.common.bean.QueryRow;
import com.sellalia.common.net.RecordTable;
import com.sellalia.common.view.OrderConfirmDialog;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.FileUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceFormatter;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: AutoExerciseFragment 
 * @Description: 自动行权Fragment
 */
public class AutoExerciseFragment extends BaseFragment implements View.OnClickListener{
    
    /**
     * Tab pages in tab order: index 0 is the position page and index 1 the modify page, matching
     * the radio button ids set in findViews.
     */
    List<BaseFragment> fragments;
    private RadioGroup tabGroup;
    
    private LinearLayout agreeLayout,mainLayout,settingWayLayout,operTypeLayout,clTypeLayout;
    LinearLayout paramLayout;
    private TextView contentText,hyNameText;
    TextView settingWayText,operTypeText,clTypeText,percentText;
    private Button agreeButton,submitButton;
    private EditText clValueEdit,numEdit;
    
    /**
     * Kept in its own field because handleQueryResult reads its positions list directly.
     */
    private AutoExercisePositionFragment positionFragment;

    /**
     * Pixel offset that centres the cursor image under a tab; cursorWidth below is in dip and is
     * converted in initCursor.
     */
    int cursorOffset = 0;
    int cursorWidth = 60;
    /**
     * Index of the page shown; it starts at -1, and onMessage relies on its catch block for that
     * case.
     */
    int currentFragmentIndex = -1;
    private int tabWidth = 0;
    private String[] tabTitles = new String[]{"持仓", "查询"};
    ImageView cursorImage;
    
    /**
     * Popup options keyed by their position 0..n-1, as loaded in createPopupWindow; each entry
     * holds the label shown and the integer code sent in requests.
     */
    SparseArray<AutoExerciseState> settingWays,operTypes,clTypes;
    /**
     * Positions into the arrays above, read with valueAt; 0 matches the first label that
     * createPopupWindow writes into each text view.
     */
    int settingWayIndex = 0,operTypeIndex = 0,clTypeIndex = 0;
    PopupWindow settingWayPopup, operTypePopup,clTypePopup;
    
    /**
     * Contract the form acts on; it is null until showOptionInfo or fillSettings runs, yet
     * queryAgreement, handleQueryResult, updateUnderlyingCode and submitExerciseSetting all
     * dereference it.
     */
    private QueryRow optionInfo;
    
    public AutoExerciseFragment() {
        operTypes = new SparseArray<AutoExerciseState>();
        clTypes = new SparseArray<AutoExerciseState>();
        settingWays = new SparseArray<AutoExerciseState>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ql_fragment_auto_exercise;
    }
    
    @Override
    public void findViews() {
        agreeLayout = (LinearLayout) rootView.findViewById(R.id.ll_agree);
        mainLayout = (LinearLayout) rootView.findViewById(R.id.ll_main);
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        agreeButton = (Button) rootView.findViewById(R.id.btn_agree);
        agreeButton.setOnClickListener(this);
        
        hyNameText = (TextView) rootView.findViewById(R.id.tv_hyName);
        settingWayLayout = (LinearLayout) rootView.findViewById(R.id.ll_settingWay);
        settingWayLayout.setOnClickListener(this);
        settingWayText = (TextView) rootView.findViewById(R.id.tv_settingWay);
        operTypeLayout = (LinearLayout) rootView.findViewById(R.id.ll_operType);
        operTypeLayout.setOnClickListener(this);
        operTypeText = (TextView) rootView.findViewById(R.id.tv_operType);
        paramLayout = (LinearLayout) rootView.findViewById(R.id.ll_parm);
        clTypeLayout = (LinearLayout) rootView.findViewById(R.id.ll_clType);
        clTypeLayout.setOnClickListener(this);
        clTypeText = (TextView) rootView.findViewById(R.id.tv_clType);
        clValueEdit = (EditText) rootView.findViewById(R.id.et_clValue);
        percentText = (TextView) rootView.findViewById(R.id.tv_percent);
        numEdit = (EditText) rootView.findViewById(R.id.et_num);
        submitButton = (Button) rootView.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        tabGroup = (RadioGroup) rootView.findViewById(R.id.rl_tab);
        getActivity().getBaseContext().getResources();
        ColorStateList red1 = SkinManager.getInstance().getColorStateList(R.color.text_main_red_selector);
        int size = tabTitles.length;
        // Each tab's id equals its index, so a checked id can index fragments directly; the widths
        // split the screen evenly, e.g. 1080 px gives two 540 px tabs.
        for (int i = 0; i < size; i++) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setId(i);
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setText(tabTitles[i]);
            radioButton.setTextColor(red1);
            radioButton.setTextSize(18);
            tabGroup.addView(radioButton,screenWidth / size, LayoutParams.MATCH_PARENT);
        }
        
        // The pages must exist before the listener is attached, because checking a tab in loadData
        // fires it.
        initFragments();
        initCursor();
        tabGroup.setOnCheckedChangeListener(new AutoExerciseTabCheckedListener(this));
    }
    
    @Override
    public void loadData() {
        // Checking the first button fires the RadioGroup listener, so the first page is selected
        // on load.
        View view = tabGroup.getChildAt(0);
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(true);
        }
        // Built after findViews because createPopupWindow writes the first label of each list into
        // the text views found there.
        settingWayPopup = createPopupWindow("szfs");
        operTypePopup = createPopupWindow("kzkg");
        clTypePopup = createPopupWindow("cllx");
    }

    @Override
    public void onMessage(Message msg) {
        Logger.debug("AutoExerciseFragment", "what:"+msg.what+" arg1:"+msg.arg1);
        switch (msg.what) {
        case 100:
            // Replies with what 100 are routed by arg1, and each branch also requires a
            // RecordTable payload.
            if (msg.arg1 == 21 && msg.obj instanceof RecordTable) {
                handleQueryResult((RecordTable) msg.obj);
            }else if(msg.arg1 == 22 && msg.obj instanceof RecordTable){
                // Reply 22 restarts the account query.
                initFragment();
            }else if (msg.arg1 == 231 && msg.obj instanceof RecordTable) {
                // Reply 231 shows the text in column 19 of the first row as a toast, then
                // refreshes the modify page if that is the current tab.
                RecordTable table = (RecordTable) msg.obj;
                table.seekFirst();
                showToast(table.getString(19));
                // While currentFragmentIndex is still -1, get throws and the empty catch ignores
                // it, so only the toast appears.
                try {
                    BaseFragment fragment = fragments.get(currentFragmentIndex);
                    if (fragment instanceof AutoExercisePositionFragment) {
                        
                    } else if (fragment instanceof AutoExerciseModifyFragment) {
                        ((AutoExerciseModifyFragment) fragment).initFragment();
                    }
                } catch (Exception e) {}
            } else if (msg.arg1 == 252 && msg.obj instanceof RecordTable) {
                if (msg.obj instanceof RecordTable) {
                    updateUnderlyingCode((RecordTable) msg.obj);
                }
            }
            break;
            
        default:
            break;
        }
    }
    
    private void initCursor(){
        cursorImage = (ImageView) rootView.findViewById(R.id.cursor);
        tabWidth = (screenWidth / tabTitles.length);
        // Example: screenWidth 1080 and two tabs give tabWidth 540; if 60 dip converts to 180 px,
        // the offset is (540 - 180) / 2 = 180, centring the cursor under the first tab.
        cursorOffset = (int) ((tabWidth - DensityUtils.dip2px(context, cursorWidth)) / 2f);
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        cursorImage.setImageMatrix(matrix);
    }
    
    /**
     * Copies column 28 of the first row into optionInfo.underlyingCode, which
     * submitExerciseSetting later sends; optionInfo must already be set.
     */
    private void updateUnderlyingCode(RecordTable table) {
        table.seekFirst();
        optionInfo.underlyingCode = table.getString(28);
        Logger.debug("AutoExerciseFragment", "标的代码：" + table.getString(28));
    }
    
    private void initFragments() {
        fragments = new ArrayList<BaseFragment>();
        positionFragment = AutoExercisePositionFragment.newInstance(this);
        AutoExerciseModifyFragment modifyFragment = AutoExerciseModifyFragment.newInstance(this);
        fragments.add(positionFragment);
        fragments.add(modifyFragment);
    }
    
    /**
     * Sends an account query with the stored fund account and password.
     */
    public void initFragment(){
        qlApp.mTradeqqNet.setHandler(dataHelper);
        AccountQueryRequest request = new AccountQueryRequest();
        request.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        request.password = qlApp.qqAccountInfo.basicInfo.password;
        qlApp.mTradeqqNet.queryAccountInfo(request);
    }
    
    /**
     * Maps each row's column 7 (market) to its column 26 (flag); when a market appears twice, the
     * later row wins.
     */
    public void handleQueryResult(RecordTable table){
        if (getActivity() == null) return;
        int nRecordCount = table.getRowCount();
        SparseIntArray agrees = new SparseIntArray();
        
        for (int i = 0; i < nRecordCount; i++) {
            table.seekRow(i);
            int market = table.getInt(7);
            int agree = table.getInt(26);
            agrees.put(market, agree);
        }
        
        // Nothing changes on screen when the position page has no positions, even though the rows
        // were read.
        if (positionFragment.positions == null || positionFragment.positions.size() <= 0) return;
        int marketType = optionInfo.market;
        Logger.info("AutoExerciseFragment", "当前点击的自动行权市场:"+marketType);
        // A market missing from the reply yields 0 and so gets the agreement screen. Example: rows
        // (1,1) and (2,0) with optionInfo.market 2 show the agreement with the SZ asset text.
        int agree = agrees.get(marketType);
        if (agree == 1) {
            agreeLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        }else{
            agreeLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
            // Only markets 1 and 2 load a text; any other market shows the agreement layout with
            // whatever text it already held.
            if (marketType == 1) {
                contentText.setText(FileUtils.readAssetText(getActivity(), "SHAutoRightRisk.txt"));
            } else if (marketType == 2) {
                contentText.setText(FileUtils.readAssetText(getActivity(), "SZAutoRightRisk.txt"));
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_agree) {
            // The agree button only sends an agreement query; the layout switch waits for a reply
            // to be handled.
            queryAgreement();
        }else if (id == R.id.btn_submit) {
            // An operation whose label contains 删除 or 取消 skips all input checks and confirms with
            // strategy value "0" and an empty quantity.
            String operType = operTypes.valueAt(operTypeIndex).text;
            if(operType.contains("删除") || operType.contains("取消")){
                showOrderConfirm("0","");
                return;
            }
            
            String value = clValueEdit.getText().toString().trim();
            String num = numEdit.getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                showToast("请输入策略值");
                return;
            }
            iniFile = qlApp.getMIniFile();
            int qsdm = iniFile.getInt("login", "qsdm", 0);
            // For qsdm 31 the strategy value must parse to at least 5, and text that does not
            // parse counts as too small. Example: "4.9" is rejected and "5" accepted.
            if (qsdm == 31) {
                boolean tooSmall;
                try {
                    tooSmall = Float.parseFloat(value) < 5;
                } catch (NumberFormatException e) {
                    tooSmall = true;
                }
                if (tooSmall) {
                    showToast("请输入大于等于5的策略值");
                    return;
                }
            }
            // The quantity is only checked for being empty, not for its format.
            if (TextUtils.isEmpty(num)) {
                showToast("请输入协议数量");
                return;
            }
            showOrderConfirm(value,num);
        }else if (id == R.id.ll_settingWay) {
            // Each selector toggles its popup; when the popup is null, because config was missing
            // or failed, a tap does nothing.
            if (settingWayPopup != null && settingWayPopup.isShowing()) {
                settingWayPopup.dismiss();
            }else if (settingWayPopup != null) {
                settingWayPopup.showAsDropDown(settingWayLayout);
            }
        }else if (id == R.id.ll_operType) {
            if (operTypePopup != null && operTypePopup.isShowing()) {
                operTypePopup.dismiss();
            }else if (operTypePopup != null) {
                operTypePopup.showAsDropDown(operTypeLayout);
            }
        }else if (id == R.id.ll_clType) {
            if(clTypePopup != null && clTypePopup.isShowing()){
                clTypePopup.dismiss();
            }else if (clTypePopup != null) {
                clTypePopup.showAsDropDown(clTypeLayout);
            }
        }
    }
    
    /**
     * Queries the agreement for optionInfo's market, using the shareholder account registered for
     * that market.
     */
    private void queryAgreement(){
        qlApp.mTradeqqNet.setHandler(dataHelper);
        AgreementQueryRequest request = new AgreementQueryRequest();
        request.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
    	request.password = qlApp.qqAccountInfo.basicInfo.password;
        request.market = optionInfo.market;
        request.holderAccount = qlApp.qqAccountInfo.getShareholderAccount(request.market);
        qlApp.mTradeqqNet.queryAgreement(request);
    }
    
    /**
     * When protocolSwitch in the AutoExercise section is 1, the account query reply decides in
     * handleQueryResult between agreement and form; otherwise the form shows at once. Both inputs
     * are cleared either way.
     */
    public void showOptionInfo(QueryRow row){
        optionInfo = row;
        int isAgree = qlApp.getTradMIniFile().getInt("AutoExercise", "protocolSwitch", 0);
        if (isAgree == 1) {
            initFragment();
        }else{
            agreeLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        }
        hyNameText.setText(row.contractName);
        clValueEdit.setText("");
        numEdit.setText("");
        
        // The underlying code is only requested when the row lacks it, and submitExerciseSetting
        // sends whatever optionInfo holds at submit time.
        if (TextUtils.isEmpty(optionInfo.underlyingCode)) {
            requestExerciseInfo(row.market, row.contractCode);
        }
    }
    
    /**
     * Loads an existing setting into the form by matching row.settingWay and row.strategyType
     * against each option's code to find its position. If nothing matches, the previous label and
     * position stay, and neither the operation type nor the percent label is touched here.
     */
    public void fillSettings(QueryRow row){
        optionInfo = row;
        hyNameText.setText(row.contractName);
        for (int i = 0; i < settingWays.size(); i++) {
            AutoExerciseState setting = settingWays.valueAt(i);
            if (setting.index == row.settingWay) {
                settingWayText.setText(setting.text);
                settingWayIndex = i;
                break;
            }
        }
        for (int i = 0; i < clTypes.size(); i++) {
            AutoExerciseState setting = clTypes.valueAt(i);
            if (setting.index == row.strategyType) {
                clTypeText.setText(setting.text);
                clTypeIndex = i;
                break;
            }
        }
        clValueEdit.setText(row.strategyValue);
        numEdit.setText(row.agreementQuantity);
    }
    
    private void requestExerciseInfo(int marketType,String code){
        Logger.debug("AutoExerciseFragment", marketType+" hydm:"+code);
        String fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
        qlApp.mTradeqqNet.setHandler(dataHelper);
        // Sends the fund account, market and contract code, with null as the last argument.
        qlApp.mTradeqqNet.transfer(fundAccount, marketType, code, null);
    }
    
    /**
     * The selector values sent are the integer codes of the chosen options, not their positions:
     * if the option at settingWayIndex 1 was loaded with code 3, settingWay is 3.
     */
    void submitExerciseSetting(String strategyValue,String num){
        ExerciseOrderRequest request = new ExerciseOrderRequest();
        request.fundAccount = qlApp.qqAccountInfo.basicInfo.fundAccount;
    	request.password = qlApp.qqAccountInfo.basicInfo.password;
        request.contractNumber = optionInfo.contractNumber;
        request.holderAccount = optionInfo.shareholderAccount;
        request.code = optionInfo.contractCode;
        request.market = optionInfo.market;
    	request.underlyingCode = optionInfo.underlyingCode;
        request.contractMonth = optionInfo.contractMonth;
        request.settingWay = settingWays.valueAt(settingWayIndex).index;
        request.operType = operTypes.valueAt(operTypeIndex).index;
        request.strategyType = clTypes.valueAt(clTypeIndex).index;
        request.strategyValue = strategyValue;
        request.agreementQuantity = num;
        Logger.info("AutoExerciseFragment", "协议行权设置参数--->" + request.toString());
        qlApp.mTradeqqNet.setHandler(dataHelper);
        qlApp.mTradeqqNet.exerciseOrder(request);
    }
    
    /**
     * Does nothing when no contract is selected. The strategy lines are left out for delete or
     * cancel operations, matching onClick, and the callback receives value and num as given.
     */
    private void showOrderConfirm(String value,String num){
        if (optionInfo != null) {
            List<String> contents = new ArrayList<String>();
            Bundle bundle = new Bundle();
            contents.add("资金账号：" + qlApp.qqAccountInfo.basicInfo.fundAccount);
            contents.add("股东账号：" + optionInfo.shareholderAccount);
            contents.add("市场类别：" + (optionInfo.market == 1 ? "上海期权" : "深圳期权"));
            contents.add("设置方式：" + settingWays.valueAt(settingWayIndex).text);
            contents.add("合约类别：" + optionInfo.contractType);
            contents.add("合约代码：" + (TextUtils.equals(optionInfo.contractName, "全部") ? "全部" : optionInfo.contractCode + "("+ optionInfo.contractName + ")"));
            String operType = operTypes.valueAt(operTypeIndex).text;
            contents.add("操作类别：" + operType);
            if (!operType.contains("删除") && !operType.contains("取消")) {
                contents.add("策略类别：" + clTypes.valueAt(clTypeIndex).text);
                contents.add("策略值：" + value);
                contents.add("协议数量：" + num);
            }
            // The cast holds because contents is created as an ArrayList above.
            bundle.putStringArrayList("order_content", (ArrayList<String>) contents);
            OrderConfirmDialog orderConfirm = OrderConfirmDialog.newInstance(bundle);
            orderConfirm.setCallback(new AutoExerciseRefreshListener(this, value, num));
            orderConfirm.show(getFragmentManager(), "orderConfirmDialog");
        }
    }
    
    /**
     * Reads section mainKey, where "num" gives the count and keys filed1..filedN each hold a
     * comma-separated entry: field 1 is the label and field 2 an integer code. Each entry is
     * stored at its position in the matching SparseArray and becomes a TextView whose listener
     * carries that position and key.
     */
    private PopupWindow createPopupWindow(String mainKey){
        PopupWindow resultPopWindow = null;
        try {
            TradeConfig congfig = qlApp.getTradMIniFile();
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundResource(R.color.ql_btn_bg);
            int num = congfig.getInt(mainKey, "num", 0);
            for (int i = 0; i < num; i++) {
                String value = congfig.getString(mainKey, "filed" + (i + 1), "");
                // An empty entry stops the build and returns null; entries already stored stay in
                // the array, but the selector gets no popup.
                if (TextUtils.isEmpty(value) || value.length() <= 0) {
                    return resultPopWindow;
                }
                AutoExerciseState state = new AutoExerciseState(this);
                state.text = PriceFormatter.getField(value, 1, ',');
                // A non-numeric code throws; the catch logs it and the method returns null.
                state.index = Integer.parseInt(PriceFormatter.getField(value, 2, ','));
                if (TextUtils.equals(mainKey, "szfs")) {
                    settingWays.put(i, state);
                }else if(TextUtils.equals(mainKey, "kzkg")){
                    operTypes.put(i, state);
                }else if(TextUtils.equals(mainKey, "cllx")){
                    clTypes.put(i, state);
                }
                if (i == 0 && TextUtils.equals(mainKey, "szfs")) {
                    settingWayText.setText(state.text);
                }else if (i == 0 && TextUtils.equals(mainKey, "kzkg")) {
                    operTypeText.setText(state.text);
                }else if (i == 0 && TextUtils.equals(mainKey, "cllx")) {
                    clTypeText.setText(state.text);
                    // The percent label follows only the first strategy label: it is shown when
                    // that label contains %.
                    if (state.text.contains("%")) {
                        percentText.setVisibility(View.VISIBLE);
                    }else {
                        percentText.setVisibility(View.GONE);
                    }
                }

                TextView view = new TextView(context);
                view.setPadding(0, 15, 0, 15);
                view.setGravity(Gravity.CENTER);
                view.setText(state.text);
                view.setTextSize(16);
                view.setTextColor(getResources().getColor(android.R.color.white));
                view.setOnClickListener(new AutoExerciseFilterClickListener(this, i, mainKey));

                layout.addView(view);
                
                // Adds a 1 dip separator between items, with none after the last one.
                if (i < num - 1) {
                    LinearLayout separateLayout = new LinearLayout(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 1));
                    params.setMargins(10, 0, 10, 0);
                    separateLayout.setLayoutParams(params);
                    separateLayout.setBackgroundColor(Color.WHITE);
                    layout.addView(separateLayout);
                }
            }
            
            ScrollView scrollView = new ScrollView(context);
            // The list is 40% of the screen width, e.g. 432 px on a 1080 px screen.
            scrollView.addView(layout, screenWidth * 4 / 10, LayoutParams.WRAP_CONTENT);
            resultPopWindow = new PopupWindow(scrollView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            resultPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            // Focusable and outside-touchable, with the transparent background set alongside, so a
            // tap outside the popup closes it.
            resultPopWindow.setOutsideTouchable(true);
            resultPopWindow.setFocusable(true);
            resultPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }catch (Exception e) {
            Logger.error("AutoExerciseFragment", e.toString());
        }
        return resultPopWindow;
    }
}
