/*
 * Handles the delete dialog. OK removes the captured row from the owning WatchlistAdapter's list
 * and redraws the list; cancel does nothing.
 */
package com.sellalia.common.adapter;

import com.sellalia.common.app.IClickCallBack;

/**
 * 删除自选确认框
 */
class DeleteConfirmCallback implements IClickCallBack {
	final DeleteClickListener owner;
    DeleteConfirmCallback(DeleteClickListener owner){
        this.owner = owner;
    }
    @Override
    public void onClickOk() {
        owner.owner.items.remove(owner.position);
        owner.owner.notifyDataSetChanged();
    }

    @Override
    public void onClickCancel() {

    }
}
