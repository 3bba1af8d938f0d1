/*
 * Base for wheel adapters that show text. Subclasses supply getItemsCount and getItemText, and
 * getView inflates or reuses a row, fills its TextView, and sizes the text by whether the index
 * equals currentIndex. Wheels register a DataSetObserver. setCurrentIndex and notifyDataChanged
 * call each observer's onChanged, which lets a wheel bind its rows again, so getView runs again
 * with the new sizes.
 */
package com.sellalia.common.view.wheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Text items for a WheelView. Each item is inflated from itemResourceId and its text goes into the
 * TextView itemTextResourceId (0: the item view is itself the TextView). The item at currentIndex
 * is drawn at maxTextSize sp, the others at minTextSize sp.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    protected int currentIndex;
    protected int maxTextSize;
    protected int minTextSize;
    /**
     * Duplicates are kept, so an observer registered twice gets two onChanged calls.
     */
    private final List<DataSetObserver> observers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
                                       int currentIndex, int maxTextSize, int minTextSize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    protected abstract CharSequence getItemText(int index);

    /**
     * Affects only rows inflated after the change; an existing row handed back as convertView is
     * reused as it is.
     */
    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    /**
     * findViewById runs on every getView, so this takes effect on the next bind, even for reused
     * rows.
     */
    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /** Marks the selected item, which is drawn larger, and redraws the wheel. */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        notifyDataChanged();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // An index outside 0..getItemsCount()-1 yields null instead of a view.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView;
        if (view == null) {
            // With no item layout, a bare TextView is created, and the instanceof branch below
            // then fills it.
            view = itemResourceId != 0
                    ? inflater.inflate(itemResourceId, parent, false)
                    : new TextView(context);
        }
        TextView textView = null;
        if (itemTextResourceId != 0) {
            textView = (TextView) view.findViewById(itemTextResourceId);
        } else if (view instanceof TextView) {
            textView = (TextView) view;
        }
        if (textView != null) {
            // Gravity and single-line mode are set only on freshly built views; a reused
            // convertView already carries them.
            if (convertView == null) {
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine(true);
            }
            CharSequence text = getItemText(index);
            // A null item text is shown as an empty row.
            textView.setText(text == null ? "" : text);
            // Sizes are in sp. With currentIndex 3, maxTextSize 20 and minTextSize 14, item 3 is
            // drawn at 20sp and item 2 at 14sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, index == currentIndex ? maxTextSize : minTextSize);
        }
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    /** Tells the wheels showing this adapter that the items changed. */
    public void notifyDataChanged() {
        // Iterates over a copy, so an observer may unregister inside onChanged without a
        // ConcurrentModificationException.
        for (DataSetObserver observer : new ArrayList<>(observers)) {
            observer.onChanged();
        }
    }
}
