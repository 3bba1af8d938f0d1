/*
 * Builds a two-button confirmation AlertDialog from the fragment's arguments and lets the caller
 * hook the confirm button through setCallback. Callers create it with newInstance so that the
 * title and lines travel in the arguments, and set the callback before showing it.
 */
package com.sellalia.common.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Order confirmation: the title is the "order_name" argument, the body the "order_content" lines.
 * 确定 calls the ActionCallback and closes the dialog; 取消 only closes it.
 */
public class OrderConfirmDialog extends DialogFragment {

    public static final String ARG_NAME = "order_name";
    public static final String ARG_CONTENT = "order_content";

    /**
     * The callback is held only in this field, not in the arguments, so a fragment the system
     * rebuilds has no callback until setCallback is called again; with none, 确定 just closes the
     * dialog.
     */
    private ActionCallback callback;

    public static OrderConfirmDialog newInstance(Bundle args) {
        OrderConfirmDialog dialog = new OrderConfirmDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // When arguments are missing, the dialog falls back to the default title and an empty
        // message rather than failing.
        String title = args != null ? args.getString(ARG_NAME) : null;
        ArrayList<String> lines = args != null ? args.getStringArrayList(ARG_CONTENT) : null;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(TextUtils.isEmpty(title) ? "委托确认" : title)
                .setMessage(lines == null ? "" : TextUtils.join("\n", lines))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes before the callback runs; the state-loss variant
                        // avoids an exception if the activity has already saved its state.
                        dismissAllowingStateLoss();
                        if (callback != null) {
                            callback.onAction();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissAllowingStateLoss();
                    }
                });
        return builder.create();
    }
}
