/*
 * Hands the start-up load to the QLDataLoad singleton, whose outcomes come back through
 * SplashLoadListener, and tears the loader and its dialog down when the screen is destroyed.
 */
package com.sellalia.common.app;

import android.app.Activity;
import android.os.Bundle;

import com.qianlong.dongxing.R;

/**
 * The launcher. Runs the start-up load (certify login, hq login, T menu) and then enters the home
 * page through SplashLoadListener. It does not extend BaseActivity, which needs the connections
 * this load sets up.
 */
public class SplashActivity extends Activity {
    QLDataLoad dataLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ql_activity_splash);
        dataLoad = QLDataLoad.getInstance(this);
        dataLoad.setOnDataLoadFinishListener(new SplashLoadListener(this));
        // The listener is set before init so that outcomes init reports already reach it.
        dataLoad.init();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing after the Activity is gone would leak its window, so it is
        // dismissed before QLDataLoad.release.
        if (dataLoad.dialogUtils != null && dataLoad.dialogUtils.isShowing()) {
            dataLoad.dialogUtils.dismiss();
        }
        QLDataLoad.release();
        super.onDestroy();
    }
}
