/*
 * Lists expiring items as numbered text lines, each with a button that opens the exercise screen
 * for that row through ExerciseClickListener. The list, context and a display mode are fixed at
 * construction, and the mode decides which rows receive text in getView.
 */
package com.sellalia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.QueryRow;

import java.util.ArrayList;
import java.util.List;

public class ExpiryListAdapter extends BaseAdapter {

    /**
     * Package-visible so ExerciseClickListener can read rows from it; the constructor replaces
     * this default with the caller's list, which may be null.
     */
    List<QueryRow> items = new ArrayList<QueryRow>();
    Context context = null;
    private int mode;

    public ExpiryListAdapter(Context ctx, List<QueryRow> list, int type) {
        this.items = list;
        context = ctx;
        mode = type;
    }

    @Override
    public int getCount() {
        // Returns zero when the constructor was given a null list.
        int count = 0;
        if (null != items) {
            count = items.size();
        } else {
            count = 0;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExpiryViewHolder holder = null;
        // The row is built once and its text view and button are cached in the tag; later calls
        // reuse them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ql_fragment_sy_lst,parent,false);
            holder = new ExpiryViewHolder(this);

            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content1);
            holder.actionButton = (Button) convertView.findViewById(R.id.btn_r1);

            convertView.setTag(holder);
        } else {
            holder = (ExpiryViewHolder) convertView.getTag();
        }

        // Mode 0 shows text only for positions 0 to 2. Mode 1 sets it for every row. Any other mode
        // sets no text.
        if (mode == 0) {
            if (position < 3) {
                // Position 0 gives "1." followed by code, the label 到期日, then remark.
                String text = (position+1) + "." + items.get(position).code
                        + "到期日" + items.get(position).remark;
                holder.contentView.setText(text);
            } else {
                holder.contentView.setText("");
            }
        } else if(mode == 1) {
            String text = (position+1) + "." + items.get(position).code
                    + "到期日" + items.get(position).remark;
            holder.contentView.setText(text);
        }

        // A new listener is attached on every bind, so a recycled button always opens the row now
        // at this position.
        holder.actionButton.setOnClickListener(new ExerciseClickListener(this,position));
        return convertView;
    }
}
