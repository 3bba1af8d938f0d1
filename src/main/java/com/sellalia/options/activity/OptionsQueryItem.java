/*
 * Holds a query menu entry's label and checked flag, together with the owning query activity.
 */
package com.sellalia.options.activity;

class OptionsQueryItem {
   final OptionsQueryActivity activity;
   public boolean checked;
   public String label;

   public OptionsQueryItem(OptionsQueryActivity activity, boolean checked, String label) {
      this.activity = activity;
      this.checked = checked;
      this.label = label;
   }

}
