/*
 * Finishes the host activity when the back control is clicked, so the fragment must be attached,
 * since getActivity() returns null otherwise.
 */
package com.sellalia.main.fragment;

import android.view.View;

class SettingBackClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    SettingBackClickListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().finish();
    }
}
