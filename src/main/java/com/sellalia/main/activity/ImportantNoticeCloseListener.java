/*
 * Close handler for ImportantNoticeActivity that only finishes it, setting no result, so the
 * default RESULT_CANCELED is returned.
 */
package com.sellalia.main.activity;

import android.view.View;

class ImportantNoticeCloseListener implements View.OnClickListener {
    final ImportantNoticeActivity activity;
    ImportantNoticeCloseListener(ImportantNoticeActivity importantNoticeActivity) {
        activity = importantNoticeActivity;
    }

    @Override
    public void onClick(View v) {// 关闭
        activity.finish();
    }
}
