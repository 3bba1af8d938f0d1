/*
 * Handles a tap on one option in one of three pick lists of the auto-exercise form, choosing the
 * list by the type string given at construction: "szfs", "kzkg" or "cllx". Each branch stores the
 * tapped index in the fragment's matching index field, reads that option's text by position with
 * valueAt, shows it in the list's label and dismisses the list's popup if it is open. The "kzkg"
 * branch also shows or hides the parameter layout, and the "cllx" branch shows or hides the
 * percent label.
 */
package com.sellalia.options.fragment;

import android.text.TextUtils;
import android.view.View;

class AutoExerciseFilterClickListener implements View.OnClickListener {

    private String type;
    final AutoExerciseFragment fragment;

    private int index;

    public AutoExerciseFilterClickListener(AutoExerciseFragment fragment, int index, String type) {
        super();
        this.fragment = fragment;

        this.index = index;
        this.type = type;
    }

    public void onClick(View view) {
        // TextUtils.equals treats two nulls as equal, so a null type matches none of the three
        // codes and the tap does nothing.
        if(TextUtils.equals(this.type, "szfs")) {
            this.fragment.settingWayIndex = this.index;
            this.fragment.settingWayText.setText(this.fragment.settingWays.valueAt(this.index).text);
            if(this.fragment.settingWayPopup != null && this.fragment.settingWayPopup.isShowing()) {
                this.fragment.settingWayPopup.dismiss();
            }
        }
        else if(TextUtils.equals(this.type, "kzkg")) {
            this.fragment.operTypeIndex = this.index;
            String text = this.fragment.operTypes.valueAt(this.index).text;
            this.fragment.operTypeText.setText(text);
            if(this.fragment.operTypePopup != null && this.fragment.operTypePopup.isShowing()) {
                this.fragment.operTypePopup.dismiss();
            }

            // Parameters stay visible unless the text has either keyword; otherwise
            // they are removed from layout (GONE).
            if(!text.contains("删除") && !text.contains("取消")) {
                this.fragment.paramLayout.setVisibility(View.VISIBLE);
            }
            else {
                this.fragment.paramLayout.setVisibility(View.GONE);
            }
        }
        else if(TextUtils.equals(this.type, "cllx")) {
            this.fragment.clTypeIndex = this.index;
            String text = this.fragment.clTypes.valueAt(this.index).text;
            this.fragment.clTypeText.setText(text);
            // A "%" anywhere in the chosen text shows the percent label, and any other text hides
            // it.
            if(text.contains("%")) {
                this.fragment.percentText.setVisibility(View.VISIBLE);
            }
            else {
                this.fragment.percentText.setVisibility(View.GONE);
            }

            if(this.fragment.clTypePopup != null && this.fragment.clTypePopup.isShowing()) {
                this.fragment.clTypePopup.dismiss();
            }
        }
    }
}
