/*
 * Feeds the parent dialog's choices array into a list, one row per string, reading the dialog's
 * fields on every call so that changes to choices, selectedIndex or itemGravity show on the next
 * redraw. Rows are recycled through a ChoiceViewHolder kept in each row view's tag.
 */
package com.sellalia.common.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qianlong.dongxing.R;

class ChoiceAdapter extends BaseAdapter {

    final MultiFunctionDialog dialog;

    ChoiceAdapter(MultiFunctionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return dialog.choices.length;
    }

    @Override
    public Object getItem(int position) {
        return dialog.choices[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChoiceViewHolder holder;
        if (convertView == null) {
            holder = new ChoiceViewHolder(dialog);
            // A row view is set up only the first time it is inflated; later calls reuse it
            // through convertView and the holder in its tag.
            convertView = View.inflate(dialog.getContext(), R.layout.ql_dialog_singlechoise_item_second, null);
            holder.label = (TextView) convertView.findViewById(R.id.text1);
            // -1 means no gravity was chosen, so the layout's own gravity stays.
            if (dialog.itemGravity != -1) {
                holder.label.setGravity(dialog.itemGravity);
            }
            holder.icon = (ImageView) convertView.findViewById(R.id.ql_btn_radio_pressed);
            // The tag keeps the layout's original icon, so a recycled row that last showed the
            // selected image can be put back to normal.
            holder.icon.setTag(holder.icon.getDrawable());
            convertView.setTag(holder);
        } else {
            holder = (ChoiceViewHolder) convertView.getTag();
        }
        // The row at selectedIndex gets the selected image; other rows get the layout's original image back.
        if (position == dialog.selectedIndex) {
            holder.icon.setImageResource(R.mipmap.btg_icon_priority_0_selected);
        } else {
            holder.icon.setImageDrawable((Drawable) holder.icon.getTag());
        }
        holder.label.setText(dialog.choices[position]);
        return convertView;
    }

}
