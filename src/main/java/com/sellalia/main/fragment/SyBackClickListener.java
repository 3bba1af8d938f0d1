/*
 * Finishes the host activity of the attached fragment when its back control is clicked.
 */
package com.sellalia.main.fragment;

import android.view.View;

class SyBackClickListener implements View.OnClickListener {
    final SyFragment fragment;

    SyBackClickListener(SyFragment syFragment) {
        this.fragment = syFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().finish();
    }
}
