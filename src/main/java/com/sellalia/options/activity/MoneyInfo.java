/*
 * Holds one label and value pair shown as a row of the money info list.
 */
package com.sellalia.options.activity;

class MoneyInfo {
   final MoneyInfoActivity activity;
   public String label;
   public String value;

   MoneyInfo(MoneyInfoActivity activity) {
      this.activity = activity;
   }
}
