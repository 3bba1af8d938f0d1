/*
 * Feeds a list view with bank account rows, where each row shows a bank code title plus a
 * horizontally scrolling strip of text cells. Rows come in through setItems, which swaps the list
 * and asks the view to redraw. getView then builds or reuses a row layout, registers the row's
 * horizontal scroller with the owning fragment, and fills the cells from getColumnText by cell
 * index. The text colour is read once from the skin manager in the constructor and applied to the
 * title and every cell.
 */
package com.sellalia.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.BankAccountItem;
import com.sellalia.common.view.LinkageHScrollView;
import com.sellalia.options.fragment.BankQueryFragment;
import com.sellalia.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class BankQueryAdapter extends BaseAdapter {
    private int textColor;
    private Context context;
    private int columnCount = 0;
    private List<Integer> columnTypes;

    private List<BankAccountItem> items = new ArrayList<BankAccountItem>();
    private BankQueryFragment fragment;

    /**
     * colCount is used as a total width in pixels rather than a count: getView gives each cell a
     * width of colCount / 5, so 1080 yields 216-pixel cells. The size of colTypes only sets how
     * many cells a row gets, and frag may be null.
     */
    public BankQueryAdapter(Context context, int colCount, List<Integer> colTypes,BankQueryFragment frag) {
        this.context = context;
        this.columnCount = colCount;
        this.columnTypes = colTypes;
        fragment = frag;

        this.textColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
    }

    /**
     * Reports zero when setItems was handed null, so the list shows nothing.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (null != items) {
            count = items.size();
        } else {
            count = 0;
        }
        return count;
    }

    /**
     * Returns the position itself rather than the row, so callers wanting the data must index the
     * item list.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the caller's list by reference, so later changes to it show up only after another
     * notifyDataSetChanged.
     */
    public void setItems(List<BankAccountItem> values) {
        this.items = values;
        notifyDataSetChanged();
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinkageHeaderHolder holder = null;
        if (convertView == null) {
            // Views are built once per inflated row and their holder is cached in the tag;
            // recycled views skip straight to binding.
            convertView = LayoutInflater.from(context).inflate(R.layout.ql_item_listview_bankquery,parent,false);
            holder = new LinkageHeaderHolder(this);
            holder.rootView = convertView.findViewById(R.id.view_bank_list_item);
            holder.scrollView =  (LinkageHScrollView) convertView.findViewById(R.id.lhsv);
            holder.scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Only newly inflated rows hand their scroller to the fragment; recycled rows are not
            // registered again.
            if (null != fragment) {
                fragment.addScrollView(holder.scrollView);
            }
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_group);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.titleView.setTextColor(this.textColor);
            // One centred, 40 dp tall cell is added per entry in columnTypes.
            int count = columnTypes.size();
            for (int i = 0; i < count; i++) {
                TextView colTextView = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnCount / 5, DensityUtils.dip2px(context, 40));
                colTextView.setLayoutParams(params);
                colTextView.setGravity(Gravity.CENTER);
                holder.container.addView(colTextView);
            }
            convertView.setTag(holder);
        } else {
            holder = (LinkageHeaderHolder) convertView.getTag();
        }

        // Binding runs on every call, new or recycled, so every cell's text, colour and click
        // listener is overwritten here.
        BankAccountItem row = items.get(position);
        holder.rootView.setVisibility(View.GONE);
        holder.titleView.setText(row.bankCode);
        for (int i = 0; i < holder.container.getChildCount(); i ++) {
            View view = holder.container.getChildAt(i);
            if (view instanceof TextView) {
                TextView colTextView = (TextView) view;
                colTextView.setTextColor(this.textColor);
                String text = getColumnText(i,row);
                colTextView.setText(text);
                colTextView.setOnClickListener(new NoopClickListener(this,position));
            }
        }
        return convertView;
    }

    /**
     * Picks a field by cell index, not by column type: 0 gives bank name, 1 currency, 2 bank
     * account and 3 third-party account, while index 4 or above returns an empty string.
     */
    public String getColumnText(int pos, BankAccountItem row) {
        String text = "";
        switch (pos) {
            case 0:
                text = row.bankName;
                break;
            case 1:
                text = row.currency;
                break;
            case 2:
                text = row.bankAccount;
                break;
            case 3:
                text = row.thirdPartyAccount;
                break;
            default:
                break;
        }
        return text;
    }
}
