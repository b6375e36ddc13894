/*
 * Groups the row-click, long-click and child-view-click callbacks that BaseRHolder invokes with a
 * view and adapter position.
 */
package com.quarino.jarod.tlin.ui.adapter;

import android.view.View;

public class RecyclerItem {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }


    public interface OnItemChildViewClickListener {
        void onItemChildViewClick(View view, int position);
    }


}
