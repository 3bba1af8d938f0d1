/*
 * Callbacks OrderPresenter uses to show orders and messages; getAccount supplies each query's
 * contract.
 */
package com.sellalia.options.qqtrade.view;

import com.sellalia.common.bean.LockContract;

import java.util.List;

public interface OrderView {

    void showMessage(String message);

    void showWarning(String message);

    void showOrders(List<LockContract> orders);

    LockContract getAccount();

    void showError(String error);

}
