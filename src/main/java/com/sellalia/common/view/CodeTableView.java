/*
 * Builds a string in a shared StringBuilder from a numeric keypad popup anchored at the bottom of
 * the screen. Digit keys append through DigitClickListener, while delete and clear go through
 * CodeTableActionListener. Both report the whole buffer to the DispatchListener after each change.
 * The popup closes through the dismiss icon or a second togglePopup call, and setInput replaces
 * the buffer without dispatching.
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
import android.widget.PopupWindow;

import com.qianlong.dongxing.R;
import com.sellalia.utils.DensityUtils;

public class CodeTableView extends PopupWindow {

    private static final String TAG = CodeTableView.class.getSimpleName();

    private View rootView;
    private Context context;

    /**
     * Package-private so the key listeners can edit it directly. It holds the whole typed text and
     * is not cleared on dismiss.
     */
    StringBuilder inputBuffer = new StringBuilder();
    /**
     * May stay null, and every listener checks before dispatching.
     */
    DispatchListener listener = null;

    // 数字键listener
    private View.OnClickListener digitListener = new DigitClickListener(this);
    // 功能键（删除&清空）listener
    private View.OnClickListener actionListener = new CodeTableActionListener(this);

    public CodeTableView(Context cxt) {
        this.context = cxt;
        LayoutInflater inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.ql_keyboard_queryhy, null);
        setContentView(rootView);

        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);

        // Not focusable and not outside-touchable, so touches outside the keypad reach the views
        // underneath and do not close it.
        setFocusable(false);
        setOutsideTouchable(false);
        update();

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置动画效果
        this.setAnimationStyle(android.R.style.Animation_Dialog);// 使用系统动画

        rootView.findViewById(R.id.iv_dismiss).setOnClickListener(new CodeTableDismissListener(this));
        // 绑定数字键、功能键事件
        bindButtons();
    }

    /**
     * All sixteen value keys share one DigitClickListener, which tells them apart by view id.
     * Delete and clear share the action listener.
     */
    private void bindButtons() {
        rootView.findViewById(R.id.btn_del).setOnClickListener(actionListener);
        rootView.findViewById(R.id.btn_clean).setOnClickListener(actionListener);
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
        rootView.findViewById(R.id.btn_00).setOnClickListener(digitListener);
        rootView.findViewById(R.id.btn_000).setOnClickListener(digitListener);
        rootView.findViewById(R.id.btn_10).setOnClickListener(digitListener);
        rootView.findViewById(R.id.btn_100).setOnClickListener(digitListener);
        rootView.findViewById(R.id.btn_1000).setOnClickListener(digitListener);
        rootView.findViewById(R.id.btn_10000).setOnClickListener(digitListener);
    }

    /**
     * 从外部setInput时，以外部为主；
     *
     * @param value 外部输入内容
     */
    public void setInput(String value) {
        // Clears the buffer and refills it with the given text. Nothing is dispatched, so the
        // listener hears only about later key presses.
        inputBuffer.delete(0, inputBuffer.length());
        inputBuffer.append(value);
    }

    /**
     * Shows the keypad at the bottom of parent's window when hidden, and dismisses it otherwise.
     */
    public void togglePopup(View parent) {
        if (!isShowing()) {
            // On API level 21 exactly, the popup is raised by
            // DensityUtils.getBottomOffset(context). Every other level anchors it flush to the
            // bottom.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
                this.showAtLocation(parent, Gravity.BOTTOM, 0, DensityUtils.getBottomOffset(context));
            else
                this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }

    public void setListener(DispatchListener listener) {
        this.listener = listener;
    }
}
