/*
 * Shows recent search strings. It overrides the two-argument bind so each string is written
 * straight into tvKeyword. As a result, the variable id passed to the constructor and the
 * three-argument hook are never used.
 */
package com.quarino.jarod.tlin.ui.adapter;

import android.support.annotation.LayoutRes;

import com.quarino.jarod.tlin.databinding.ItemRecentSearchBinding;
import com.quarino.jarod.tlin.ui.misc.DataBoundViewHolder;

import java.util.List;

public class RecentSearchAdapter extends BaseAdapter<ItemRecentSearchBinding, String> {
    public RecentSearchAdapter(@LayoutRes int layoutId, int variableId, List<String> list) {
        super(layoutId, variableId, list);
    }


    @Override
    public void onBindViewHolder(DataBoundViewHolder<ItemRecentSearchBinding> holder, int position) {
        // The text is set directly, so the layout needs no expression bound to the string.
        holder.getBinding().tvKeyword.setText(list.get(position));
        holder.getBinding().executePendingBindings();
        holder.getBinding().getRoot().setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getBinding().getRoot(), position);
            }
        });
    }
}
