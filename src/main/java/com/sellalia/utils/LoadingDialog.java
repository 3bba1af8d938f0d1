/*
 * Builds the loading dialog from its style and layout. setContentView must run before
 * findViewById, which finds the message view in that layout; a null message shows as empty text.
 */
package com.sellalia.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.qianlong.dongxing.R;

/** A spinner with a message while a request runs; it cannot be dismissed by touching outside. */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, String message) {
        super(context, R.style.UtilsDialog);
        setContentView(R.layout.utils_loading_dialog);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.utils_loading_text)).setText(message == null ? "" : message);
    }
}
