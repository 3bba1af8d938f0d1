/*
 * Caches a row's text view so YybAdapter need not look it up again.
 */
package com.sellalia.login;

import android.widget.TextView;

public final class ViewHolder {
    public TextView text;

    final YybAdapter adapter;

    public ViewHolder(final YybAdapter adapter) {
        super();
        this.adapter = adapter;
    }

}
