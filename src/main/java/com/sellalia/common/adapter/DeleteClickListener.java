/*
 * Shows a confirmation dialog when a watchlist row's delete icon is tapped. Confirming it passes
 * control to DeleteConfirmCallback, which removes the row at the captured position.
 */
package com.sellalia.common.adapter;

import android.view.View;

import com.sellalia.utils.DialogUtils;

class DeleteClickListener  implements View.OnClickListener{
    final WatchlistAdapter owner;
    int position;
    public DeleteClickListener(WatchlistAdapter owner,int position){
        this.owner = owner;
        this.position = position;//选中位置
    }
    @Override
    public void onClick(View v) {
        DialogUtils dialogUtils = new DialogUtils(owner.context,"是否确认删除该自选？","",null,false);
        dialogUtils.setonClick(new DeleteConfirmCallback(this));
        dialogUtils.show();
    }
}
