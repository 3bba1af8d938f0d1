/*
 * Shows a confirmation dialog for a combination order, filled from a GroupItem that newInstance
 * stores as JSON in the arguments. onCreate parses it back, onCreateView inflates the layout, and
 * initView writes the fields and wires the buttons. Confirm passes the entered amount to the
 * OnScaleListener given to setCallback. Create the dialog only through newInstance, since onCreate
 * reads the deposit_info argument without a null check.
 */
package com.sellalia.common.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qianlong.dongxing.R;
import com.sellalia.common.bean.GroupItem;
import com.sellalia.utils.NumberFormatter;

import java.util.regex.Pattern;

public class GroupDepositDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Read from the arguments in onCreate, so a dialog that the host recreates (after a rotation
     * or a restore) has it too. onDestroy clears it.
     */
    GroupItem depositInfo; // 页面数据
    private TextView tvTitle;
    private TextView tvCldm;
    private TextView tvClmc;
    private TextView tvZqmc;
    private TextView tvHydm;
    private TextView tvType; // 构建组合 解除组合
    private TextView tvKbnum;
    private EditText etWtnum;
    TextView tvBzjsq;
    TextView tvBzjsf;
    private TextView tvHynum;
    private View view;
    private OnScaleListener callback;
    private int scalenum;
    /**
     * Attached in initView after the text is first set, so the initial fill does not reach it.
     */
    private TextWatcher watcher = new DepositNumWatcher(this); // 修改文本监听

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gson builds a new GroupItem here, so this dialog does not share the object the caller
        // passed to newInstance.
        depositInfo = new Gson().fromJson(getArguments().getString("deposit_info"), GroupItem.class);
    }

    public static GroupDepositDialog newInstance(GroupItem item) {
        GroupDepositDialog frag = new GroupDepositDialog();
        Bundle args = new Bundle();
        args.putString("deposit_info", new Gson().toJson(item));
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must run before the dialog's content is shown; dropping the title bar lets the layout
        // fill the dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent ColorDrawable, so only the layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view = inflater.inflate(R.layout.ql_dialog_gropdeposit, container, false);
        initView();
        return view;
    }

    private void initView() {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvCldm = (TextView) view.findViewById(R.id.tv_cldm);
        tvClmc = (TextView) view.findViewById(R.id.tv_clmc);
        tvZqmc = (TextView) view.findViewById(R.id.tv_zqmc);
        tvHydm = (TextView) view.findViewById(R.id.tv_hydm);
        tvType = (TextView) view.findViewById(R.id.tv_type);
        tvKbnum = (TextView) view.findViewById(R.id.tv_kbnum);
        etWtnum = (EditText) view.findViewById(R.id.et_wtnum);
        tvBzjsq = (TextView) view.findViewById(R.id.tv_bzjsq);
        tvBzjsf = (TextView) view.findViewById(R.id.tv_bzjsf);
        tvHynum = (TextView) view.findViewById(R.id.tv_hynum);

        // Both margin fields come from NumberFormatter.multiply with quantity and 2 as the last
        // argument. quantity is a String and also fills the amount box and the available count.
        tvBzjsq.setText(NumberFormatter.multiply(depositInfo.unitMargin, depositInfo.quantity, 2));
        tvBzjsf.setText(NumberFormatter.multiply(depositInfo.marginRelease, depositInfo.quantity, 2));
        etWtnum.setText(depositInfo.quantity);
        tvKbnum.setText(depositInfo.quantity);

        // Any strategyType other than 45 or 46 is shown as 转备兑.
        if (depositInfo.strategyType == 45) {
            tvType.setText("构建组合");
            tvTitle.setTextColor(getResources().getColorStateList(R.color.ql_price_up));
        } else if (depositInfo.strategyType == 46) {
            tvType.setText("解除组合");
            tvTitle.setTextColor(getResources().getColorStateList(R.color.ql_price_down));
        } else {
            tvType.setText("转备兑");
            tvTitle.setTextColor(getResources().getColorStateList(R.color.ql_price_up));
        }

        // Two-leg items show both codes joined by ':' and a count of 2. first must be non-null
        // in both branches.
        if (depositInfo.second != null) {
            tvHydm.setText(depositInfo.first.code + ":" + depositInfo.second.code);
            tvHynum.setText("2");
        } else {
            tvHydm.setText(depositInfo.first.code);
            tvHynum.setText("1");
        }
        tvZqmc.setText(depositInfo.stockName);
        tvClmc.setText(depositInfo.name);
        tvCldm.setText(depositInfo.code);
        tvTitle.setText(depositInfo.title);

        // 光标移到文本末尾
        etWtnum.setSelection(etWtnum.getText().toString().trim().length());

        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        // Added last, so the setText calls above do not fire the watcher.
        etWtnum.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;

            case R.id.btn_confirm:

                // 提交委托
                if (callback != null) {
                    // 委托数量大于可报数量时提示
                    if (!TextUtils.equals(depositInfo.quantity, NumberFormatter.max(etWtnum.getText().toString(), depositInfo.quantity))) {
                        // NumberFormatter.max returns something other than quantity when the entry
                        // is larger, for example quantity 100 with entry 150. The toast does not
                        // end the click, and the numeric check below still runs.
                        Toast.makeText(getContext(), "委托数量大于可报数量!", Toast.LENGTH_SHORT).show();
                    }

                    // 判断是否为数字
                    if (isNumeric(etWtnum.getText().toString())) {
                        // An entry like 12.5 passes isNumeric, but parseInt throws, so the click
                        // returns here without calling onScale or dismissing.
                        try {
                            scalenum = Integer.parseInt(etWtnum.getText().toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        callback.onScale(scalenum);
                    }

                }

                // Reached after a whole-number entry, after a non-numeric entry, and when no
                // callback is set; in the last two cases nothing is submitted.
                dismiss();
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 销毁数据
        depositInfo = null;
    }

    /*--------------------------
    监听
    ----------------------------*/
    public void setCallback(OnScaleListener callback) {
        // The callback is a plain field and not part of the arguments, so a dialog recreated by
        // the host has none until this is called again. Without it, confirm only dismisses.
        this.callback = callback;
    }

    private boolean isNumeric(String str) {
        // Matches one or more digits, optionally followed by any single character and more digits.
        // So 12, 12.5 and 12. match, while an empty string or -3 does not.
        Pattern pattern = Pattern.compile("^[0-9]+(.[0-9]*)?$");
        return pattern.matcher(str).matches();
    }

}
