/*
 * Both buttons dismiss the dialog kept on the QLDataLoad and then call its requestTMenu, so the
 * start-up load continues whatever the answer. OK first starts DownloadService, passing the
 * loader's updateUrl as the upgrade_url extra.
 */
package com.sellalia.common.app;

import android.app.Activity;
import android.content.Intent;

/**
 * Buttons of the upgrade dialog. OK downloads the new package in the background (DownloadService);
 * either button then goes on with the start-up load.
 */
class UpgradeClickListener implements IClickCallBack {
    final QLDataLoad dataLoad;
    final Activity activity;

    UpgradeClickListener(QLDataLoad dataLoad, Activity activity) {
        this.dataLoad = dataLoad;
        this.activity = activity;
    }

    @Override
    public void onClickOk() {
        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra("upgrade_url", dataLoad.updateUrl);
        activity.startService(intent);
        // startService returns at once, so the dialog closes and requestTMenu runs without waiting
        // for the download.
        dataLoad.dialogUtils.dismiss();
        dataLoad.requestTMenu();
    }

    @Override
    public void onClickCancel() {
        dataLoad.dialogUtils.dismiss();
        dataLoad.requestTMenu();
    }
}
