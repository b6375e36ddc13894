// Stand-in for com.zhy.adapter.recyclerview.CommonAdapter (hongyangAndroid base-rvadapter), which no registry serves.
package com.zhy.adapter.recyclerview;

import android.content.Context;

import java.util.List;

/** A single-layout adapter: subclasses fill each item in convert. */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }
}
