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
        if(this.fragment.selectedIndex2 != arg5) {
            v1 = this.fragment.items2.get(arg5);
            // Only an AutoExerciseFragment source receives the row. Other sources are skipped.
            if(AutoExerciseModifyFragment.sourceFragment instanceof AutoExerciseFragment) {
                ((AutoExerciseFragment) AutoExerciseModifyFragment.sourceFragment).fillSettings(v1);
            }

            v1.selected = true;
            // -1 means nothing was selected before.
            if(this.fragment.selectedIndex2 != -1) {
                this.fragment.items2.get(this.fragment.selectedIndex2).selected = false;
            }

            this.fragment.adapter.setData(this.fragment.items2);
            this.fragment.selectedIndex2 = arg5;
        }
    }
}
