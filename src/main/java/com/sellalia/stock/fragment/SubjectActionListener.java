/*
 * Turns each onAction call from the ActionCallback into a call to the owning fragment's
 * submitEntrust.
 */
package com.sellalia.stock.fragment;

import com.sellalia.common.view.ActionCallback;

class SubjectActionListener implements ActionCallback {

    final SubjectFragment fragment;

    SubjectActionListener(SubjectFragment subjectFragment) {
        fragment = subjectFragment;
    }

    @Override
    public void onAction() {
        fragment.submitEntrust();
    }
}
