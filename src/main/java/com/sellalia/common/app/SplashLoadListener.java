/*
 * Turns the outcome of the splash screen's data loading into navigation or a dialog. On success it
 * opens the SDK home page and finishes the splash activity. On a signature mismatch it shows a
 * dialog that cannot be dismissed by touch or back and whose button exits. On a load failure it
 * shows a reconnect/exit dialog wired to RetryClickCallBack.
 */
package com.sellalia.common.app;

class SplashLoadListener implements OnDataLoadFinishListener {
    final SplashActivity activity;

    SplashLoadListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onLoadFinish() {
        this.activity.dataLoad.EntrySdkHomePage();
        // Finishing after the home page is started removes the splash screen from the back stack.
        this.activity.finish();
    }

    @Override
    public void onSignFail() {
        this.activity.dataLoad.DialogShow("签名与官方不一致,请卸载重装!", "", true);
        this.activity.dataLoad.dialogUtils.setBtnYesTitle("确定");
        this.activity.dataLoad.dialogUtils.setCanceledOnTouchOutside(false);
        this.activity.dataLoad.dialogUtils.setCancelable(false);
        this.activity.dataLoad.dialogUtils.setonClick(new ExitClickCallBack(this));
    }

    @Override
    public void onLoadFail(int action, String msg) {
        this.activity.dataLoad.DialogShow("温馨提示", msg, false);
        this.activity.dataLoad.dialogUtils.setBtnYesTitle("重连");
        this.activity.dataLoad.dialogUtils.setBtnCancelTitle("退出");
        this.activity.dataLoad.dialogUtils.setonClick(new RetryClickCallBack(this));
    }
}
