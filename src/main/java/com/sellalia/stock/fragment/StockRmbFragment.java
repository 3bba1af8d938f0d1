/*
 * Shows a six-line fund summary for one account, with a title set in findViews. newInstance stores
 * the account data, findViews binds the value and label views, and loadData fills them in two
 * passes. Labels come first, from the trade config that initFragment parses. Values follow from
 * the stored AccountFundInfo, and any empty string is shown as 0.0. The floating profit view takes
 * its colour from the sign in the profit/loss string, not from its own text.
 */
package com.sellalia.stock.fragment;

import android.os.Message;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseFragment;
import com.sellalia.common.bean.AccountFundInfo;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceFormatter;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;

public class StockRmbFragment extends BaseFragment {
    private static final String logTag = StockRmbFragment.class.getSimpleName();
    /**
     * Static, so each newInstance call replaces it for every instance of this class, and loadData
     * reads whatever was stored last.
     */
    private static AccountFundInfo accountInfo = null;
    private TextView accountTitle;
    private TextView totalAssets;
    private TextView floatingPnl;
    private TextView marketValue;
    private TextView withdrawableCash;
    private TextView availableFunds;
    private TextView profitLoss;
    private TextView totalAssetsLabel;
    private TextView floatingPnlLabel;
    private TextView marketValueLabel;
    private TextView withdrawableCashLabel;
    private TextView availableFundsLabel;
    private TextView profitLossLabel;
    private ArrayList<Integer> holdingKeys;
    /**
     * Column labels in config order; loadData puts indexes 0 to 5 into the six label views.
     */
    private ArrayList<String> holdingValues;
    private TradeConfig tradeConfig = null;

    @Override
    public int getLayoutId() {
        return R.layout.ql_fragment_stock_rmb;
    }

    /**
     * The info is not put into fragment arguments; it goes into the static field shared by all
     * instances.
     */
    public static StockRmbFragment newInstance(AccountFundInfo info) {
        StockRmbFragment fragment = new StockRmbFragment();
        accountInfo = info;
        return fragment;
    }


    @Override
    public void findViews() {
        accountTitle = (TextView) rootView.findViewById(R.id.tv_rmb);
        accountTitle.setText("  \u4eba\u6c11\u5e01\u8d26\u6237");
        totalAssets = (TextView) rootView.findViewById(R.id.tv_zzc);
        floatingPnl = (TextView) rootView.findViewById(R.id.tv_fdyk);
        marketValue = (TextView) rootView.findViewById(R.id.tv_zsz);
        withdrawableCash = (TextView) rootView.findViewById(R.id.tv_kqzj);
        availableFunds = (TextView) rootView.findViewById(R.id.tv_kyzj);
        profitLoss = (TextView) rootView.findViewById(R.id.tv_yk);
        totalAssetsLabel = (TextView) rootView.findViewById(R.id.tv_zzc_text);
        floatingPnlLabel = (TextView) rootView.findViewById(R.id.tv_fdyk_text);
        marketValueLabel = (TextView) rootView.findViewById(R.id.tv_zsz_text);
        withdrawableCashLabel = (TextView) rootView.findViewById(R.id.tv_kqzj_text);
        availableFundsLabel = (TextView) rootView.findViewById(R.id.tv_kyzj_text);
        profitLossLabel = (TextView) rootView.findViewById(R.id.tv_yk_text);
    }

    @Override
    public void loadData() {
        initFragment();
        // Only emptiness is checked, so any non-empty list needs at least six labels: with cn set
        // to 3, get(3) throws IndexOutOfBoundsException.
        if (holdingValues.size() > 0) {
            totalAssetsLabel.setText(holdingValues.get(0));
            floatingPnlLabel.setText(holdingValues.get(1));
            marketValueLabel.setText(holdingValues.get(2));
            withdrawableCashLabel.setText(holdingValues.get(3));
            availableFundsLabel.setText(holdingValues.get(4));
            profitLossLabel.setText(holdingValues.get(5));
        }
        if (accountInfo != null) {
            // Only the empty string becomes 0.0; any other text, such as 1000.00, is shown as
            // received.
            totalAssets.setText(("".equals(accountInfo.totalAssets)) ? "0.0" : accountInfo.totalAssets);
            floatingPnl.setText(("".equals(accountInfo.floatingPnl)) ? "0.0" : accountInfo.floatingPnl);
            // Any '-' in profitLoss, for example -12.50, gives text_blue; otherwise red, including
            // when profitLoss is empty.
            if (accountInfo.profitLoss.indexOf("-") != -1) {
                floatingPnl.setTextColor(getResources().getColor(R.color.text_blue));
            } else {
                floatingPnl.setTextColor(getResources().getColor(R.color.red));
            }
            marketValue.setText(("".equals(accountInfo.marketValue)) ? "0.0" : accountInfo.marketValue);
            withdrawableCash.setText(("".equals(accountInfo.withdrawableCash)) ? "0.0" : accountInfo.withdrawableCash);
            availableFunds.setText(("".equals(accountInfo.availableFunds)) ? "0.0" : accountInfo.availableFunds);
            profitLoss.setText(("".equals(accountInfo.profitLoss)) ? "0.0" : accountInfo.profitLoss);
        }
    }

    @Override
    public void onMessage(Message msg) {

    }

    // Column labels and field keys are read from the trade config entries "c1".."cN".
    private void initFragment() {
        if (tradeConfig == null) {
            tradeConfig = qlApp.getTradeCfg();
        }
        // A missing cn key yields 0, leaving both lists empty so loadData skips the labels.
        int columnCount = tradeConfig.getInt("tra_\u80a1\u7968\u6301\u4ed3\u8d44\u91d1", "cn", 0);
        holdingKeys = new ArrayList();
        holdingValues = new ArrayList();
        int index = 0;
        while (index < columnCount) {
            // Keys are numbered from 1: a count of 3 reads c1, c2 and c3.
            String key = "c" + (index + 1);
            // Each pass adds one element to each list, even for a missing entry read as the empty
            // string, so both lists end with columnCount items.
            String entry = tradeConfig.getString("tra_\u80a1\u7968\u6301\u4ed3\u8d44\u91d1", key, "");
            String label = PriceFormatter.getField(entry, 1, ',');
            String fieldPart = PriceFormatter.getField(entry, 3, ',');
            int fieldKey = PriceFormatter.getIntField(fieldPart, 1, ':');
            Logger.debug(logTag, "filedKey:" + fieldKey);
            holdingKeys.add(fieldKey);
            holdingValues.add(label);
            ++index;
        }

    }


}
