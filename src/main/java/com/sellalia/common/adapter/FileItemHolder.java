/*
 * Holds the name text and the top and handle icons of one FileManageAdapter row for reuse.
 */
package com.sellalia.common.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FileItemHolder {

    public TextView nameView;
    public ImageView topView;
    public ImageView handleView;
    final FileManageAdapter owner;

    FileItemHolder(FileManageAdapter owner) {
        this.owner = owner;
    }
}
