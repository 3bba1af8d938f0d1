/*
 * Click handler for the splash load-failure dialog: confirm restarts data loading through the
 * splash activity's QLDataLoad.init, and cancel exits the app.
 */
package com.sellalia.common.app;

class RetryClickCallBack implements IClickCallBack {
    final SplashLoadListener splashListener;

    RetryClickCallBack(SplashLoadListener listener) {
        this.splashListener = listener;
    }

    @Override
    public void onClickOk() {
        this.splashListener.activity.dataLoad.init();
    }

    @Override
    public void onClickCancel() {
        QlMobileApp.getInstance().ExitApp();
    }
}
