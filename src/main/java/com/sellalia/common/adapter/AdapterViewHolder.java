/*
 * Wraps one inflated list-item view together with a cache of its child views, so adapters look up
 * each child id only once per item view. obtain reuses the holder stored in a recycled view's tag
 * when its layout id matches, and otherwise inflates a new view and holder. The set helpers write
 * to cached children and return the holder so calls can be chained.
 */
package com.sellalia.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class AdapterViewHolder {

    private final SparseArray<View> views;
    private final Context context;
    private View convertView;
    private int position;
    /**
     * 标识Holder的ID
     */
    public int layoutId;
    /**
     * 标识Holder携带的数据标签
     */
    Object tag;

    protected AdapterViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.position = position;
        this.layoutId = layoutId;
        this.views = new SparseArray<View>();
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Storing the holder as the view's tag is what lets obtain recover it from a recycled
        // convertView.
        convertView.setTag(this);
    }

    static AdapterViewHolder obtain(Context context, View convertView, ViewGroup parent,
                                    int layoutId, int position) {
        AdapterViewHolder holder;
        if (convertView == null) {
            holder = new AdapterViewHolder(context, parent, layoutId, position);
        } else {
            holder = (AdapterViewHolder) convertView.getTag();
            // A recycled view built from another layout is not reused: a view from layout A
            // offered for layout B yields a freshly inflated holder for B.
            if (holder.layoutId != layoutId) {
                holder = new AdapterViewHolder(context, parent, layoutId, position);
            } else {
                // Reusing the holder only updates its position; the cached child views stay valid
                // because the view tree is the same.
                holder.position = position;
            }
        }
        return holder;
    }

    /**
     * Retrieve a view from this holder's item view
     */
    public <T extends View> T getView(int viewId) {
        return findViewCached(viewId);
    }

    /**
     * Will set the text of a TextView.
     *
     * @param viewId The view id.
     */
    public AdapterViewHolder setText(int viewId, String value) {
        TextView view = findViewCached(viewId);
        view.setText(value);
        return this;
    }

    /**
     * Will set the image of an ImageView
     *
     * @param viewId     The ImageView id.
     * @param imageResId The image resource id.
     */
    public AdapterViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = findViewCached(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /**
     * 设置字体颜色
     *
     * @param viewId 控件标识的int值
     * @param color  设置给那个控件的颜色
     * @return this holder
     */
    public AdapterViewHolder setTextColor(int viewId, int color) {
        TextView view = findViewCached(viewId);
        view.setTextColor(color);
        return this;
    }

    public AdapterViewHolder setVisible(int viewId, boolean visible) {
        View view = findViewCached(viewId);
        // Hidden views use GONE, so they take no space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }


    public View getConvertView() {
        return convertView;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
     * where the result is assigned. A null lookup is stored as null, so an absent id is searched
     * again on every call.
     */
    protected <T extends View> T findViewCached(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public int getPosition() {
        if (position == -1) {
            throw new IllegalStateException(
                    "Use BaseAdapterHelper constructor "
                            + "with position if you need to retrieve the position.");
        }
        return position;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

}
