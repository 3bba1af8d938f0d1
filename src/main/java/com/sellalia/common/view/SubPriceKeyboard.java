/*
 * Bottom popup of up to six preset buttons, where each button's own label text is the value
 * picked. Each click stores the pressed button's text and reports it to the ValueSelectListener
 * without closing the popup. Only the close icon or an outside touch dismisses it. The compact
 * flag, fixed at construction, decides which buttons show.
 */
package com.sellalia.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.qianlong.dongxing.R;

/**
 * 价格选项弹窗
 */
public class SubPriceKeyboard extends PopupWindow implements View.OnClickListener {

    /**
     * Text of the last pressed button; null until a button is clicked.
     */
    private String value;
    private ValueSelectListener listener;
    private View rootView;
    private boolean compact; // 紧凑型，只显示部分按钮
    /**
     * Fetched once in bindButtons, and all six get this popup as their click listener before their
     * visibility is set.
     */
    private Button button1, button2, button3, button4, button5, button6;

    public SubPriceKeyboard(Context context, boolean compact) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.compact = compact;
        rootView = inflater.inflate(R.layout.ql_keyboard_sub_price, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A non-null background lets outside touches dismiss the popup on older Android versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(android.R.style.Animation_Dialog);
        rootView.findViewById(R.id.iv_dismiss).setOnClickListener(new PopupDismissListener(this));
        bindButtons();
    }

    private void bindButtons() {
        button1 = (Button) rootView.findViewById(R.id.btn_1);
        button2 = (Button) rootView.findViewById(R.id.btn_2);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3 = (Button) rootView.findViewById(R.id.btn_3);
        button4 = (Button) rootView.findViewById(R.id.btn_4);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5 = (Button) rootView.findViewById(R.id.btn_5);
        button6 = (Button) rootView.findViewById(R.id.btn_6);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        // Compact shows only buttons 4 and 6; the full layout shows 1 to 5 and hides 6, so button
        // 4 is the only one shown in both.
        if (compact) {
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
            button3.setVisibility(View.GONE);
            button4.setVisibility(View.VISIBLE);
            button5.setVisibility(View.GONE);
            button6.setVisibility(View.VISIBLE);
        } else {
            button1.setVisibility(View.VISIBLE);
            button2.setVisibility(View.VISIBLE);
            button3.setVisibility(View.VISIBLE);
            button4.setVisibility(View.VISIBLE);
            button5.setVisibility(View.VISIBLE);
            button6.setVisibility(View.GONE);
        }
    }

    public void onValueChanged(String value) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The value is the button's current text, so relabelling a button in the layout changes
        // what listeners receive.
        if (id == R.id.btn_1) {
            value = button1.getText().toString();
        } else if (id == R.id.btn_2) {
            value = button2.getText().toString();
        } else if (id == R.id.btn_3) {
            value = button3.getText().toString();
        } else if (id == R.id.btn_4) {
            value = button4.getText().toString();
        } else if (id == R.id.btn_5) {
            value = button5.getText().toString();
        } else if (id == R.id.btn_6) {
            value = button6.getText().toString();
        }
        // The popup stays open after a pick, so several picks in a row each report a value.
        if (listener != null) {
            listener.onValueSelected(value);
        }
    }

    /**
     * 控制键盘显示
     */
    public void togglePopup(View anchor) {
        // Shows the popup at the bottom of the anchor's window if hidden, otherwise dismisses it;
        // unlike PriceKeyboard, no offset is applied on any API level.
        if (!isShowing()) {
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }

    /**
     * With a null listener, clicks only update value.
     */
    public void setListener(ValueSelectListener listener) {
        this.listener = listener;
    }
}
