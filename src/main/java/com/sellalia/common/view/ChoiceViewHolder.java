/*
 * Holds the label and icon views of one recycled choice row, so ChoiceAdapter skips repeated view
 * lookups.
 */
package com.sellalia.common.view;

import android.widget.ImageView;
import android.widget.TextView;

public final class ChoiceViewHolder {

    public TextView label;
    public ImageView icon;

    final  MultiFunctionDialog dialog;

    public ChoiceViewHolder(MultiFunctionDialog dialog) {
        this.dialog = dialog;
    }
}
