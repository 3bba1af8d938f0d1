/*
 * Builds the dialog from the utils_dialog layout in the constructor, filling in the title, the
 * message, an optional column of extra lines and one or two buttons. Both buttons share onClick,
 * which dismisses first and then routes OK to both registered callbacks and cancel to the
 * IClickCallBack alone. The callback and button-text setters may be called at any time before the
 * user taps.
 */
package com.sellalia.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.app.IClickCallBack;

import java.util.List;

/**
 * The app's message dialog: a title, a message or a list of lines, and buttons. With
 * {@code onlyOk} true it has the OK button alone (a notice); otherwise OK and cancel (a
 * question). Either button closes the dialog and then tells the callback set with setonClick.
 */
public class DialogUtils extends Dialog implements View.OnClickListener {
    /** A callback that only cares about OK. */
    public interface OnConfirmListener {
        void OnClickConfirm();
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView yesButton;
    private final TextView cancelButton;
    private IClickCallBack callBack;
    /**
     * Independent of callBack; when both are set, OK notifies both.
     */
    private OnConfirmListener confirmListener;

    /**
     * @param lines shown one per line under the message when not null
     * @param onlyOk true for the OK button alone, false for OK and cancel
     */
    public DialogUtils(Context context, String title, String content, List<String> lines, boolean onlyOk) {
        super(context, R.style.UtilsDialog);
        setContentView(R.layout.utils_dialog);
        titleView = (TextView) findViewById(R.id.utils_dialog_title);
        contentView = (TextView) findViewById(R.id.utils_dialog_content);
        yesButton = (TextView) findViewById(R.id.utils_dialog_yes);
        cancelButton = (TextView) findViewById(R.id.utils_dialog_cancel);

        // A null title or message shows as empty text, and an empty message hides its view
        // entirely.
        titleView.setText(title == null ? "" : title);
        contentView.setText(content == null ? "" : content);
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        LinearLayout linesView = (LinearLayout) findViewById(R.id.utils_dialog_lines);
        if (lines != null && !lines.isEmpty()) {
            for (String line : lines) {
                TextView tv = new TextView(context);
                tv.setText(line);
                // Extra lines copy the message colour so they match it even when the message is
                // hidden.
                tv.setTextColor(contentView.getCurrentTextColor());
                linesView.addView(tv);
            }
        } else {
            // Null or empty lines hide the whole container instead of leaving an empty block.
            linesView.setVisibility(View.GONE);
        }
        if (onlyOk) {
            cancelButton.setVisibility(View.GONE);
            // The divider goes with the cancel button, so a lone OK is not followed by a stray
            // separator.
            findViewById(R.id.utils_dialog_button_divider).setVisibility(View.GONE);
        }
        yesButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /** The callback of both buttons. */
    public void setonClick(IClickCallBack callBack) {
        this.callBack = callBack;
    }

    /** A callback for the OK button only. */
    public void setonClick(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setBtnYesTitle(String text) {
        yesButton.setText(text);
    }

    public void setBtnCancelTitle(String text) {
        cancelButton.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before any callback, so the dialog closes on either button even when no
        // callback is set or a callback throws.
        dismiss();
        if (v == yesButton) {
            if (callBack != null) {
                callBack.onClickOk();
            }
            if (confirmListener != null) {
                confirmListener.OnClickConfirm();
            }
        } else if (callBack != null) {
            callBack.onClickCancel();
        }
    }
}
