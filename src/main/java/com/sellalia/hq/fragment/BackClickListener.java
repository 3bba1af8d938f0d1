/*
 * Click handler that finishes the activity hosting the given QQBDFragment, closing the whole
 * screen rather than only the fragment.
 */
package com.sellalia.hq.fragment;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final QQBDFragment fragment;

    BackClickListener(QQBDFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
