/*
 * Shows a full-screen, focusable popup with a seek bar; the chosen value appears in a text view
 * and goes as a string to an OnValueSelectedListener when the confirm view is tapped. The
 * constructor seeds the bar from one of two values stored on the app singleton, chosen by type. It
 * then installs a PopupTouchListener, so a release above the content panel closes the popup. Every
 * click routed to onClick dismisses the popup, after the listener is notified for the confirm
 * view.
 */
package com.sellalia.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.app.QlMobileApp;

/**
 * 滑动条取值弹窗
 *
 */
@SuppressLint("ViewConstructor")
public class ProgressPopupWindow extends PopupWindow implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    View contentView;
    private TextView valueText;              //当前值
    private SeekBar seekBar;                 //滑动条
    private TextView confirmButton;           //确定
    private QlMobileApp app = QlMobileApp.getInstance();
    /**
     * Left null, confirm only closes the popup without reporting a value.
     */
    OnValueSelectedListener listener = null;

    public ProgressPopupWindow(Activity activity, int type) {
        super(activity);

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.ql_popupwin_login, null);
        valueText = (TextView) contentView.findViewById(R.id.tv_login_on);
        seekBar = (SeekBar) contentView.findViewById(R.id.seekbar_def);
        confirmButton = (TextView) contentView.findViewById(R.id.tv_login_ok);
        confirmButton.setOnClickListener(this);
        // The change listener is installed before the stored progress is applied, so a progress
        // that differs from the current one updates the value text at once.
        seekBar.setOnSeekBarChangeListener(this);
        // Only types 0 and 1 read a stored value, and any other type keeps the layout's progress.
        // A stored value must parse as an integer, or parseInt throws.
        if (type == 0) {
            if (!TextUtils.isEmpty(app.ProgressTimeQQ)) {
                seekBar.setProgress(Integer.parseInt(app.ProgressTimeQQ));
            }
        } else if (type == 1) {
            if (!TextUtils.isEmpty(app.ProgressTimeGP)) {
                seekBar.setProgress(Integer.parseInt(app.ProgressTimeGP));
            }
        }
        // 设置PopupWindow的View
        this.setContentView(contentView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // A transparent background lets the screen below show through the full-screen window.
        this.setBackgroundDrawable(dw);

        contentView.setOnTouchListener(new PopupTouchListener(this));
    }


    public void setSelectListener(OnValueSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.seekbar_def) {
            // Progress at or below 5 shows "5", so the reported value never drops below 5:
            // progress 3 shows "5" and progress 12 shows "12".
            if (seekBar.getProgress() <= 5) {
                valueText.setText("5");
            } else {
                valueText.setText("" + String.valueOf(seekBar.getProgress()));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login_ok:
                if (listener != null) {
                    listener.onValueSelected(valueText.getText().toString().trim());
                }
                break;
        }
        // Sits outside the switch, so any click routed here closes the popup.
        dismiss();
    }
}
