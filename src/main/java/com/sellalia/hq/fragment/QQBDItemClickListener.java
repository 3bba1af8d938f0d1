/*
 * List item click handler that calls fragment.openItem with the tapped position, the constant 2
 * and true, matching QQBDClickListener with checked set.
 */
package com.sellalia.hq.fragment;

import android.view.View;
import android.widget.AdapterView;

class QQBDItemClickListener implements AdapterView.OnItemClickListener {
    final QQBDFragment fragment;

    QQBDItemClickListener(QQBDFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.openItem(position, 2, true);
    }
}
