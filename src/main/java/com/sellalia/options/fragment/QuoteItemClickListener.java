/*
 * Copies the tapped quote row's price into the fragment's price field.
 */
package com.sellalia.options.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sellalia.common.bean.FiveDiscItem;

class QuoteItemClickListener implements AdapterView.OnItemClickListener {
    final OrderOptionsFragment fragment;

    QuoteItemClickListener(OrderOptionsFragment orderOptionsFragment) {
        this.fragment = orderOptionsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while fiveItems is null or empty.
        if (fragment.fiveItems != null && fragment.fiveItems.size() != 0) {
            FiveDiscItem item = fragment.fiveItems.get(position);
            // A row without a price puts the dash placeholder in the field.
            String priceType = item.price == null ? "- - - -" : item.price.text;
            fragment.priceView.setText(priceType);
        }
    }
}
