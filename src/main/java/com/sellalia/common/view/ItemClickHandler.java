/*
 * On a row tap in the choice dialog, dismisses the dialog and reports that row's string and
 * position to the dialog's listener, which must be set.
 */
package com.sellalia.common.view;

import android.view.View;
import android.widget.AdapterView;

class ItemClickHandler implements AdapterView.OnItemClickListener {

    final MultiFunctionDialog dialog;

    ItemClickHandler(MultiFunctionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        dialog.listener.onChoice(dialog.choices[position], position);
    }
}
