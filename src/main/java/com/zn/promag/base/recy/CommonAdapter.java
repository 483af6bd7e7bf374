/*
 * Base RecyclerView adapter: rows are inflated from one layout through
 * ViewHolder.createViewHolder, and each bind hands the holder, item and position to convert. The
 * data list is shared with the caller, so refresh and load-more change the caller's own list as
 * well as the screen.
 */
package com.zn.promag.base.recy;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zn.promag.base.recy.base.ViewHolder;

import java.util.List;

/**
 * RecyclerView 通用适配器。持有调用方传入的 List，resetData / addAllDatas 都改这同一个列表，
 * 所以调用方手里的引用始终和界面一致。
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.mLayoutId = layoutId;
        this.mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * 刷新：替换全部数据
     */
    public void resetData(List<T> datas) {
        // The list passed to the constructor must support clear and addAll, so a fixed-size or
        // read-only list throws UnsupportedOperationException here.
        mDatas.clear();
        mDatas.addAll(datas);
        // Rebinds every visible row, because which positions changed is not tracked.
        notifyDataSetChanged();
    }

    /**
     * 加载更多：追加数据
     */
    public void addAllDatas(List<T> datas) {
        // For example, 20 rows plus a page of 10 gives getItemCount() of 30 after the refresh.
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
