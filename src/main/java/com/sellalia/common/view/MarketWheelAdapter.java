/*
 * Supplies MarketPicker's wheel with text rows taken from the list it is given, using a fixed item
 * layout whose text view shows each entry.
 */
package com.sellalia.common.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qianlong.dongxing.R;
import com.sellalia.common.view.wheel.adapters.WheelTextAdapter;

import java.util.ArrayList;

class MarketWheelAdapter extends WheelTextAdapter {

    private ArrayList<String> items;
    final MarketPicker picker;

    protected MarketWheelAdapter(MarketPicker picker, Context context, ArrayList items,
                                 int current, int maxsize, int minsize) {
        super(context, R.layout.ql_item_textview, 0, current, maxsize, minsize);
        this.picker = picker;
        // The list is kept by reference, so entries added to it later change the count and texts
        // the wheel reads.
        this.items = items;
        setItemTextResource(R.id.tvContent);
    }

    @Override
    public View getView(int index, View cachedView, ViewGroup parent) {
        return super.getView(index, cachedView, parent);
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Concatenating with an empty string turns the element into a String, giving "null" for a
        // null entry.
        return "" + items.get(index);
    }
}
