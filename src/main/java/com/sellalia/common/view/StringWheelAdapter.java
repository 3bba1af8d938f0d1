/*
 * Feeds a list of names to a WheelView as text rows, using the ql_item_textview layout with
 * tvContent as the text view. The row count and each row's text come straight from the names list,
 * which is held by reference rather than copied.
 */
package com.sellalia.common.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qianlong.dongxing.R;
import com.sellalia.common.view.wheel.adapters.WheelTextAdapter;

import java.util.ArrayList;

class StringWheelAdapter extends WheelTextAdapter {
    final MarketWheelPopup popup;

    private ArrayList<String> names;

    protected StringWheelAdapter(MarketWheelPopup marketWheelPopup, Context context, ArrayList<String> names, int currentSelectedItem,
                                 int defaultVisibleItems, int contentSize) {
        super(context, R.layout.ql_item_textview, 0, currentSelectedItem, defaultVisibleItems, contentSize);
        this.popup = marketWheelPopup;
        this.names = names;
        setItemTextResource(R.id.tvContent);
    }

    @Override
    public View getView(int index, View cachedView, ViewGroup parent) {
        return super.getView(index, cachedView, parent);
    }

    @Override
    public int getItemsCount() {
        // A null list reports zero rows.
        return this.names != null ? this.names.size() : 0;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Concatenating with "" turns a null entry into the text "null" instead of passing null
        // on.
        return "" + this.names.get(index);
    }
}
