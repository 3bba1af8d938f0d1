/*
 * On a touch event, checks its button, tells the group this is the checked button and reports its
 * id to the group's listener. Returning true consumes the event, so the button's own touch
 * handling does not run.
 */
package com.sellalia.common.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

class RadioButtonTouchListener implements View.OnTouchListener {
    final MultLineRadioGroup group;
    final RadioButton button;

    RadioButtonTouchListener(MultLineRadioGroup group, RadioButton button) {
        this.group = group;
        this.button = button;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        button.setChecked(true);
        group.setCheckedButton(button);
        if (group.onCheckedChangeListener != null) {
            group.onCheckedChangeListener.onItemChecked(group, button.getId());
        }
        return true;
    }

}
