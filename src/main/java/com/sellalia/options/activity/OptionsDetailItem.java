/*
 * Pairs a label and a value for one row of the options detail list, and keeps a reference to the
 * owning activity.
 */
package com.sellalia.options.activity;

class OptionsDetailItem {
   final OptionsDetailActivity activity;
   public String label;
   public String value;

   public OptionsDetailItem(OptionsDetailActivity activity, String label, String value) {
      this.activity = activity;
      this.label = label;
      this.value = value;
   }
}
