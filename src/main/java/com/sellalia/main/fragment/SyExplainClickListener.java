/*
 * Opens ExplainActivity with the stored title and url as intent extras when clicked.
 */
package com.sellalia.main.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sellalia.main.activity.ExplainActivity;

class SyExplainClickListener implements View.OnClickListener {
    final SyFragment fragment;
    private String title;
    private String url;

    SyExplainClickListener(SyFragment syFragment, String title, String url) {
        this.fragment = syFragment;
        this.title = title;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // A null or empty url makes the click a no-op. The title is not checked and is passed even
        // when null.
        if (!TextUtils.isEmpty(this.url)) {
            Intent intent = new Intent(this.fragment.getActivity(), ExplainActivity.class);
            intent.putExtra("title", this.title);
            intent.putExtra("url", this.url);
            this.fragment.startActivity(intent);
        }
    }
}
