/*
 * List adapter for ServerPickerDialog that marks the selected server row with a radio image and
 * shows the row's text.
 */
package com.sellalia.common.view;

import android.content.Context;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;

/**
 * Draws each row with an on or off radio image, depending on whether its position equals the
 * dialog's selectedIndex.
 */
class ServerChoiceAdapter extends TypedListAdapter<String> {
    /**
     * The owning dialog, read for selectedIndex each time a row is bound.
     */
    final ServerPickerDialog dialog;

    ServerChoiceAdapter(ServerPickerDialog serverPickerDialog, Context context, int layoutId) {
        super(context, layoutId);
        dialog = serverPickerDialog;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder holder, String item) {
        // selectedIndex is read on every bind, so notifyDataSetChanged is enough to move the mark.
        if (dialog.selectedIndex == holder.getPosition()) {
            holder.setImageResource(R.id.iv_choise, R.mipmap.ql_btn_radio_on_pressed);
        } else {
            holder.setImageResource(R.id.iv_choise, R.mipmap.ql_btn_radio_off_pressed);
        }

        // The item string is the row's label. Both mark and label are set on every bind because
        // list rows are reused.
        holder.setText(R.id.tv_msg, item);
    }
}
