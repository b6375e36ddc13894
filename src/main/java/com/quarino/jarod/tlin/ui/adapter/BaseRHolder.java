/*
 * ViewHolder that caches child views by id and routes clicks to the RecyclerItem callbacks. After
 * creating it with getHolder, callers chain the setter methods. Each setter registers the holder
 * itself as the view's listener, and onClick decides the target by comparing the clicked view with
 * itemView. Only one child-view listener is kept, so the last setOnClickListener call serves every
 * child id registered through it.
 */
package com.quarino.jarod.tlin.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseRHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    RecyclerItem.OnItemClickListener mOnRvItemClick;
    RecyclerItem.OnItemLongClickListener mOnRvLongClick;
    //子控件的点击监听
    RecyclerItem.OnItemChildViewClickListener mOnRvClick;
    //子控件缓存
    SparseArray<View> views;
    //布局条目
    View itemView;

    public BaseRHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        views = new SparseArray<>();
    }

    public static <T extends BaseRHolder> T getHolder(Context cxt, ViewGroup parent, int layoutId) {
        // The row is inflated against parent without being attached, so the layout's root params
        // are kept.
        return (T) new BaseRHolder(LayoutInflater.from(cxt).inflate(layoutId, parent, false));
    }

    /**
     * 获取条目中的子控件，查找后缓存
     *
     * @param viewId R.id.
     * @return 子控件
     */
    public <T extends View> T getView(int viewId) {
        // For example, the first getView(R.id.x) runs findViewById and stores the result. Later
        // calls for the same id are answered from the SparseArray.
        View childView = views.get(viewId);
        if (childView == null) {
            childView = itemView.findViewById(viewId);
            views.put(viewId, childView);
        }

        return (T) childView;
    }

    public BaseRHolder setOnClickListener(int viewId, RecyclerItem.OnItemChildViewClickListener listener) {
        //需要click事件的控件
        View view = getView(viewId);
        mOnRvClick = listener;
        // The holder, not the caller's listener, is installed, so onClick can tell child clicks
        // apart from row clicks.
        view.setOnClickListener(this);
        return this;
    }


    public BaseRHolder setOnItemClickListener(RecyclerItem.OnItemClickListener listener) {
        mOnRvItemClick = listener;
        // A null listener skips registration but leaves any earlier registration on itemView in
        // place. onClick then finds the field null and does nothing.
        if (mOnRvItemClick != null) {
            itemView.setOnClickListener(this);
        }
        return this;
    }

    public BaseRHolder setOnItemLongClickListener(RecyclerItem.OnItemLongClickListener listener) {
        mOnRvLongClick = listener;
        if (mOnRvLongClick != null) {
            itemView.setOnLongClickListener(this);
        }
        return this;
    }


    public void itemPerformClick() {
        itemView.performClick();
    }

    @Override
    public void onClick(View v) {
        //区分条目本身的点击和子控件的点击
        if (v == itemView) {
            if (mOnRvItemClick != null) {
                // The position is read at click time, so it reflects moves since binding.
                // RecyclerView reports NO_POSITION (-1) while a layout update is pending.
                mOnRvItemClick.onItemClick(itemView, getAdapterPosition());
            }
        } else {
            //当为其他控件的时候
            mOnRvClick.onItemChildViewClick(v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        mOnRvLongClick.onItemLongClick(itemView, getAdapterPosition());
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

}
