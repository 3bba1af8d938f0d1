/*
 * Dialog that runs in one of three modes chosen before it is shown: text input, a list of choices,
 * or a caller-supplied view. showInput, showChoice, showChoiceWithSelection and showCustomView
 * only store the mode, data and ChoiceListener. onCreate reads these fields once to decide which
 * parts of the shared layout are visible, so the calls must come before the dialog is first shown.
 * List taps go through ItemClickHandler and ChoiceAdapter, which read choices, selectedIndex and
 * itemGravity directly, while the confirm button reports to the listener according to the mode.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.utils.PrefsUtils;

/**
 * 多功能弹窗：输入框，列表框，自定义View
 */
public class MultiFunctionDialog extends Dialog implements View.OnClickListener {
    // 运行模式：文字输入，列表选项，自定义View
    private int mode = 0;
    private TextView titleView;
    private LinearLayout groupLayout, buttonLayout, titleLayout;
    private EditText inputEdit;
    private ListView listView;
    /**
     * Package-visible so ChoiceAdapter and ItemClickHandler can read the rows and the tapped
     * entry.
     */
    String[] choices;
    private View dividerLine;
    private Button cancelButton, confirmButton;
    private String inputText;
    /**
     * Row drawn with the selected icon and scrolled to on open; stays 0 when showChoice is used.
     */
    int selectedIndex;
    ChoiceListener listener;
    private String title = "";

    /**
     * -1 keeps each row's layout gravity; any other value is applied to the row labels by
     * ChoiceAdapter.
     */
    int itemGravity = -1;
    private View customView;
    private Context context;
    /**
     * Read from preferences in the constructor; -1 when the key is absent.
     */
    private final int accountType;
    private int defaultHeight = -1;
    /**
     * -1 keeps the list's layout height; any other value becomes a fixed pixel height in list
     * mode.
     */
    private int listHeight = -1;

    public MultiFunctionDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        accountType = PrefsUtils.getInstance(getContext()).getInt("account_type_qq", -1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ql_dialog_multifunction);
        bindViews();
        titleView.setText(title);
        switch (mode) {
            // 输入框
            case 1:
                inputEdit.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                inputEdit.setText(inputText);
                // The cursor goes to the trimmed text's length, e.g. "ab  " puts it at 2, right
                // after b.
                inputEdit.setSelection(inputText.trim().length());
                break;
            // 响应列表选择
            case 2:
                inputEdit.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
                // Title starts as an empty string, so the title bar stays hidden unless
                // setTitleText supplied text.
                if (TextUtils.isEmpty(title)) {
                    titleLayout.setVisibility(View.GONE);
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                }
                dividerLine.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                ChoiceAdapter adapter = new ChoiceAdapter(this);
                listView.setAdapter(adapter);
                // 设置列表高度
                if (listHeight != -1) {
                    listView.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, listHeight));
                }
                // Scrolls so the preselected row is visible when the list opens.
                listView.setSelection(selectedIndex);
                listView.setOnItemClickListener(new ItemClickHandler(this));
                break;
            // 自定义View
            case 3:
                // With no custom view, the layout's default visibility is left unchanged.
                if (customView != null) {
                    groupLayout.addView(customView);
                    buttonLayout.setVisibility(View.VISIBLE);
                    inputEdit.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        groupLayout = (LinearLayout) findViewById(R.id.ll_group);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_button);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        inputEdit = (EditText) findViewById(R.id.et_input);
        listView = (ListView) findViewById(R.id.lv_chose);
        dividerLine = findViewById(R.id.divider_line);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_confirm) {
            // Dismisses before notifying, so the listener runs with the dialog already closed.
            dismiss();
            switch (mode) {
                // Mode 1 reports the trimmed input with index 0; mode 3 reports an empty string,
                // since a custom view carries no text here.
                case 1:
                    listener.onChoice(inputEdit.getText().toString().trim(), 0);
                    break;
                case 2:
                    listener.onChoice(inputEdit.getText().toString().trim(), 0);
                    break;
                case 3:
                    listener.onChoice("", 0);
                    break;
            }
        }
    }

    /**
     * 列表选择框, 默认选中指定项
     */
    public void showChoiceWithSelection(String[] choices, int selectedIndex, ChoiceListener listener) {
        mode = 2;
        this.selectedIndex = selectedIndex;
        this.choices = choices;
        this.listener = listener;
    }

    /**
     * 列表选择框
     */
    public void showChoice(String[] choices, ChoiceListener choiceListener) {
        mode = 2;
        this.choices = choices;
        this.listener = choiceListener;
    }

    /**
     * 输入框
     */
    public void showInput(String defaultStr, ChoiceListener choiceListener) {
        mode = 1;
        listener = choiceListener;
        inputText = defaultStr;
    }

    public void setTitleText(String title) {
        // Read only in onCreate, so it must be set before the first show; in list mode an empty
        // title hides the title bar.
        this.title = title;
    }

    public void showCustomView(View view, ChoiceListener listener) {
        mode = 3;
        this.customView = view;
        this.listener = listener;
    }
}
