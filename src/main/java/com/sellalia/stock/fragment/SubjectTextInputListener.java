/*
 * Puts a value picked from a selector into the fragment's et_sub_price field, then resubmits the
 * order so the new text is included.
 */
package com.sellalia.stock.fragment;

import com.sellalia.common.view.ValueSelectListener;

class SubjectTextInputListener implements ValueSelectListener {

    final SubjectFragment fragment;

    SubjectTextInputListener(SubjectFragment subjectFragment) {
        fragment = subjectFragment;
    }

    @Override
    public void onValueSelected(String value) {
        fragment.et_sub_price.setText("" + value);
        fragment.submitOrder();
    }

}
