package com.sellalia.options.fragment;

import android.text.TextUtils;
import android.view.View;

/**
 * One listener per popup entry. type picks which selection ("szfs", "kzkg" or "cllx") is updated,
 * and index is the entry's position as passed to valueAt.
 */
class AutoExerciseFilterClickListener implements View.OnClickListener {

    private String type;
    final AutoExerciseFragment fragment;

    private int index;

    public AutoExerciseFilterClickListener(AutoExerciseFragment arg1, int arg2, String arg3) {
        super();
        this.fragment = arg1;

        this.index = arg2;
        this.type = arg3;
    }

    public void onClick(View arg5) {
        if(TextUtils.equals(this.type, "szfs")) {
            this.fragment.settingWayIndex = this.index;
            this.fragment.settingWayText.setText(this.fragment.settingWays.valueAt(this.index).text);
            // The popup is dismissed only when it exists and is showing.
            if(this.fragment.settingWayPopup != null && this.fragment.settingWayPopup.isShowing()) {
                this.fragment.settingWayPopup.dismiss();
            }
        }
        else if(TextUtils.equals(this.type, "kzkg")) {
            this.fragment.operTypeIndex = this.index;
            String v0 = this.fragment.operTypes.valueAt(this.index).text;
            this.fragment.operTypeText.setText(v0);
            if(this.fragment.operTypePopup != null && this.fragment.operTypePopup.isShowing()) {
                this.fragment.operTypePopup.dismiss();
            }

            // Parameters stay visible (0, VISIBLE) unless the text has either keyword; otherwise
            // they are removed from layout (8, GONE).
            if(!v0.contains("删除") && !v0.contains("取消")) {
                this.fragment.paramLayout.setVisibility(0);
            }
            else {
                this.fragment.paramLayout.setVisibility(8);
            }
        }
        else if(TextUtils.equals(this.type, "cllx")) {
            this.fragment.clTypeIndex = this.index;
            String v0_1 = this.fragment.clTypes.valueAt(this.index).text;
            this.fragment.clTypeText.setText(v0_1);
            // Only types whose text contains % show the percent label.
            if(v0_1.contains("%")) {
                this.fragment.percentText.setVisibility(0);
            }
            else {
                this.fragment.percentText.setVisibility(8);
            }

            if(this.fragment.clTypePopup != null && this.fragment.clTypePopup.isShowing()) {
                this.fragment.clTypePopup.dismiss();
            }
        }
    }
}
