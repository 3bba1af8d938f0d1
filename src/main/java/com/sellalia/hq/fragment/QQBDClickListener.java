/*
 * Click handler bound to one list position that calls fragment.openItem with that position, the
 * constant 2, and the checked flag fixed when the handler was built.
 */
package com.sellalia.hq.fragment;

import android.view.View;

class QQBDClickListener implements View.OnClickListener {
    final QQBDFragment fragment;
    private int position;
    private boolean checked;

    QQBDClickListener(QQBDFragment fragment, int position, boolean checked) {
        this.fragment = fragment;
        this.position = position;
        this.checked = checked;
    }

    @Override
    public void onClick(View view) {
        fragment.openItem(position, 2, checked);
    }
}
