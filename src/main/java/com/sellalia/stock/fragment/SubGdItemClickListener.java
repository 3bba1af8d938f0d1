/*
 * Click handler made for each bound row: it stores the fragment, the row's position and its
 * QueryRow when created, and a click passes only that row to confirmCancel.
 */
package com.sellalia.stock.fragment;

import android.view.View;

import com.sellalia.common.bean.QueryRow;

/**
 * Passes the clicked account row to confirmCancel.
 */
class SubGdItemClickListener implements View.OnClickListener{
    final SubPositionFragment fragment;

    private int position;
    private QueryRow bean;

    public SubGdItemClickListener(SubPositionFragment fragment, int position, QueryRow bean) {
        this.fragment = fragment;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmCancel(bean);
    }
}
