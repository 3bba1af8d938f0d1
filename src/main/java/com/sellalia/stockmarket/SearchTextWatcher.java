package com.sellalia.stockmarket;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each edit of the search text lets DelayRequestThread send one more code search on its next
 * 500 ms tick, so typing fast sends at most one request per tick.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchPopup popup;

    SearchTextWatcher(SearchPopup popup) {
        this.popup = popup;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        popup.resetRequestFlag();
    }
}
