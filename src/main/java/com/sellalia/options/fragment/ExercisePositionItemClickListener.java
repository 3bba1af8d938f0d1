/*
 * Makes a tapped exercise position row the single selected one. It passes the tapped QueryRow to
 * the parent ExerciseFragment when that is the parent, flags the row selected, unflags the
 * previous row and refills the adapter. It shares positions, selectedPosition and adapter with
 * ExercisePositionFragment.
 */
package com.sellalia.options.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sellalia.common.bean.QueryRow;

class ExercisePositionItemClickListener implements AdapterView.OnItemClickListener {
    final ExercisePositionFragment positionFragment;

    ExercisePositionItemClickListener(ExercisePositionFragment fragment) {
        this.positionFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the row that is already selected does nothing, so a row is never deselected this
        // way.
        if (this.positionFragment.selectedPosition != position) {
            QueryRow queryrow = this.positionFragment.positions.get(position);
            if (ExercisePositionFragment.parentFragment instanceof ExerciseFragment) {
                ((ExerciseFragment) ExercisePositionFragment.parentFragment).setPosition(queryrow);
            }
            queryrow.selected = true;
            // -1 means no row was selected yet, so there is nothing to unflag.
            if (this.positionFragment.selectedPosition != -1) {
                this.positionFragment.positions.get(this.positionFragment.selectedPosition).selected = false;
            }

            this.positionFragment.adapter.replaceAll(this.positionFragment.positions);
            this.positionFragment.selectedPosition = position;
        }
    }
}
