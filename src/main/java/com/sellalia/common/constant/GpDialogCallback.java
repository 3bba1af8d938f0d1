/*
 * Click callback for the stock reconnect prompt: OK dismisses the manager's shared static dialog,
 * and cancel does nothing.
 */
package com.sellalia.common.constant;

import com.sellalia.common.app.IClickCallBack;

class GpDialogCallback implements IClickCallBack
{
	final GpReconnectManager owner;
	
	GpDialogCallback(GpReconnectManager manager) {
		this.owner = manager;
	}

	@Override
	public void onClickOk() {
		GpReconnectManager.dialog.dismiss();
	}

	@Override
	public void onClickCancel() {
	}
}
