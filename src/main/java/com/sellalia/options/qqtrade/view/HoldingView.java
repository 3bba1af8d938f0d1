/*
 * Screen contract that HoldingPresenter drives; it has its own loading pair for order submission,
 * apart from BaseView's buffer indicator, and supplies the selected position and code.
 */
package com.sellalia.options.qqtrade.view;

import com.sellalia.common.bean.PositionInfo;

import java.util.List;

public interface HoldingView extends BaseView {

    void hideLoading();

    void showLoading();

    void subscribeQuotes(List<Integer> cols);

    void showCodes(List<String> labels);

    void showHoldings(List<PositionInfo> holdings);

    void showWarning(String message);

    PositionInfo initFragment();

    void showMessage(String message);

    String getCode();
}
