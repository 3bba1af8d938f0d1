/*
 * Shows a single shared bottom popup with a cyclic wheel of five fixed labels and a select button.
 * getInstance creates it on the first call. release drops it only when allowRelease is set, and
 * setAllowRelease turns that back on. onChanged keeps selectedText and selectedIndex in step with
 * the wheel. The select button sends both to OnExpirySelectedListener, and any click closes the
 * popup.
 */
package com.sellalia.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.qianlong.dongxing.R;
import com.sellalia.common.view.wheel.views.OnWheelChangedListener;
import com.sellalia.common.view.wheel.views.WheelView;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.Logger;

import java.util.ArrayList;

public class MarketPickerPopup extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {

    // 单例模式
    private static MarketPickerPopup instance = null;
    /**
     * Starts true. release sets it to false after clearing the instance, so later calls do nothing
     * until setAllowRelease(true) is called.
     */
    private static boolean allowRelease = true;

    private View contentView;

    private WheelView wheel;

    private OnExpirySelectedListener listener;
    private MarketPopupWheelAdapter marketAdapter;

    private String selectedText;
    /**
     * Starts at -1 and changes only in onChanged, so a confirm before any wheel change sends -1
     * with the first label.
     */
    private int selectedIndex = -1;

    private Context context;

    private ArrayList<String> items = new ArrayList<>();

    private MarketPickerPopup(Context context) {
        super();
        this.context = context;
        contentView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.ql_view_market_picker, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight( ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        setAnimationStyle(android.R.style.Animation_Dialog);
        update();

        contentView.findViewById(R.id.btn_select).setOnClickListener(this);

        wheel = (WheelView) contentView.findViewById(R.id.wheel);
        // The wheel must be found before initItems, because initItems attaches the adapter to it.
        initItems();
        wheel.setVisibleItems(3);
        wheel.setCyclic(true);
        wheel.setCurrentItem(0);
        wheel.addChangingListener(this);
    }

    /**
     * The context is used only on the first call; later calls return the existing popup even if a
     * different context is passed.
     */
    public static MarketPickerPopup getInstance(Context context) {
        if(instance == null) {
            instance = new MarketPickerPopup(context);
        }
        return instance;
    }

    public static void setAllowRelease(boolean allowRelease) {
        MarketPickerPopup.allowRelease = allowRelease;
    }
    public static void release() {
        if(allowRelease) {
            instance = null;
            allowRelease = false;
        }
    }

    /**
     * 设置选中的项
     */
    public void setSelectedIndex(int index) {
        // Moves the wheel only; selectedText and selectedIndex change only through onChanged.
        wheel.setCurrentItem(index);
    }

    private void initItems() {
        items.clear();
        items.add("全部");
        items.add("当月");
        items.add("下月");
        items.add("下季");
        items.add("隔季");
        // The adapter keeps the same list, so items and the wheel's items are the same data.
        marketAdapter = new MarketPopupWheelAdapter(this,context, items, 0, 20, 16);
        wheel.setViewAdapter(marketAdapter);
        selectedText = items.get(0);
    }

    public void toggle(View anchorView) {
        if (!isShowing()) {
            if(Build.VERSION.SDK_INT==Build.VERSION_CODES.LOLLIPOP) {
                showAtLocation(anchorView, Gravity.BOTTOM, 0, DensityUtils.getBottomOffset(context));
            } else {
                showAtLocation(anchorView, Gravity.BOTTOM,0,0);
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Sends the stored text and index; a null listener means nothing is sent, but the popup
        // still closes.
        if (v.getId() == R.id.btn_select) {
            if (listener != null)
                listener.onSelected(selectedText, selectedIndex);
        }
        dismiss();
    }

    public void setOnMarketSelectedListener(OnExpirySelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
        selectedText = (String) marketAdapter.getItemText(wheel.getCurrentItem());
        Logger.info("index" + wheel.getCurrentItem() +"newValue:"+newIndex);
        // The index sent is one less than the wheel position: position 0 gives -1 and position 3
        // gives 2.
        selectedIndex = newIndex - 1;
        marketAdapter.setCurrentIndex(newIndex);
    }
}
