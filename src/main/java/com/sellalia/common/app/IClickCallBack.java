/*
 * Neither callback gets the dialog, so implementers keep their own reference to dismiss it.
 */
package com.sellalia.common.app;

/**
 * The two buttons of a DialogUtils dialog.
 */
public interface IClickCallBack {
    void onClickOk();

    void onClickCancel();
}
