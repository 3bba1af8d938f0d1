/*
 * Shows MenuItem names on a wheel in a bottom popup and reports the chosen MenuItem to a
 * StockPickListener. getInstance builds one static instance from the first list it is given and
 * reuses it until release() drops it, so later lists are ignored until then. Callers set a
 * listener, optionally turn the wheel with selectStock, then toggle the popup with showPicker. The
 * select button hands items.get(wheel position) to the listener. The names list mirrors items
 * index for index, which is what lets a wheel position pick its MenuItem.
 */
package com.sellalia.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.MenuItem;
import com.sellalia.common.view.wheel.adapters.WheelTextAdapter;
import com.sellalia.common.view.wheel.views.OnWheelChangedListener;
import com.sellalia.common.view.wheel.views.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Underlying picker: a wheel of MenuItem names in a bottom popup, shared as one instance like
 * MarketPicker. The select button reports the item under the wheel; any click closes the popup.
 */
public class StockPicker extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {

    private static StockPicker instance = null;
    /**
     * Guards release(): release drops the instance only while this is true, and each drop turns it
     * off.
     */
    private static boolean reusable = true;

    private final List<MenuItem> items = new ArrayList<>();
    /**
     * Same order and length as items and built once in the constructor, so wheel index i names
     * items.get(i).
     */
    private final ArrayList<String> names = new ArrayList<>();
    private final WheelView wheelView;
    private final NameAdapter adapter;
    private StockPickListener listener;

    private StockPicker(Context context, List<MenuItem> stocks) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.ql_view_market_picker, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is focusable, allows outside touches and has a background set, so touching
        // outside it or pressing back closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        setAnimationStyle(android.R.style.Animation_Dialog);
        contentView.findViewById(R.id.btn_select).setOnClickListener(this);
        // A null list gives an empty wheel, and the select button then reports null.
        if (stocks != null) {
            items.addAll(stocks);
        }
        for (MenuItem item : items) {
            names.add(item.name);
        }
        wheelView = (WheelView) contentView.findViewById(R.id.wheel);
        adapter = new NameAdapter(context, names);
        wheelView.setViewAdapter(adapter);
        wheelView.setVisibleItems(3);
        wheelView.setCurrentItem(0);
        wheelView.addChangingListener(this);
    }

    /** The items are used only when the instance is first built; release() lets a new list in. */
    public static StockPicker getInstance(Context context, List<MenuItem> stocks) {
        if (instance == null) {
            instance = new StockPicker(context, stocks);
        }
        return instance;
    }

    static StockPicker peekInstance() {
        return instance;
    }

    public static void setReusable(boolean flag) {
        reusable = flag;
    }

    /** Drops the shared instance while reusable is on, then turns reusable off. */
    public static void release() {
        if (reusable) {
            instance = null;
            reusable = false;
        }
    }

    /** Turns the wheel to the first item with this name; an unknown name leaves it where it is. */
    public void selectStock(String name) {
        // index counts along names, so the wheel and the adapter's current index move together to
        // the first match.
        int index = 0;
        for (String s : names) {
            if (TextUtils.equals(s, name)) {
                wheelView.setCurrentItem(index);
                adapter.setCurrentIndex(index);
                break;
            }
            index++;
        }
    }

    public void setListener(StockPickListener listener) {
        this.listener = listener;
    }

    /** Shows the popup at the bottom of anchor's window, or closes it when it is showing. */
    public void showPicker(View anchor) {
        if (!isShowing()) {
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_select && listener != null) {
            int index = wheelView.getCurrentItem();
            // The bounds check covers an empty list: position 0 with no items reports null rather
            // than throwing.
            listener.onStockPicked(index >= 0 && index < items.size() ? items.get(index) : null);
        }
        // Closes after every click, whether or not a listener was set.
        dismiss();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Keeps the adapter's current index in step with the wheel as it turns.
        adapter.setCurrentIndex(newValue);
    }

    private static class NameAdapter extends WheelTextAdapter {
        private final List<String> names;

        NameAdapter(Context context, List<String> names) {
            super(context, R.layout.ql_item_textview, R.id.tvContent, 0, 20, 16);
            this.names = names;
        }

        @Override
        public int getItemsCount() {
            return names.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return names.get(index);
        }
    }
}
