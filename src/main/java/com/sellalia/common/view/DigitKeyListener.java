/*
 * Handles the digit and decimal-point keys of PriceKeyboard by appending to the keyboard's shared
 * inputBuffer. After a key is taken, it marks the keyboard as holding typed input and passes the
 * whole buffer text to the keyboard's listener. Input is capped at seven characters, a buffer
 * holding just "0" takes no further digit, and a point is accepted only after at least one
 * character and only once.
 */
package com.sellalia.common.view;

import android.text.TextUtils;
import android.view.View;

import com.qianlong.dongxing.R;

class DigitKeyListener implements View.OnClickListener {
    final PriceKeyboard keyboard;

    DigitKeyListener(PriceKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        // At seven characters every key is ignored and neither inputEdited nor the listener is
        // touched, e.g. "1234.56" followed by any key leaves the buffer unchanged.
        if (keyboard.inputBuffer.length() >= 7) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_0) {
            // With a lone "0" in the buffer any digit is dropped, so "05" or "00" cannot form; the
            // point key is checked separately, so "0" plus point still gives "0.".
            if (keyboard.inputBuffer.length() == 1 && TextUtils.equals("0", keyboard.inputBuffer.toString())) {
                return;
            } else {
                keyboard.inputBuffer.append("0");
            }
        } else if (id == R.id.btn_1) {
            if (keyboard.inputBuffer.length() == 1 && TextUtils.equals("0", keyboard.inputBuffer.toString())) {
                return;
            } else {
                keyboard.inputBuffer.append("1");
            }
        } else if (id == R.id.btn_2) {
            if (keyboard.inputBuffer.length() == 1 && TextUtils.equals("0", keyboard.inputBuffer.toString())) {
                return;
            } else {
                keyboard.inputBuffer.append("2");
            }
        } else if (id == R.id.btn_3) {
            if (keyboard.inputBuffer.length() == 1 && TextUtils.equals("0", keyboard.inputBuffer.toString())) {
                return;
            } else {
                keyboard.inputBuffer.append("3");
            }
        } else if (id == R.id.btn_4) {
            if (keyboard.inputBuffer.length() == 1 && TextUtils.equals("0", keyboard.inputBuffer.toString())) {
                return;
            } else {
                keyboard.inputBuffer.append("4");
            }
        } else if (id == R.id.btn_5) {
            if (keyboard.inputBuffer.length() == 1 && TextUtils.equals("0", keyboard.inputBuffer.toString())) {
                return;
            } else {
                keyboard.inputBuffer.append("5");
            }
        } else if (id == R.id.btn_6) {
            if (keyboard.inputBuffer.length() == 1 && TextUtils.equals("0", keyboard.inputBuffer.toString())) {
                return;
            } else {
                keyboard.inputBuffer.append("6");
            }
        } else if (id == R.id.btn_7) {
            if (keyboard.inputBuffer.length() == 1 && TextUtils.equals("0", keyboard.inputBuffer.toString())) {
                return;
            } else {
                keyboard.inputBuffer.append("7");
            }
        } else if (id == R.id.btn_8) {
            if (keyboard.inputBuffer.length() == 1 && TextUtils.equals("0", keyboard.inputBuffer.toString())) {
                return;
            } else {
                keyboard.inputBuffer.append("8");
            }
        } else if (id == R.id.btn_9) {
            if (keyboard.inputBuffer.length() == 1 && TextUtils.equals("0", keyboard.inputBuffer.toString())) {
                return;
            } else {
                keyboard.inputBuffer.append("9");
            }
        } else if (id == R.id.iv_point) {
            // 不允许以小数点开头或重复输入小数点
            if (keyboard.inputBuffer.length() == 0 || keyboard.inputBuffer.toString().contains(".")) {
                return;
            } else {
                keyboard.inputBuffer.append(".");
            }
        }
        // Reached after a key was appended, and also for an id that matches no branch, in which
        // case the unchanged buffer is reported.
        keyboard.inputEdited = true;
        if (keyboard.listener != null) {
            // The listener receives the full buffer, not the key just pressed, e.g. "12" followed
            // by the point key sends "12.".
            keyboard.listener.onOrderChanged(keyboard.inputBuffer.toString());
        }
    }
}
