/*
 * Provides a keypad popup for entering codes. Each value key sends its own text through
 * OrderKeyClickListener to the QuoteClickListener, while delete and clear send the strings "##"
 * and "**". The dialog keeps no code buffer itself. updateButtonsEnabled takes a code string and
 * turns the value keys on or off according to its length.
 */
package com.sellalia.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.qianlong.dongxing.R;
import com.sellalia.common.net.TradeConnection;
import com.sellalia.utils.DensityUtils;

public class OrderDialog extends PopupWindow implements View.OnClickListener {

    private static final String TAG = OrderDialog.class.getSimpleName();

    private Context context;
    private TradeConnection connection;
    private View contentView;
    private Button btnDelete;
    private Button btnClean;

    /**
     * One listener shared by all value keys, which tells them apart by view id.
     */
    private View.OnClickListener keyListener = new OrderKeyClickListener(this);
    /**
     * Package-private so OrderKeyClickListener can reach it. May be null, and every caller checks.
     */
    QuoteClickListener listener;
    /**
     * Holds only the text of the last key pressed, not an accumulated code, and each value key
     * press overwrites it.
     */
    String inputValue;//键盘输入数据结果

    public OrderDialog(Context cxt, TradeConnection connection) {
        this.context = cxt;
        this.connection = connection;
        LayoutInflater inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.ql_keyboard_subject, null);
        setContentView(contentView);

        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, unlike CodeTableView, so a touch outside the keypad
        // closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置动画效果
        setAnimationStyle(android.R.style.Animation_Dialog);// 使用系统动画

        contentView.findViewById(R.id.iv_dismiss).setOnClickListener(new OrderDismissListener(this));
        initViews();
    }

    /**
     * Delete and clear go to this class's onClick, and the sixteen value keys go to keyListener.
     */
    private void initViews() {
        btnDelete = (Button) contentView.findViewById(R.id.btn_delete);
        btnClean = (Button) contentView.findViewById(R.id.btn_cleanl);

        btnDelete.setOnClickListener(this);
        btnClean.setOnClickListener(this);
        contentView.findViewById(R.id.btn_1).setOnClickListener(keyListener);
        contentView.findViewById(R.id.btn_2).setOnClickListener(keyListener);
        contentView.findViewById(R.id.btn_3).setOnClickListener(keyListener);
        contentView.findViewById(R.id.btn_4).setOnClickListener(keyListener);
        contentView.findViewById(R.id.btn_5).setOnClickListener(keyListener);
        contentView.findViewById(R.id.btn_6).setOnClickListener(keyListener);
        contentView.findViewById(R.id.btn_7).setOnClickListener(keyListener);
        contentView.findViewById(R.id.btn_8).setOnClickListener(keyListener);
        contentView.findViewById(R.id.btn_9).setOnClickListener(keyListener);
        contentView.findViewById(R.id.btn_0).setOnClickListener(keyListener);
        contentView.findViewById(R.id.btn_000).setOnClickListener(keyListener);
        contentView.findViewById(R.id.btn_002).setOnClickListener(keyListener);
        contentView.findViewById(R.id.btn_510).setOnClickListener(keyListener);
        contentView.findViewById(R.id.btn_600).setOnClickListener(keyListener);
        contentView.findViewById(R.id.btn_601).setOnClickListener(keyListener);
        contentView.findViewById(R.id.btn_300).setOnClickListener(keyListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Delete and clear send fixed markers instead of editing text here. All the value keys
        // send digit strings, so these markers never match a key value.
        if (id == R.id.btn_delete) {
            if (listener != null)
                listener.onQuoteClick("##");

        } else if (id == R.id.btn_cleanl) {
            if (listener != null)
                listener.onQuoteClick("**");

        }
    }

    /**
     * Shows the keypad at the bottom of parent's window, or hides it if it is already showing. On
     * API level 21 exactly, it is raised by DensityUtils.getBottomOffset(context).
     */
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

    public void setListener(QuoteClickListener listener) {
        this.listener = listener;
    }

    public void updateButtonsEnabled(String code) {
        // Example: code "60051" (5 characters) leaves every value key enabled, and "600519" (6
        // characters) disables them all. Delete, clear and dismiss are never touched.
        boolean enabled = true;
        if (code.length() < 6) {
            enabled = true;
        } else {
            enabled = false;
        }

        // Looks up each button by id on every call, using the same sixteen ids bound in initViews.
        contentView.findViewById(R.id.btn_1).setEnabled(enabled);
        contentView.findViewById(R.id.btn_2).setEnabled(enabled);
        contentView.findViewById(R.id.btn_3).setEnabled(enabled);
        contentView.findViewById(R.id.btn_4).setEnabled(enabled);
        contentView.findViewById(R.id.btn_5).setEnabled(enabled);
        contentView.findViewById(R.id.btn_6).setEnabled(enabled);
        contentView.findViewById(R.id.btn_7).setEnabled(enabled);
        contentView.findViewById(R.id.btn_8).setEnabled(enabled);
        contentView.findViewById(R.id.btn_9).setEnabled(enabled);
        contentView.findViewById(R.id.btn_0).setEnabled(enabled);
        contentView.findViewById(R.id.btn_000).setEnabled(enabled);
        contentView.findViewById(R.id.btn_002).setEnabled(enabled);
        contentView.findViewById(R.id.btn_510).setEnabled(enabled);
        contentView.findViewById(R.id.btn_600).setEnabled(enabled);
        contentView.findViewById(R.id.btn_601).setEnabled(enabled);
        contentView.findViewById(R.id.btn_300).setEnabled(enabled);
    }
}
