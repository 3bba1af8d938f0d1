/*
 * Shows a dialog with an optional title and up to two input fields, and passes the trimmed entries
 * to a DualValueListener on confirm. Call setTitleText and setInputConfig before the dialog is
 * first shown, because onCreate reads the stored strings once to set the hints and visibility. A
 * field with an empty hint is hidden together with its divider, and confirm then skips it when
 * checking for empty input. Cancel only dismisses the dialog.
 */
package com.sellalia.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qianlong.dongxing.R;

/**
 * 银证转账输入
 *
 */
public class BankInputDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept so onClick can show toasts.
     */
    private Context context;
    private TextView titleView;  //标题
    private EditText accountEdit;
    private EditText passwordEdit;

    // 布局中的两个vEW(横线)，用于显示/隐藏分割线
    private View accountDivider; //分割线
    private View passwordDivider; //分割线
    private Button confirmButton;
    private Button cancelButton;

    /**
     * Set through setInputConfig and called only after the validation in onClick passes.
     */
    private DualValueListener confirmListener;

    // 标题和编辑框的提示内容
    private String titleText;
    private String accountHint;
    private String passwordHint;

    // 编辑框中已输入的
    private String accountText;
    /**
     * Overwritten on every confirm click with the trimmed contents of both fields.
     */
    private String passwordText;

    // 完成对话框的创建
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ql_dialog_bankinput);
        // 初始化对话框视图
        initViews();
        // 初始化编辑框的提示内容
        titleView.setText(titleText);
        // An empty or null title hides the title view, so the fields move up in the layout.
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        // A hidden field stays GONE, and onClick checks visibility before it requires input.
        if (!TextUtils.isEmpty(accountHint)) {
            accountEdit.setHint(accountHint);
        } else {
            accountEdit.setVisibility(View.GONE);
            accountDivider.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(passwordHint)) {
            passwordEdit.setHint(passwordHint);
        } else {
            passwordEdit.setVisibility(View.GONE);
            passwordDivider.setVisibility(View.GONE);
        }
    }

    public BankInputDialog(Context context) {
        super(context);
        // The window feature must be requested before any content is set, and this constructor
        // runs before onCreate calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    /**
     * 初始化对话框视图
     */
    private void initViews() {
        // 根据ID在布局中找到控件对象
        titleView = (TextView)findViewById(R.id.tv_title);
        accountEdit = (EditText)findViewById(R.id.et_yh);
        passwordEdit = (EditText)findViewById(R.id.et_qs);
        accountDivider = findViewById(R.id.divider_yh);
        passwordDivider = findViewById(R.id.divider_qs);
        confirmButton = (Button)findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton = (Button)findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_confirm) {
            // Both fields are read and trimmed even when hidden, so a value of only spaces counts
            // as empty.
            accountText = accountEdit.getText().toString().trim();
            passwordText = passwordEdit.getText().toString().trim();
           // Account is checked first: if both visible fields are empty, only the account hint is
           // toasted, and the dialog stays open.
           if ((accountEdit.getVisibility() == View.VISIBLE)&& TextUtils.isEmpty(accountText)) {
                Toast.makeText(context, accountHint, Toast.LENGTH_SHORT).show();
            }  else if ((passwordEdit.getVisibility() == View.VISIBLE)&& TextUtils.isEmpty(passwordText)) {
               Toast.makeText(context, passwordHint, Toast.LENGTH_SHORT).show();
            }  else {
                // The listener receives both values, hidden or not, and the dialog closes only on
                // this path.
                confirmListener.onValuesChanged(accountText, passwordText);
                dismiss();
            }
        }
    }

    /**
     * 设置参数：
     *
     * @param accountHint     第一个编辑框的提示内容，为空则不显示编辑框
     * @param passwordHint    第二个编辑框的提示内容，为空则不显示编辑框
     * @param listener 确定按钮的监听器
     */
    public void setInputConfig(String accountHint, String passwordHint,
                               DualValueListener listener) {
        this.accountHint = accountHint;
        this.passwordHint = passwordHint;
        this.confirmListener = listener;
    }

    /**
     * 设置对话框标题
     *
     * @param text
     */
    public void setTitleText(String text) {
        this.titleText = text;
    }
}
