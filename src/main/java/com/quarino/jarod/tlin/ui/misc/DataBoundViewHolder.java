/*
 * Wraps a data-binding object in a RecyclerView holder whose item view is the binding's root, so
 * adapters reach the row's views through getBinding.
 */
package com.quarino.jarod.tlin.ui.misc;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

/**
 * 持有一行数据绑定的ViewHolder
 */
public class DataBoundViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {

    private final T binding;

    public DataBoundViewHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public T getBinding() {
        return binding;
    }
}
