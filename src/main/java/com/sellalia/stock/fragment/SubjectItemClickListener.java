/*
 * Handles a tap on a sell-list row. When the row holds a real price, it writes that price,
 * formatted by the fragment's df, into ztdtperice, stores it as currentprice and resubmits the
 * order.
 */
package com.sellalia.stock.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sellalia.common.bean.DetailItem;

import java.util.List;

class SubjectItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final SubjectFragment fragment;
    final List sellList;

    SubjectItemClickListener(SubjectFragment subjectFragment, List list) {
        fragment = subjectFragment;
        sellList = list;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Rows with no value or with the "- - - -" placeholder are skipped, because
        // Double.parseDouble would throw NumberFormatException on the placeholder.
        if (((DetailItem) sellList.get(position)).value != null 
                && !((DetailItem) sellList.get(position)).value.text.equals("- - - -")) {
            fragment.ztdtperice.setText(fragment.df
                    .format(Double.parseDouble(((DetailItem) sellList.get(position)).value.text)));
            fragment.currentprice = Double.parseDouble(((DetailItem) sellList.get(position)).value.text);
            fragment.submitOrder();
        }
    }

}
