/*
 * Finishes the host activity when the back control is clicked, so the fragment must be attached,
 * since getActivity() returns null otherwise.
 */
package com.sellalia.main.fragment;

import android.view.View;

class TradeBackClickListener implements View.OnClickListener {
    final TradeFragment fragment;

    TradeBackClickListener(TradeFragment tradeFragment) {
        this.fragment = tradeFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().finish();
    }
}
