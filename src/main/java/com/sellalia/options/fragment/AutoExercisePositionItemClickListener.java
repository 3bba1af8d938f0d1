/*
 * Keeps a single selection in the positions list. Tapping a different row passes it to the source
 * form's showOptionInfo, flags it selected, clears the previous row's flag and refreshes the
 * adapter with the same list.
 */
package com.sellalia.options.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sellalia.common.bean.QueryRow;

class AutoExercisePositionItemClickListener implements AdapterView.OnItemClickListener {

    final AutoExercisePositionFragment fragment;

    AutoExercisePositionItemClickListener(AutoExercisePositionFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        QueryRow row;
        // A tap on the row already selected is ignored.
        if(this.fragment.selectedPosition != position) {
            row = this.fragment.positions.get(position);
            // Only an AutoExerciseFragment held in the static sourceFragment receives the row.
            if(AutoExercisePositionFragment.sourceFragment instanceof AutoExerciseFragment) {
                ((AutoExerciseFragment) AutoExercisePositionFragment.sourceFragment).showOptionInfo(row);
            }

            row.selected = true;
            // -1 means nothing was selected before, so there is no flag to clear on the first tap.
            if(this.fragment.selectedPosition != -1) {
                this.fragment.positions.get(this.fragment.selectedPosition).selected = false;
            }

            this.fragment.adapter.replaceAll(this.fragment.positions);
            this.fragment.selectedPosition = position;
        }
    }
}
