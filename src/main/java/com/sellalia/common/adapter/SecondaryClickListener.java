/*
 * Right-icon counterpart of PolicyClickListener: modes 0, 3 and 4 change the single selection, 6,
 * 7, 12 and 13 move the pair's end, and 8/10 and 9/11 set the range end. Each tap ends with a
 * redraw.
 */
package com.sellalia.common.adapter;

import android.view.View;

/**
 * 右侧图标点击
 */
class SecondaryClickListener  implements View.OnClickListener{
    private int position=-1;
	final OptionChainAdapter owner;
    public SecondaryClickListener(OptionChainAdapter owner, int position){
        this.owner = owner;
        this.position = position;
        // Like the left-icon listener, building this in getView clears the adapter's
        // suppressCallback.
        owner.suppressCallback = false;
    }

    @Override
    public void onClick(View v) {
        switch (owner.mode){
            case 0:
            case 3:
            case 4:
                owner.updateSecondarySelection(position);
                break;
            case 6:
            case 7:
            case 12:
            case 13:
                owner.onSecondPairClick(position);
                break;
            case 8:
            case 10:
                owner.setSecondPairIndex(position);
                break;
            case 9:
            case 11:
                owner.setSecondRangeIndex(position);
                break;
        }
        owner.notifyDataSetChanged();
    }

}
