/*
 * Forwards the ActionCallback's onAction to the open positions activity's submitOrder.
 */
package com.sellalia.options.activity;

import com.sellalia.common.view.ActionCallback;

class OptionsOpenCallback implements ActionCallback {

   final OptionsOpenActivity activity;

   OptionsOpenCallback(OptionsOpenActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onAction() {
      //提交下单
      activity.submitOrder();
   }
   
}
