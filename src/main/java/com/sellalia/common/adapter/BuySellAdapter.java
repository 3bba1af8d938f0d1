/*
 * Supplies an eleven-row order-book placeholder: five sell levels from fifth down to first, a
 * blank separator row at index 5, then five buy levels from first to fifth. Each row shows its
 * label with dashes for price and volume, and the separator row shows no text at all.
 */
package com.sellalia.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qianlong.dongxing.R;

import java.util.ArrayList;
import java.util.List;

public class BuySellAdapter extends BaseAdapter {

    private Context context;
    private List<String> labels;

    public BuySellAdapter(Context ctx) {
        context = ctx;
        initLabels();
    }

    private void initLabels() {
        labels = new ArrayList<String>();
        labels.add("卖五");
        labels.add("卖四");
        labels.add("卖三");
        labels.add("卖二");
        labels.add("卖一");
        labels.add("");
        labels.add("买一");
        labels.add("买二");
        labels.add("买三");
        labels.add("买四");
        labels.add("买五");
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a fresh row on every call and ignores convertView, so no row view is recycled.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.ql_item_subject_lst,null);
        TextView tvSell = (TextView) view.findViewById(R.id.tv_item_sub_sell);
        TextView tvDj = (TextView) view.findViewById(R.id.tv_item_sub_dj);
        TextView tvNum = (TextView) view.findViewById(R.id.tv_item_sub_num);

        tvSell.setText(labels.get(position));
        // Index 5 is the blank separator; every other row gets a dash placeholder.
        tvDj.setText(position == 5 ? "" : "----");
        tvNum.setText(position == 5 ? "" : "----");

        return view;
    }
}
