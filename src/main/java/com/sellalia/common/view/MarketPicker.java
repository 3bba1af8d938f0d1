/*
 * Bottom popup holding a wheel of three fixed market labels, shared as one static instance. The
 * wheel's change callback keeps selectedMarket and the adapter's current index in step with the
 * scrolled item. Pressing the select button reports selectedMarket to the listener, and any click
 * handled here dismisses the popup. selectMarket scrolls the wheel to a given label, and
 * showPicker toggles visibility.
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
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.qianlong.dongxing.R;
import com.sellalia.common.view.wheel.views.OnWheelChangedListener;
import com.sellalia.common.view.wheel.views.WheelView;
import com.sellalia.utils.DensityUtils;

import java.util.ArrayList;

/**
 * 市别选择弹窗
 */
public class MarketPicker extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {
    /**
     * Created lazily by getInstance with the first caller's context, which all later callers then
     * share.
     */
    private static MarketPicker instance = null;
    /**
     * Once release has cleared the instance it sets this false, so later release calls keep the
     * instance until setReusable(true) is called.
     */
    private static boolean reusable = true;

    private Context context;
    private View contentView;
    private WheelView wheelView;
    private ArrayList<String> markets = new ArrayList<String>();
    private MarketWheelAdapter adapter;
    private String selectedMarket;
    private MarketPickListener listener;

    private MarketPicker(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.ql_view_market_picker, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        setAnimationStyle(android.R.style.Animation_Dialog);
        update();
        contentView.findViewById(R.id.btn_select).setOnClickListener(this);
        wheelView = (WheelView) contentView.findViewById(R.id.wheel);
        // Must run after wheelView is looked up, since it attaches the adapter to the wheel.
        initMarkets();
        wheelView.setVisibleItems(3);
        wheelView.setCurrentItem(0);
        wheelView.addChangingListener(this);
    }

    /**
     * 获取单实例
     */
    public static MarketPicker getInstance(Context context) {
        // The context passed on later calls is ignored once an instance exists.
        if (instance == null) {
            instance = new MarketPicker(context);
        }
        return instance;
    }

    /**
     * 设置是否可重复使用，默认可重复使用
     */
    public static void setReusable(boolean flag) {
        MarketPicker.reusable = flag;
    }

    /**
     * 释放单例
     */
    public static void release() {
        if (reusable) {
            instance = null;
            reusable = false;
        }
    }

    // 选中指定市别
    public void selectMarket(String market) {
        int i = 0;
        // Scrolls to the first matching label; an unknown or null market leaves the wheel where it
        // is.
        for (String s : markets) {
            if (TextUtils.equals(s, market)) {
                wheelView.setCurrentItem(i);
                break;
            }
            i++;
        }
    }

    /*
     * 初始化市别信息
     */
    private void initMarkets() {
        markets.clear();
        markets.add("全部");
        markets.add("上海");
        markets.add("深圳");
        adapter = new MarketWheelAdapter(this, context, markets, 0, 20, 16);
        wheelView.setViewAdapter(adapter);
        // Until the wheel moves, the first label is what a select press reports.
        selectedMarket = markets.get(0);
    }

    /**
     * 控制弹窗显示
     */
    public void showPicker(View anchor) {
        if (!isShowing()) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 exactly, the popup is shown offset by DensityUtils.getBottomOffset;
                // every other version places it flush at the bottom.
                showAtLocation(anchor, Gravity.BOTTOM, 0, DensityUtils.getBottomOffset(context));
            } else {
                showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_select) {
            if (listener != null) {
                listener.onMarketSelected(selectedMarket);
            }
        }
        // Runs for every click handled here, so the popup closes whether or not the select button
        // was the one pressed.
        dismiss();
    }

    public void setListener(MarketPickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChanged(final WheelView wheel, final int oldValue, final int newValue) {
        // Stores the label at the wheel's current item, which is what a later select press
        // reports.
        selectedMarket = (String) adapter.getItemText(wheel.getCurrentItem());
        adapter.setCurrentIndex(newValue);
    }
}
