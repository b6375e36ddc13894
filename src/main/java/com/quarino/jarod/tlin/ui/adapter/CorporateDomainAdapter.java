/*
 * Binds each BeanAction.BeanData to its row layout entirely through BaseAdapter and adds no
 * behaviour. The caller supplies the layout and variable ids.
 */
package com.quarino.jarod.tlin.ui.adapter;

import android.support.annotation.LayoutRes;

import com.quarino.jarod.tlin.bean.BeanAction;
import com.quarino.jarod.tlin.databinding.ItemCorporateDomainBinding;

import java.util.List;

public class CorporateDomainAdapter extends BaseAdapter<ItemCorporateDomainBinding, BeanAction.BeanData> {
    public CorporateDomainAdapter(@LayoutRes int layoutId, int variableId, List<BeanAction.BeanData> list) {
        super(layoutId, variableId, list);
    }


}
