/*
 * Hooks the search box into SearchPopup: each completed edit calls resetRequestFlag and sends
 * nothing itself, and the watcher keeps the popup it was built with.
 */
package com.sellalia.stockmarket;

import android.text.Editable;

import com.sellalia.common.view.AfterTextWatcher;

/**
 * Each edit of the search text lets DelayRequestThread send one more code search on its next
 * 500 ms tick, so typing fast sends at most one request per tick.
 */
class SearchTextWatcher extends AfterTextWatcher {
    final SearchPopup popup;

    SearchTextWatcher(SearchPopup popup) {
        this.popup = popup;
    }

    @Override
    public void afterTextChanged(Editable s) {
        popup.resetRequestFlag();
    }
}
