package com.sellalia.options.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sellalia.common.bean.QueryRow;

/**
 * Single selection over items2. Tapping the selected row does nothing. A new row fills the
 * settings form, is marked, and the old mark is cleared.
 */
class AutoExerciseModifyItemClickListener implements AdapterView.OnItemClickListener {

    final AutoExerciseModifyFragment fragment;

    AutoExerciseModifyItemClickListener(AutoExerciseModifyFragment arg1) {
        super();
        this.fragment = arg1;
    }

    @Override
    public void onItemClick(AdapterView<?> arg3, View arg4, int arg5, long arg6) {
        QueryRow v1;
        if(this.fragment.selectedPosition != arg5) {
            v1 = this.fragment.rows.get(arg5);
            // Only an AutoExerciseFragment source receives the row. Other sources are skipped.
            if(AutoExerciseModifyFragment.sourceFragment instanceof AutoExerciseFragment) {
                ((AutoExerciseFragment) AutoExerciseModifyFragment.sourceFragment).fillSettings(v1);
            }

            v1.selected = true;
            // -1 means nothing was selected before.
            if(this.fragment.selectedPosition != -1) {
                this.fragment.rows.get(this.fragment.selectedPosition).selected = false;
            }

            this.fragment.adapter.replaceAll(this.fragment.rows);
            this.fragment.selectedPosition = arg5;
        }
    }
}
