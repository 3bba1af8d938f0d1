package com.sellalia.options.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sellalia.common.bean.QueryRow;

/**
 * Single selection over positions. Tapping the selected row does nothing. A new row is passed to
 * the source form, marked, and the old mark cleared.
 */
class AutoExercisePositionItemClickListener implements AdapterView.OnItemClickListener {

    final AutoExercisePositionFragment fragment;

    AutoExercisePositionItemClickListener(AutoExercisePositionFragment arg1) {
        super();

        this.fragment = arg1;
    }

    @Override
    public void onItemClick(AdapterView<?> arg3, View arg4, int arg5, long arg6) {
        QueryRow v1;
        if(this.fragment.selectedPosition != arg5) {
            v1 = this.fragment.positions.get(arg5);
            if(AutoExercisePositionFragment.sourceFragment instanceof AutoExerciseFragment) {
                ((AutoExerciseFragment) AutoExercisePositionFragment.sourceFragment).showOptionInfo(v1);
            }

            v1.selected = true;
            // -1 means nothing was selected before.
            if(this.fragment.selectedPosition != -1) {
                this.fragment.positions.get(this.fragment.selectedPosition).selected = false;
            }

            this.fragment.adapter.replaceAll(this.fragment.positions);
            this.fragment.selectedPosition = arg5;
        }
    }
}
