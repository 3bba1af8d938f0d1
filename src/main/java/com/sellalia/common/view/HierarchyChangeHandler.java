/*
 * Watches children being added to or removed from a MultLineRadioGroup. On add it gives each
 * direct RadioButton child an id and the group's shared checked-change listener, and on removal it
 * takes that listener off again. Every event, for any child, is then forwarded to the optional
 * delegate.
 */
package com.sellalia.common.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

class HierarchyChangeHandler implements ViewGroup.OnHierarchyChangeListener {
    final MultLineRadioGroup group;
    ViewGroup.OnHierarchyChangeListener delegate;

    HierarchyChangeHandler(MultLineRadioGroup group) {
        this.group = group;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (parent == group && child instanceof RadioButton) {
            int id = child.getId();
            // generates an id if it's missing
            if (id == View.NO_ID) {
                // The group records checked buttons by id, so a button without one gets its hash
                // code as its id.
                id = child.hashCode();
                child.setId(id);
            }

            ((RadioButton) child).setOnCheckedChangeListener(group.childOnCheckedChangeListener);
        }

        if (delegate != null) {
            delegate.onChildViewAdded(parent, child);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (parent == group && child instanceof RadioButton) {
            ((RadioButton)child).setOnCheckedChangeListener(null);
        }

        if (delegate != null) {
            delegate.onChildViewRemoved(parent, child);
        }
    }
}
