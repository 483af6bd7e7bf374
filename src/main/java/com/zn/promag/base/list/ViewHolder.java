/*
 * Inflates a list row once and caches the child views it has looked up, keyed by view id. The
 * holder stores itself in the row's tag, and get() reads it back when the ListView hands the same
 * row in again for reuse.
 */
package com.zn.promag.base.list;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * ListView 通用 ViewHolder：缓存 item 里找过的子 View，挂在 convertView 的 tag 上复用。
 */
public class ViewHolder {
    private final SparseArray<View> mViews;
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.mViews = new SparseArray<>();
        // attachToRoot is false because the ListView adds the row itself; the parent is passed
        // only so the layout params resolve.
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get() depends on this tag to recover the holder from a recycled convertView.
        mConvertView.setTag(this);
    }

    /**
     * convertView 为空时新建，否则取回它上面的 ViewHolder
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // Assumes every convertView was created by this class, so its tag is a ViewHolder.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过 id 获取控件，找过的缓存起来
     */
    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // A null lookup result is also stored, but SparseArray.get returns null for it, so a
            // missing id is searched again on each call.
            mViews.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setText(int viewId, String text) {
        // The id must belong to a TextView, or the cast throws ClassCastException.
        TextView tv = (TextView) getView(viewId);
        tv.setText(text);
        // Returns this so several setText calls can be chained for one row.
        return this;
    }
}
