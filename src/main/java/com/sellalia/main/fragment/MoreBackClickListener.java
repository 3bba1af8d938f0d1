/*
 * Back button of MoreFragment. It finishes the activity that hosts the fragment, so the fragment
 * must be attached.
 */
package com.sellalia.main.fragment;

import android.view.View;

class MoreBackClickListener implements View.OnClickListener {
    final MoreFragment fragment;

    MoreBackClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
