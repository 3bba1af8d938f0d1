/*
 * Makes the clicked position the single selected row and announces it. It flags the item, unflags
 * the previously selected row, redraws the list and posts a FuturesPositionSelectedEvent with the
 * item's name on the default EventBus.
 */
package com.sellalia.futures.trade.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sellalia.futures.trade.event.FuturesPositionSelectedEvent;
import com.sellalia.futures.trade.bean.FuturesPositionItem;
import com.sellalia.utils.Logger;

import org.greenrobot.eventbus.EventBus;

class PositionItemClickListener implements AdapterView.OnItemClickListener {
    final FuturesPositionFragment fragment;

    PositionItemClickListener(FuturesPositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.info(FuturesPositionFragment.logTag, "click position:" + position);
        FuturesPositionItem item = fragment.adapter.getItem(position);
        item.selected = true;
        // Clicking the row that is already selected keeps it selected, and the -1 check covers the
        // first click, when nothing was selected.
        if (fragment.selectedPosition != -1 && fragment.selectedPosition != position) {
            fragment.adapter.getItem(fragment.selectedPosition).selected = false;
        }

        fragment.selectedPosition = position;
        // The adapter colors rows from each item's selected flag, so a redraw is needed to show
        // the change.
        fragment.adapter.notifyDataSetChanged();

        EventBus.getDefault().post(new FuturesPositionSelectedEvent(item.name));
    }
}
