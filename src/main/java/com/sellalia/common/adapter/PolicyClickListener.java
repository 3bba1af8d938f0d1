/*
 * Handles taps on an OptionChainAdapter row's left icon by dispatching on the adapter's mode:
 * single selection for 1, 2 and 5, pair start for 6, 7, 12 and 13, and range start for 8/10 and
 * 9/11. Any other mode only triggers a redraw.
 */
package com.sellalia.common.adapter;

import android.view.View;

/**
 * 左侧图标点击
 */
class PolicyClickListener  implements View.OnClickListener{
    private int position=-1;
	final OptionChainAdapter owner;
    public PolicyClickListener(OptionChainAdapter owner,int position){
        this.owner = owner;
        this.position = position;
        // Because this listener is built in getView, binding any enabled left icon turns listener
        // notifications back on.
        owner.suppressCallback = false;
    }

    @Override
    public void onClick(View v) {
        switch (owner.mode){
            case 1:
            case 2:
            case 5:
                owner.updateSingleSelection(position);
                break;
            case 6:
            case 7:
            case 12:
            case 13:
                owner.onFirstPairClick(position);
                break;
            case 8:
            case 10:
                owner.setFirstPairIndex(position);
                break;
            case 9:
            case 11:
                owner.setFirstRangeIndex(position);
                break;
        }
        owner.notifyDataSetChanged();
    }

}
