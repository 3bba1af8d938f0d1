/*
 * Generic list adapter that keeps its own copy of the items and can append one loading footer row
 * after them. View type 0 is reserved for that footer, which getView turns into a FrameLayout
 * holding a ProgressBar. Every other type is bound through the subclass's createViewHolder and
 * bindViewHolder. The mutators change the copy and then call notifyDataSetChanged.
 */
package com.sellalia.common.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, H extends AdapterViewHolder> extends BaseAdapter {

    protected static final String TAG = BaseListAdapter.class.getSimpleName();

    protected final List<T> items;
    protected final Context context;
    protected ValueProvider<T> viewTypeProvider;

    protected boolean showFooter = false;

    protected int layoutRes;

    /**
     * @param context
     * @param layoutRes  --单个布局适配
     * @param items
     */
    public BaseListAdapter(Context context, int layoutRes, List<T> items) {
        // Copying means later changes to the caller's list do not reach the adapter, and a null
        // list becomes an empty one.
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
        this.context = context;
        this.layoutRes = layoutRes;
    }

    /**
     * @param context
     * @param items
     * @param viewTypeProvider --多个布局适配
     */
    public BaseListAdapter(Context context, ArrayList<T> items, ValueProvider<T> viewTypeProvider) {
        this.viewTypeProvider = viewTypeProvider;
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
        this.context = context;
    }

    public BaseListAdapter(Context context, int layoutRes) {
        this(context, layoutRes, null);
    }

    @Override
    public int getCount() {
        return items.size() + (showFooter ? 1 : 0);
    }

    @Override
    public T getItem(int position) {
        return position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Without a provider there are two types, 0 for the footer and 1 for items; with a
        // provider whose getCount is 3 there are 4, numbered 0 to 3.
        return viewTypeProvider != null ? viewTypeProvider.getCount() + 1 : 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (showFooter) {
            if (viewTypeProvider != null) {
                if (position >= items.size()) {
                    return 0;
                } else {
                    // Provider values go straight to getView, so a value of 0 would draw that item
                    // as the loading footer.
                    return viewTypeProvider.getColorAt(position, items.get(position));
                }
            } else {
                return position < items.size() ? 1 : 0;
            }
        } else {
            if (viewTypeProvider != null) {
                // With no footer every position is an item, so the provider is asked directly.
                return viewTypeProvider.getColorAt(position, items.get(position));
            } else {
                return position < items.size() ? 1 : 0;
            }
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            convertView = createLoadingView(convertView, parent);
        } else {
            final H holder = createViewHolder(position, convertView, parent);
            // getItem returns null only at or beyond items.size(), which type 0 already covers, so
            // t is an item here.
            final T t = getItem(position);
            holder.setTag(t);
            bindViewHolder(holder, t);
            convertView = holder.getConvertView();

        }

        return convertView;
    }

    private View createLoadingView(View v, ViewGroup parent) {
        // A recycled view of type 0 is already the footer frame and is returned as is.
        if (null == v) {
            FrameLayout frameLayout = new FrameLayout(context);
            v = frameLayout;
            frameLayout.setForegroundGravity(Gravity.CENTER);
            frameLayout.addView(new ProgressBar(context));

        }
        return v;
    }


    @Override
    public boolean isEnabled(int position) {
        // The footer position is disabled so it cannot be clicked or selected.
        return position < items.size();
    }

    public void addAll(List<T> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void setItem(int position,T data) {
        items.set(position,data);
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> elem) {
        items.clear();
        items.addAll(elem);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    protected abstract H createViewHolder(int position, View convertView, ViewGroup parent);

    protected abstract void bindViewHolder(H holder, T t);


}
