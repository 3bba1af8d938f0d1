/*
 * Builds a pull strip in code and switches its text and spinner as PullToRefreshBase moves it
 * through its states. The owner calls pullToRefresh or releaseToRefresh while the finger moves,
 * refreshing when a refresh starts, and reset when it ends. The spinner's visibility doubles as
 * the refreshing flag that the label and icon setters consult.
 */
package com.sellalia.common.view.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The strip above (or below) the content: an optional icon, a spinner while refreshing, the state
 * text and an optional "last updated" line.
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final ImageView iconView;
    private final ProgressBar progressBar;
    private final TextView labelView;
    private final TextView subLabelView;

    private CharSequence pullLabel;
    private CharSequence refreshingLabel;
    private CharSequence releaseLabel;

    LoadingLayout(Context context, boolean start) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 8 dp converted to pixels for the current screen density.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        texts.setPadding(pad, 0, pad, 0);
        labelView = new TextView(context);
        labelView.setTextColor(0xff666666);
        subLabelView = new TextView(context);
        subLabelView.setTextColor(0xff999999);
        subLabelView.setVisibility(View.GONE);
        texts.addView(labelView);
        texts.addView(subLabelView);
        addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // start picks the texts of the top strip; the bottom strip gets the load-more texts.
        pullLabel = start ? "下拉刷新" : "上拉加载";
        refreshingLabel = "正在加载...";
        releaseLabel = start ? "松开刷新" : "松开加载";
        reset();
    }

    /**
     * Idle state: pull text, spinner hidden, and the icon shown only when a drawable has been set.
     */
    void reset() {
        labelView.setText(pullLabel);
        progressBar.setVisibility(View.GONE);
        iconView.setVisibility(iconView.getDrawable() != null ? View.VISIBLE : View.GONE);
    }

    void pullToRefresh() {
        labelView.setText(pullLabel);
    }

    void releaseToRefresh() {
        labelView.setText(releaseLabel);
    }

    void refreshing() {
        labelView.setText(refreshingLabel);
        // The icon and spinner are never shown together; reset brings the icon back.
        iconView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        subLabelView.setText(label);
        // Null or empty text hides the second line entirely.
        subLabelView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
        // The icon stays hidden during a refresh, when the spinner has its place; reset brings it
        // back.
        iconView.setVisibility(drawable != null && progressBar.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
        // During a refresh the refreshing text stays; otherwise the new pull text shows at once.
        if (progressBar.getVisibility() != View.VISIBLE) {
            labelView.setText(pullLabel);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
        // Shown at once only while refreshing; otherwise it is used by the next refreshing() call.
        if (progressBar.getVisibility() == View.VISIBLE) {
            labelView.setText(refreshingLabel);
        }
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        // Only stored; it appears on the next releaseToRefresh.
        this.releaseLabel = releaseLabel;
    }
}
