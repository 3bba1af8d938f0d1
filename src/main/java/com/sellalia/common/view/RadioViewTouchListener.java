/*
 * Works like RadioButtonTouchListener but keeps a plain View and casts it, so the view given must
 * be a RadioButton; the touch is consumed once the id is reported.
 */
package com.sellalia.common.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

class RadioViewTouchListener implements View.OnTouchListener {

    final MultLineRadioGroup group;
    final View view;

    RadioViewTouchListener(MultLineRadioGroup group, View v) {
        this.group = group;
        this.view = v;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ((RadioButton) view).setChecked(true);
        group.setCheckedButton((RadioButton) view);
        if (group.onCheckedChangeListener != null) {
            group.onCheckedChangeListener.onItemChecked(group, view.getId());
        }
        return true;
    }
}
