/*
 * Generic RecyclerView adapter that inflates one data-binding layout per row and binds each list
 * element to a single binding variable. Row clicks go to an optional listener. onBindViewHolder
 * looks up the element, runs the overridable three-argument hook, sets the variable, flushes the
 * bindings and attaches the click handler, in that order. The list is stored as passed in, so
 * callers that change it must notify the adapter.
 */
package com.quarino.jarod.tlin.ui.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarino.jarod.tlin.listener.OnItemClickListener;
import com.quarino.jarod.tlin.ui.misc.DataBoundViewHolder;

import java.util.List;

public class BaseAdapter<T extends ViewDataBinding, M> extends RecyclerView.Adapter<DataBoundViewHolder<T>> {
    protected List<M> list;
    /**
     * Id of the layout variable that receives each element through setVariable.
     */
    private int variableId;
    private int layoutId;
    protected OnItemClickListener onItemClickListener;

    public BaseAdapter(@LayoutRes int layoutId, int variableId, List<M> list) {
        this.list = list;
        this.variableId = variableId;
        this.layoutId = layoutId;
    }

    @Override
    public DataBoundViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the RecyclerView (not attached), so the row keeps its root's layout params.
        T binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        return new DataBoundViewHolder<T>(binding);
    }


    @Override
    public void onBindViewHolder(DataBoundViewHolder<T> holder, int position) {

        M m = list.get(position);
        // The subclass hook runs before the element is assigned to the layout variable.
        onBindViewHolder(holder, m, position);
        holder.getBinding().setVariable(variableId, m);
        // Flushing now makes the row show its data in this frame instead of on the next binding
        // pass.
        holder.getBinding().executePendingBindings();
        // The listener field is read when the click happens, so a listener set after binding still
        // receives clicks. The position is the one captured at bind time.
        holder.getBinding().getRoot().setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getBinding().getRoot(), position);
            }

        });
    }

    /**
     * Empty by default. Subclasses override it to do extra per-row work with the element already
     * fetched.
     */
    public void onBindViewHolder(DataBoundViewHolder<T> holder, M m, int position) {
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
