/*
 * The contract WheelView uses: it reads getItemsCount, asks getView for each slot's index while
 * passing back that slot's previous view, and registers an observer so it can bind again on
 * change.
 */
package com.sellalia.common.view.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * What a WheelView needs from its adapter: the item count and one view per item.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    View getView(int index, View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
