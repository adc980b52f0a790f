package com.telterel.yijiaren.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.LinkedList;

/**
 * RecyclerView适配器基类：数据在mItemLists中，点击通过onRecyclerViewListener回调
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected LinkedList<T> mItemLists;

    /** 列表项点击监听 */
    protected OnRecyclerViewListener onRecyclerViewListener;

    public BaseRecyclerAdapter(Context mContext) {
        this(mContext, new LinkedList<T>());
    }

    public BaseRecyclerAdapter(Context mContext, LinkedList<T> mItemLists) {
        this.mContext = mContext;
        this.mItemLists = mItemLists;
    }

    @Override
    public int getItemCount() {
        return mItemLists == null ? 0 : mItemLists.size();
    }

    /**
     * 数据变化后刷新列表
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    /**
     * 列表项点击监听
     */
    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(int position);
    }
}
