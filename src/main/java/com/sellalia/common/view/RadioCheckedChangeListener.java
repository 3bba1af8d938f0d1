/*
 * Shared checked-change listener for the group's RadioButtons that keeps one button checked: it
 * unchecks the previously recorded button, then records the new id.
 */
package com.sellalia.common.view;

import android.widget.CompoundButton;

class RadioCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final MultLineRadioGroup group;

    RadioCheckedChangeListener(MultLineRadioGroup group) {
        this.group = group;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag stops the uncheck below from re-entering this method for the old button and
        // recording that button's id instead.
        if (group.protectFromCheckedChange) {
            return;
        }

        group.protectFromCheckedChange = true;

        if (group.checkedId != -1) {
            group.setCheckedStateForView(group.checkedId, false);
        }

        group.protectFromCheckedChange = false;

        int id = buttonView.getId();
        group.setCheckedId(id);
    }

}
