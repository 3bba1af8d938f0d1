/*
 * On touch-down it hides the keyboard for zdkm, stops tv_contract from taking typed input and
 * marks the field selected. It then builds a new OrderDialog whose picks go to quoteClickListener
 * and whose dismissal unselects the field, and toggles the dialog over ll_subject_main. A fresh
 * dialog replaces fragment.orderDialog on every touch-down.
 */
package com.sellalia.stock.fragment;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

import com.qianlong.dongxing.R;
import com.sellalia.common.view.OrderDialog;

class SubjectTouchListener implements View.OnTouchListener{
    final SubjectFragment fragment;

    SubjectTouchListener(SubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            SubjectFragment.hideKeyboard(fragment.zdkm);
            fragment.tv_contract.setInputType(InputType.TYPE_NULL);
            fragment.tv_contract.setSelected(true);
            fragment.orderDialog = new OrderDialog(fragment.getActivity(), fragment.qlApp.mTradeqqNet);
            fragment.orderDialog.setListener(fragment.quoteClickListener);
            fragment.orderDialog.setOnDismissListener(new SubjectDismissListener(this));
            fragment.orderDialog.togglePopup(fragment.rootView.findViewById(R.id.ll_subject_main));
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after the popup is toggled.
        return false;
    }
}
