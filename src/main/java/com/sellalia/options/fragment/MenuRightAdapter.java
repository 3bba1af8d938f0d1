/*
 * Binds each label into a row of the right-hand menu. Row 0 is styled from MenuRightFragment's
 * flags, which are read at bind time.
 */
package com.sellalia.options.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.AdapterViewHolder;
import com.sellalia.common.adapter.TypedListAdapter;

class MenuRightAdapter extends TypedListAdapter<String> {
    final MenuRightFragment fragment;

    MenuRightAdapter(MenuRightFragment menuRightFragment, Context context, int layoutId) {
        super(context, layoutId);this.fragment = menuRightFragment;
    }

    @Override
    protected void bindViewHolder(AdapterViewHolder holder, String data) {
        // Row 0 hides its arrow with INVISIBLE rather than GONE, so it keeps the space and its
        // text lines up with the other rows.
        holder.getView(R.id.iv_arrow).setVisibility(holder.getPosition() == 0 ? View.INVISIBLE : View.VISIBLE);
        TextView nameTV = (TextView) holder.getView(R.id.tv_name);
        nameTV.setText(data);
        // Row 0 is red while fragment.inWatchlist is true; every other case uses textMainColor.
        nameTV.setTextColor(holder.getPosition() == 0 && fragment.inWatchlist ? Color.RED :fragment.textMainColor);
        // While tradeEnabled is set, row 0 swaps its label for a progress view. These two lines
        // use opposite conditions, so exactly one of label and progress shows.
        nameTV.setVisibility(holder.getPosition() == 0 && fragment.tradeEnabled ? View.GONE : View.VISIBLE);
        holder.getView(R.id.progress).setVisibility(holder.getPosition() == 0 && fragment.tradeEnabled ? View.VISIBLE : View.GONE);
    }
}
