package com.sellalia.common.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qianlong.dongxing.R;
import com.sellalia.common.view.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * Text adapter that shows a list of strings using a fixed item layout. Item count and item text
 * come straight from the list passed in.
 */
class MarketPopupWheelAdapter extends AbstractWheelTextAdapter {

    final MarketPickerPopup picker;
    private ArrayList<String> items;

    protected MarketPopupWheelAdapter(MarketPickerPopup picker, Context context, ArrayList items, int currentIndex, int maxTextSize, int minTextSize) {
        // Passes 0 as the text resource and sets the real text view id right after, in the body.
        super(context, R.layout.ql_item_textview, 0, currentIndex, maxTextSize, minTextSize);
        this.picker = picker;
        this.items = items;
        setItemTextResource(R.id.tvContent);
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        return super.getView(index, convertView, parent);
    }

    @Override
    public int getItemsCount() {
        return this.items.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Joining with "" turns each element into a String. An index outside the list makes
        // ArrayList.get throw.
        return "" + this.items.get(index);
    }

}
