/*
 * Shows a bottom popup with a position's details and two mode buttons plus cancel. bindOrder fills
 * the text views from a PositionInfo. All three buttons share one EntrustClickListener, which
 * sends 0 or 1 to the OnEntrustModeListener set through setListener and then closes the popup.
 * toggle opens or closes the popup above an anchor view.
 */
package com.sellalia.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.PositionInfo;
import com.sellalia.utils.DensityUtils;

public class EntrustPopup extends PopupWindow {

    private Context context;
    private View contentView;
    private TextView typeText;
    private TextView nameText;
    private TextView averageText;
    private TextView numText;

    /**
     * Package-private so that EntrustClickListener can read it; it stays null until setListener is
     * called.
     */
    OnEntrustModeListener listener = null;

    public EntrustPopup(Context context) {
        super();
        this.context = context;
        contentView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.ql_pwindow_entrust, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Unlike the pickers, this popup does not take focus and ignores touches outside it, so it
        // closes only through its buttons or toggle.
        setFocusable(false);
        setOutsideTouchable(false);
        update();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(android.R.style.Animation_Dialog);

        // clickListener is a field initializer, so it runs before this constructor body no matter
        // where the field is written, and is never null here.
        contentView.findViewById(R.id.btn_pc).setOnClickListener(clickListener);
        contentView.findViewById(R.id.btn_fs).setOnClickListener(clickListener);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
        typeText = (TextView) contentView.findViewById(R.id.tv_type);
        nameText = (TextView) contentView.findViewById(R.id.tv_hyName);
        averageText = (TextView) contentView.findViewById(R.id.tv_average);
        numText = (TextView) contentView.findViewById(R.id.tv_num);
    }

    public void bindOrder(PositionInfo info) {
        // A null info leaves the previous text in place. A null or empty typeName or name is shown
        // as an empty string, while avgPrice and quantity are joined to a fixed label and unit.
        if (info != null) {
            typeText.setText(TextUtils.isEmpty(info.typeName) ? "" : info.typeName);
            nameText.setText(TextUtils.isEmpty(info.name) ? "" : info.name);
            averageText.setText("均价:" + info.avgPrice);
            numText.setText(info.quantity + "张");
        }
    }

    /**
     * Acts as open or close. On API 21 only, the popup is lifted by DensityUtils.getBottomOffset.
     */
    public void toggle(View anchorView) {
        if (!isShowing()) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                showAtLocation(anchorView, Gravity.BOTTOM, 0, DensityUtils.getBottomOffset(context));
            } else {
                showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            }
        } else {
            dismiss();
        }
    }

    private View.OnClickListener clickListener = new EntrustClickListener(this);

    public void setListener(OnEntrustModeListener listener) {
        this.listener = listener;
    }
}
