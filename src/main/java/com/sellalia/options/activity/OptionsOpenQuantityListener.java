/*
 * Checks a typed quantity against the available amount held in text. A valid amount is stored in
 * entrustCount and the order confirmation is shown; otherwise a dialog asks for new input.
 */
package com.sellalia.options.activity;

import android.text.TextUtils;

import com.sellalia.common.view.ChoiceListener;

class OptionsOpenQuantityListener implements ChoiceListener {

   final OptionsOpenActivity activity;
   final String text;

   OptionsOpenQuantityListener(OptionsOpenActivity activity, String text) {
      this.activity = activity;
      this.text = text;
   }

   @Override
   public void onChoice(String choiceText, int type) {
      // Leading zeros are stripped, and an empty or all-zero input becomes "0", so "0050" becomes
      // "50".
      String trimNumberStr = choiceText.replaceAll("^(0+)", "");
      if (TextUtils.isEmpty(trimNumberStr)) {
         trimNumberStr = "0";
      }
      // The length check rejects inputs longer than text before any parse, so long digit strings
      // never reach parseInt; with text "100", "1000" is rejected on length alone.
      if (trimNumberStr.length() <= text.length()) {
         if (Integer.parseInt(trimNumberStr) <= Integer.parseInt(text)) {
            activity.entrustCount = Integer.parseInt(trimNumberStr);
            activity.showOrderConfirm();
         } else {
            activity.showMessageDialog("输入数量超过可用数量,重新输入");
         }
      } else {
         activity.showMessageDialog("输入数量超过可用数量,重新输入");
      }
   }
}
