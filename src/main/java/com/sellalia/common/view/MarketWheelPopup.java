/*
 * Picks one market from a list of MenuItem entries with a three-row wheel in a bottom popup, kept
 * as a single static instance. Item names back a StringWheelAdapter. Wheel changes update
 * selectedIndex and the adapter's highlight. The select button reports items.get(selectedIndex) to
 * the listener and then closes the popup.
 */
package com.sellalia.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.MenuItem;
import com.sellalia.common.view.wheel.views.OnWheelChangedListener;
import com.sellalia.common.view.wheel.views.WheelView;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MarketWheelPopup extends PopupWindow implements View.OnClickListener,
        OnWheelChangedListener {

    /**
     * Lives until release() clears it. Once it is set, getInstance ignores its arguments.
     */
    private static MarketWheelPopup instance = null;
    /**
     * Gates release(). It starts true and each successful release resets it to false, so a later
     * release needs setAllowRelease(true) first.
     */
    private static boolean allowRelease = true;
    private View contentView;
    private Context context;
    private int selectedIndex = 0;
    private List<MenuItem> items = new ArrayList<>();
    /**
     * Holds names in the same order as items, so a wheel index maps to the MenuItem at that index.
     */
    private ArrayList<String> names = new ArrayList<>();
    private WheelView wheel;
    private OnMarketSelectedListener listener;
    private StringWheelAdapter wheelAdapter;

    private MarketWheelPopup(Context cxt, List<MenuItem> markets) {
        this.context = cxt;
        this.items = markets;

        LayoutInflater inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.ql_view_market_picker, null);
        setContentView(contentView);

        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // 设置动画效果
        setAnimationStyle(android.R.style.Animation_Dialog);// 使用系统动画

        update();

        contentView.findViewById(R.id.btn_select).setOnClickListener(this);

        wheel = (WheelView) contentView.findViewById(R.id.wheel);
        initWheel();
        wheel.setVisibleItems(3);
        wheel.setCurrentItem(0);

        wheel.addChangingListener(this);
    }

    /**
     * 获取单例MarketWheelPopup
     */
    public static MarketWheelPopup getInstance(Context cxt, List<MenuItem> items) {
        // The context and items are used only on first creation. Later calls with other markets
        // get the existing popup and its old list.
        if (instance == null) {
            instance = new MarketWheelPopup(cxt, items);
        }
        return instance;
    }

    public static void setAllowRelease(boolean release) {
        allowRelease = release;
    }

    public static void release() {
        // Example: after setAllowRelease(false), release() returns and the instance survives.
        // After setAllowRelease(true), it clears the instance and the flag drops back to false.
        if (!allowRelease) return;
        instance = null;
        allowRelease = false;
    }

    /**
     * 外部设置默认选中市场
     */
    public void setSelectedText(String text) {
        // Scans names in order and moves the wheel to the first exact match. If nothing matches,
        // the wheel stays where it was.
        int selectIndex = 0;
        Iterator<String> iterator = names.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (TextUtils.equals(next, text)) {
                wheel.setCurrentItem(selectIndex);
                break;
            }
            selectIndex++;
        }
    }

    private void initWheel() {
        names.clear();

        Iterator<MenuItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            MenuItem item = iterator.next();
            names.add(item.name);
        }

        // Arguments give current item 0, 20 default visible items and contentSize 16.
        wheelAdapter = new StringWheelAdapter(this, context, names, 0, 20, 16);
        wheel.setViewAdapter(wheelAdapter);
    }

    public void togglePopup(View parent) {
        if (!isShowing()) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
                showAtLocation(parent, Gravity.BOTTOM, 0, DensityUtils.getBottomOffset(context));
            else
                showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the select button reports a market, and the popup closes after every click handled
        // here.
        if (v.getId() == R.id.btn_select) {
            if (listener != null) {
                listener.onMarketSelected(items.get(selectedIndex));
            }
        }

        dismiss();
    }

    public void setOnMarketSelectedListener(OnMarketSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Reads the index from the wheel rather than from newValue, then passes it to the adapter
        // so the highlighted row follows the selection.
        selectedIndex = wheel.getCurrentItem();
        Logger.debug("cur:" + (selectedIndex) + "new:" + newValue);
        wheelAdapter.setCurrentIndex(selectedIndex);
    }
}
