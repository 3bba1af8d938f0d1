/*
 * Click listener that closes the EducationActivity passed to its constructor by calling finish on
 * any click.
 */
package com.sellalia.hq.activity;

import android.view.View;

class EducationBackClickListener implements View.OnClickListener {
    final EducationActivity educationActivity;

    EducationBackClickListener(EducationActivity activity) {
        this.educationActivity = activity;
    }

    @Override
    public void onClick(View v) {
        educationActivity.finish();
    }
}
