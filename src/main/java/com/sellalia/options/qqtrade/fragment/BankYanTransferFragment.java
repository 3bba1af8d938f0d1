/*
 * Fragment with no layout: getLayoutId returns 0, so BaseLazyFragment falls back to the default
 * view, and this class only logs its first and later visibility.
 */
package com.sellalia.options.qqtrade.fragment;

import com.sellalia.utils.Logger;

public class BankYanTransferFragment extends BaseLazyFragment {
    private static final String TAG = BankYanTransferFragment.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onFirstVisible() {
        Logger.info(TAG,"onFirstUserVisible");
    }

    @Override
    public void onVisible() {
        Logger.info(TAG,"onUserVisible");

    }

}
