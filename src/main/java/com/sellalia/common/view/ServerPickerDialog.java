/*
 * Shows a single-choice list dialog without a title. setItems should run before the dialog is
 * first shown, since onCreate reads items and selectedIndex. Taps update the choice through
 * ChoiceItemClickListener. Confirm closes the dialog and reports the choice to the listener.
 */
package com.sellalia.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TypedListAdapter;

import java.util.List;

public class ServerPickerDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView titleView;
    private ListView listView;
    private View dividerLine;
    private Button confirmButton;

    /**
     * Created in onCreate and used by ChoiceItemClickListener to redraw after a tap, so it is null
     * until the dialog is created.
     */
    TypedListAdapter<String> adapter = null;

    private String title;
    String selectedItem;
    int selectedIndex;
    List<String> items;

    private OnAddressSelectListener listener;

    public ServerPickerDialog(Context context) {
        super(context);
        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ql_dialog_singlechoice);

        initViews();
        titleView.setText(title);
        // An empty or null title hides the title view entirely.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }

        adapter = new ServerChoiceAdapter(this, context, R.layout.ql_dialog_singlechoise_itme);
        listView.setAdapter(adapter);
        adapter.addAll(items);
        listView.setSelection(selectedIndex);
        listView.setOnItemClickListener(new ChoiceItemClickListener(this));
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.lv_chose);
        dividerLine = findViewById(R.id.divider_line);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, then reports the choice. If no row was tapped, the reported values are
        // the index and item given to setItems.
        dismiss();
        listener.onAddressSelect(selectedItem, selectedIndex);
    }

    public void setItems(List<String> items, int selectIndex, OnAddressSelectListener l) {
        this.selectedIndex = selectIndex;
        // selectIndex must lie within items, or List.get throws. For example, items [a, b, c] with
        // index 1 preselects b.
        selectedItem = items.get(selectIndex);
        this.items = items;
        this.listener = l;
    }

    public void setTitleText(String title) {
        this.title = title;
    }
}
