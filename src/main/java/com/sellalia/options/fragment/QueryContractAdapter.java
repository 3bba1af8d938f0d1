package com.sellalia.options.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.bean.MenuItem;

import java.util.Iterator;

/**
 * Lists the fragment's query rows in one of two layouts, chosen once by mode: 0 gives one cell per
 * column after the first, 1 gives a single full-width cell.
 */
class QueryContractAdapter extends BaseAdapter {

    int mode = 0;

    final QueryNewFragment fragment;

    public QueryContractAdapter(QueryNewFragment arg15, int arg16) {
        super();
        this.fragment = arg15;

        this.mode = arg16;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return this.fragment.rowList == null ? 0 : this.fragment.rowList.size();
    }

    @Override
    public Object getItem(int arg2) {
        return this.fragment.rowList == null? null:this.fragment.rowList.get(arg2);
    }

    @Override
    public long getItemId(int arg2) {
        return ((long)arg2);
    }

    @Override
    public View getView(int arg8, View arg9, ViewGroup arg10) {
        QueryContractItemHolder v0;
        int v2;
        // Cells are built only on inflate and recycled rows reuse them through the tag, so mode
        // and column count must not change while rows exist.
        if(arg9 == null) {
            v0 = new QueryContractItemHolder(this);
            arg9 = LayoutInflater.from(this.fragment.context).inflate(R.layout.ql_item_mlistview_query, arg10, false);
            v0.itemLayout = (LinearLayout) arg9.findViewById(R.id.ll_itme);

            switch(this.mode) {
                case 0: {
                    // One cell per displayed column; the first column index is not shown
                    int v1 = 0;
                    while(v1 < this.fragment.columnKeys.size() - 1) {
                        TextView v2_1 = new TextView(this.fragment.context);
                        // Each cell is a fifth of the screen (e.g. 1080 px gives 216 px each), so
                        // five columns fill the width. -1 is MATCH_PARENT and 17 centers the text.
                        v2_1.setLayoutParams(new LinearLayout.LayoutParams(this.fragment.screenWidth / 5, -1));
                        v2_1.setGravity(17);

                        v2_1.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
                        v0.itemLayout.addView(((View)v2_1));
                        ++v1;
                    }

                    break;
                }
                case 1: {
                    TextView v1_1 = new TextView(this.fragment.context);
                    v1_1.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                    v1_1.setGravity(17);
                    v1_1.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
                    v0.itemLayout.addView(((View)v1_1));
                    break;
                }
            }
            arg9.setTag(v0);
        }
        else {
            v0 = (QueryContractItemHolder) arg9.getTag();
        }

        switch(this.mode) {
            case 0: {
                // Column index v2 is drawn in cell v2-1, matching the cells built without column
                // 0.
                for(v2 = 1; v2 < this.fragment.columnKeys.size(); ++v2) {
                    TextView v3 = (TextView) v0.itemLayout.getChildAt(v2 - 1);
                    int v4 = this.fragment.columnKeys.get(v2).intValue();
                    v3.setText(this.fragment.rowList.get(arg8).values.get(v4));
                }

                break;
            }
            case 1: {
                TextView v0_1 = (TextView) v0.itemLayout.getChildAt(0);
                v2 = this.fragment.columnKeys.get(0).intValue();
                if(TextUtils.isEmpty(this.fragment.rowList.get(arg8).values.get(v2).trim())) {
                    // Fall back to the name of the matching underlying
                    Iterator v3_1 = this.fragment.menuConfig.items.iterator();
                    while(true) {
                        if(!v3_1.hasNext()) {
                            break;
                        }

                        MenuItem v4_1 = ((MenuItem) v3_1.next());
                        // Codes must match exactly, and the first matching underlying wins.
                        if(v4_1.code.equals(this.fragment.rowList.get(arg8).underlyingCode)) {
                            v0_1.setText(v4_1.name);
                            break;
                        }
                    }
                }
                else {
                    v0_1.setText(this.fragment.rowList.get(arg8).values.get(v2));
                }

                break;
            }
        }

        return arg9;
    }
}
