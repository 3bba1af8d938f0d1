/*
 * Groups a container, title, linked horizontal scroll view and root view with the BankQueryAdapter
 * passed in; the view fields start null and are assigned from outside.
 */
package com.sellalia.common.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellalia.common.view.LinkageHScrollView;

public final class LinkageHeaderHolder {
    public LinearLayout container;
    public TextView titleView;
    public LinkageHScrollView scrollView;
    public View rootView;
    final BankQueryAdapter adapter;

    public LinkageHeaderHolder(BankQueryAdapter adapter) {
        this.adapter = adapter;
    }
}
