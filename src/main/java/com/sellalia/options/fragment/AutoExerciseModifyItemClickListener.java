/*
 * Keeps a single selection in the saved-settings list. Tapping a new row fills the source
 * auto-exercise form from it, flags it selected, clears the previous flag and rebuilds the
 * adapter.
 */
package com.sellalia.options.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sellalia.common.bean.QueryRow;

class AutoExerciseModifyItemClickListener implements AdapterView.OnItemClickListener {

    final AutoExerciseModifyFragment fragment;

    AutoExerciseModifyItemClickListener(AutoExerciseModifyFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        QueryRow row;
        // A tap on the row that is already selected does nothing.
        if(this.fragment.selectedPosition != position) {
            row = this.fragment.rows.get(position);
            // sourceFragment is static, and the form is filled only when it holds an
            // AutoExerciseFragment.
            if(AutoExerciseModifyFragment.sourceFragment instanceof AutoExerciseFragment) {
                ((AutoExerciseFragment) AutoExerciseModifyFragment.sourceFragment).fillSettings(row);
            }

            row.selected = true;
            // -1 marks that no row was selected before, so the first tap has no flag to clear.
            if(this.fragment.selectedPosition != -1) {
                this.fragment.rows.get(this.fragment.selectedPosition).selected = false;
            }

            this.fragment.adapter.replaceAll(this.fragment.rows);
            this.fragment.selectedPosition = position;
        }
    }
}
