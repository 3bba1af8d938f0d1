package com.sellalia.common.view;

import android.text.TextWatcher;

/** TextWatcher for watchers that act only after the text changed. */
public abstract class AfterTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
