package com.sellalia.hq.activity;

import android.view.View;

 /**
  * Closes the screen without setting a result, so the caller gets a cancelled result.
  */
 class BackClickListener implements View.OnClickListener {
    final HybjFiledManageActivity activity;

    BackClickListener(HybjFiledManageActivity this$0) {
        activity = this$0;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
