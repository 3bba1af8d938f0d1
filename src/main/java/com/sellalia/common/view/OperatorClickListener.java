/*
 * Handles the delete, plus and minus keys of PriceKeyboard by editing its shared input buffer and
 * then sending the buffer text to the order-change listener.
 */
package com.sellalia.common.view;

import android.view.View;

import com.qianlong.dongxing.R;
import com.sellalia.utils.NumberFormatter;

import java.math.BigDecimal;

class OperatorClickListener implements View.OnClickListener {
    final PriceKeyboard keyboard;

    OperatorClickListener(PriceKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.iv_del) {
            if (keyboard.inputBuffer.length() > 0) {
                keyboard.inputBuffer.deleteCharAt(keyboard.inputBuffer.length() - 1);
            }

            // An emptied buffer clears inputEdited, which makes plus and minus no-ops until
            // inputEdited is set again.
            if (keyboard.inputBuffer.length() == 0) {
                keyboard.inputEdited = false;
            }

        } else if (id == R.id.iv_plus) {
            // Returns without dispatching when nothing has been typed.
            if (!keyboard.inputEdited) return;
            String inputValue = keyboard.inputBuffer.toString();
            // Adds the step from NumberFormatter.format(1, scale, scale) and rounds the sum half
            // up to scale decimals. For example, a sum of 12.345 at scale 2 becomes 12.35.
            BigDecimal bigDecimal = new BigDecimal(inputValue).add(new BigDecimal(NumberFormatter.format(1, keyboard.scale, keyboard.scale))).setScale(keyboard.scale, BigDecimal.ROUND_HALF_UP);
            String s = bigDecimal.toString();
            // A result of seven or more characters, such as 1000.00, is dropped. The buffer keeps
            // its old text and the listener is not called.
            if (s.length() >= 7) {
                return;
            }
            keyboard.inputBuffer.replace(0, keyboard.inputBuffer.length(), s);

        } else if (id == R.id.iv_minus) {
            if (!keyboard.inputEdited) return;
            String inputValue = keyboard.inputBuffer.toString();
            BigDecimal bigDecimal = new BigDecimal(inputValue).subtract(new BigDecimal(NumberFormatter.format(1, keyboard.scale, keyboard.scale)))
                    .setScale(keyboard.scale, BigDecimal.ROUND_HALF_UP);
            String s = bigDecimal.toString();
            if (s.length() >= 7) {
                return;
            }
            keyboard.inputBuffer.replace(0, keyboard.inputBuffer.length(), s);
        }

        if (keyboard.listener != null) {
            keyboard.listener.onOrderChanged(keyboard.inputBuffer.toString());
        }
    }
}
