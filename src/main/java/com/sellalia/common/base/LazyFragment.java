/*
 * Calls loadData each time the fragment's visible hint turns true, not only the first time, and
 * keeps the current state in visible.
 */
package com.sellalia.common.base;

import android.support.v4.app.Fragment;

public abstract class LazyFragment extends Fragment {
    protected boolean visible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visible = true;
            onVisible();
        } else {
            visible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        loadData();
    }

    protected abstract void loadData();

    /**
     * Empty hook that subclasses may override.
     */
    protected void onInvisible() {
    }
}
