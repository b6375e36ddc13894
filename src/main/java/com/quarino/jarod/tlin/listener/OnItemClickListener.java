/*
 * Callback for a clicked item, receiving the clicked view and the item's position.
 */
package com.quarino.jarod.tlin.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
