/*
 * Dialog click handler used by the splash signature-mismatch dialog: confirm exits the app through
 * the QlMobileApp singleton, and cancel does nothing.
 */
package com.sellalia.common.app;

class ExitClickCallBack implements IClickCallBack {
    final SplashLoadListener splashListener;

    ExitClickCallBack(SplashLoadListener listener) {
        this.splashListener = listener;
    }

    @Override
    public void onClickOk() {
        QlMobileApp.getInstance().ExitApp();
    }

    @Override
    public void onClickCancel() {
    }
}
