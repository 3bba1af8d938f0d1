/*
 * Compound view that shows a login-way label and, on a click of its frame, a list of strings in a
 * popup dropped below itself. The constructor inflates the layout into this LinearLayout and
 * creates the adapter, which then holds whatever setDataList supplies. Each showPopup builds a new
 * PopupWindow around that adapter; dismissPopup closes it and clears the reference, so
 * dismissPopup expects a popup to exist.
 */
package com.sellalia.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.adapter.TypedListAdapter;

import java.util.List;

public class QLDropDownListView extends LinearLayout {

    TextView loginWayView;
    PopupWindow popupWindow = null;
    TypedListAdapter<String> adapter;
    /**
     * One item listener is created with the view and reused by every popup's list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new DropDownItemClickListener(this);

    public QLDropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.ql_view_dropdownlistview, this, true);
        loginWayView = (TextView) view.findViewById(R.id.tv_loginWay);
        initAdapter();
        view.findViewById(R.id.rl_main).setOnClickListener(new DropDownClickListener(this));
    }

    private void initAdapter() {
        adapter = new DropDownAdapter(this,getContext(), R.layout.ql_item_listview_textview);
    }

    final void showPopup() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.ql_view_dropdownlist_popupwindow, null, false);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        // Full width with height wrapping the list; setting a background is what lets outside
        // touches close it.
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.bg_gray));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(this);
    }

    final void dismissPopup() {
        popupWindow.dismiss();
        popupWindow = null;
    }

    /**
     * The null check only matters before initView, since the constructor always creates the
     * adapter.
     */
    public void setDataList(List<String> list) {
        if (adapter != null) {
            adapter.replaceAll(list);
        }
    }
}
