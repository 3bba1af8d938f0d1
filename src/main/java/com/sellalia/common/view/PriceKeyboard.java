/*
 * Bottom popup keyboard for entering a price either by typing digits or by picking a named order
 * type. Digit and point keys go to DigitKeyListener, which appends to the shared inputBuffer and
 * sets inputEdited; delete, plus and minus go to OperatorClickListener. The order-type buttons
 * handled here clear the buffer and inputEdited and send the chosen label. Both paths report
 * through the same OnOrderChangeListener, so it receives either a typed number or a label.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.qianlong.dongxing.R;
import com.sellalia.utils.DensityUtils;

/**
 * 价格键盘
 */
public class PriceKeyboard extends PopupWindow implements View.OnClickListener {

    /**
     * Text typed so far, shared with DigitKeyListener, which caps it at seven characters; emptied
     * whenever an order-type button is pressed.
     */
    StringBuilder inputBuffer = new StringBuilder();
    private String orderType = "";
    /**
     * True while the value is typed rather than an order-type label; starts from the constructor
     * argument, is set by digit keys and is cleared by order-type buttons.
     */
    boolean inputEdited = false;
    OnOrderChangeListener listener;
    private Context context;
    int scale = 1;
    private int marketCode;

    public PriceKeyboard(Context context, String orderType, boolean isInputEdit,
                         int scale, int marketCode) {
        this.context = context;
        inputEdited = isInputEdit;
        this.orderType = orderType;
        this.scale = scale;
        this.marketCode = marketCode;
        // When the caller says the current value was typed, it seeds the buffer so new keys extend
        // it, e.g. "12.3" plus 4 gives "12.34"; otherwise the buffer starts empty.
        if (isInputEdit) {
            inputBuffer.append(orderType);
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.ql_keyboard_price, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A background must be set for outside touches to dismiss the popup on older Android
        // versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(android.R.style.Animation_Dialog);
        rootView.findViewById(R.id.iv_dismiss).setOnClickListener(new PriceKeyboardDismissListener(this));
        bindButtons();
    }

    /**
     * Declared after the constructor, but Java runs field initialisers before the constructor
     * body, so bindButtons already sees these listeners.
     */
    private View rootView;
    private View.OnClickListener digitListener = new DigitKeyListener(this);
    private View.OnClickListener operatorListener = new OperatorClickListener(this);

    /**
     * 按市场设置键盘样式
     */
    private void bindButtons() {
        LinearLayout sh = (LinearLayout) rootView.findViewById(R.id.ll_sh);
        LinearLayout sz = (LinearLayout) rootView.findViewById(R.id.ll_sz);
        // Exactly one of the two button rows is visible: the first for marketCode 18, the second
        // for any other code.
        sh.setVisibility(marketCode == 18 ? View.VISIBLE : View.GONE);
        sz.setVisibility(marketCode != 18 ? View.VISIBLE : View.GONE);
        // Every order-type button from both rows is wired, including those in the hidden row.
        rootView.findViewById(R.id.btn_dsj).setOnClickListener(this);
        rootView.findViewById(R.id.btn_gdj).setOnClickListener(this);
        rootView.findViewById(R.id.btn_ztj).setOnClickListener(this);
        rootView.findViewById(R.id.btn_dtj).setOnClickListener(this);
        rootView.findViewById(R.id.btn_sjzx).setOnClickListener(this);
        rootView.findViewById(R.id.btn_sjfok).setOnClickListener(this);
        rootView.findViewById(R.id.btn_sjioc).setOnClickListener(this);
        rootView.findViewById(R.id.btn_sz1).setOnClickListener(this);
        rootView.findViewById(R.id.btn_sz2).setOnClickListener(this);
        rootView.findViewById(R.id.btn_sz3).setOnClickListener(this);
        rootView.findViewById(R.id.btn_sz4).setOnClickListener(this);
        rootView.findViewById(R.id.btn_sz5).setOnClickListener(this);
        // Digits and the point go to DigitKeyListener; delete, plus and minus go to
        // OperatorClickListener.
        rootView.findViewById(R.id.btn_0).setOnClickListener(digitListener);
        rootView.findViewById(R.id.btn_1).setOnClickListener(digitListener);
        rootView.findViewById(R.id.btn_2).setOnClickListener(digitListener);
        rootView.findViewById(R.id.btn_3).setOnClickListener(digitListener);
        rootView.findViewById(R.id.btn_4).setOnClickListener(digitListener);
        rootView.findViewById(R.id.btn_5).setOnClickListener(digitListener);
        rootView.findViewById(R.id.btn_6).setOnClickListener(digitListener);
        rootView.findViewById(R.id.btn_7).setOnClickListener(digitListener);
        rootView.findViewById(R.id.btn_8).setOnClickListener(digitListener);
        rootView.findViewById(R.id.btn_9).setOnClickListener(digitListener);
        rootView.findViewById(R.id.iv_point).setOnClickListener(digitListener);
        rootView.findViewById(R.id.iv_del).setOnClickListener(operatorListener);
        rootView.findViewById(R.id.iv_plus).setOnClickListener(operatorListener);
        rootView.findViewById(R.id.iv_minus).setOnClickListener(operatorListener);
    }

    /**
     * 弹出键盘显示
     */
    public void togglePopup(View anchor) {
        // Each call flips visibility: shows the popup at the bottom of the anchor's window if
        // hidden, otherwise dismisses it.
        if (!isShowing()) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 exactly, the popup is offset by DensityUtils.getBottomOffset; other
                // versions place it flush at the bottom.
                showAtLocation(anchor, Gravity.BOTTOM, 0, DensityUtils.getBottomOffset(context));
            } else {
                showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            }
        } else {
            dismiss();
        }
    }

    /**
     * 价格键盘点击事件
     */
    @Override
    public void onClick(View v) {
        // Picking an order type leaves typed mode, so a later digit starts a new number instead of
        // extending a label.
        inputEdited = false;
        int id = v.getId();
        if (id == R.id.btn_dsj) {
            orderType = "对手价";
        } else if (id == R.id.btn_gdj) {
            orderType = "挂单价";
        } else if (id == R.id.btn_ztj) {
            orderType = "涨停价";
        } else if (id == R.id.btn_dtj) {
            orderType = "跌停价";
        } else if (id == R.id.btn_sjzx) {
            orderType = "市价转限";
        } else if (id == R.id.btn_sjfok) {
            orderType = "市价FOK";
        } else if (id == R.id.btn_sjioc) {
            orderType = "市价IOC";
        } else if (id == R.id.btn_sz1) {
            orderType = "对方最优价";
        } else if (id == R.id.btn_sz2) {
            orderType = "本方最优价";
        } else if (id == R.id.btn_sz3) {
            orderType = "即时成交剩余撤销";
        } else if (id == R.id.btn_sz4) {
            orderType = "五档即成剩撤";
        } else if (id == R.id.btn_sz5) {
            orderType = "全额成交或撤销";
        }
        // Emptying the buffer means a digit pressed after choosing a label is sent alone, e.g.
        // pressing 5 sends "5".
        inputBuffer.delete(0, inputBuffer.length());
        if (listener != null) {
            // The listener gets the label text itself, through the same callback the digit keys
            // use for typed numbers.
            listener.onOrderChanged(orderType);
        }
    }

    public void setListener(OnOrderChangeListener listener) {
        this.listener = listener;
    }
}
