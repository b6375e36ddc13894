/*
 * Binds one list row whose single TextView shows the name of a BeanAction.BeanData. setBeanData
 * stores the object, sets dirty bit 0x1, notifies observers of property 1 and asks for a rebind;
 * the next executeBindings pass copies getName() into the text view. setVariable routes variable
 * id 1 to that setter, so code that sets variables by id reaches the same path. The bean is not
 * observed, so a change made inside it later shows only after setBeanData or invalidateAll is
 * called again.
 */
package com.quarino.jarod.tlin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarino.jarod.tlin.bean.BeanAction;

/**
 * Binds item_corporate_domain, one corporate domain: its name is bound from the beanData variable.
 */
public class ItemCorporateDomainBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Root LinearLayout at slot 0.
     */
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Slot 1 TextView that receives the name; with sViewsWithIds null it is found through its
     * binding tag, not an id.
     */
    @NonNull
    private final TextView mboundView1;
    /**
     * Current row data; null is allowed and clears the text on the next pass.
     */
    @Nullable
    private BeanAction.BeanData mBeanData;

    /**
     * Bit 0x1 marks a new beanData, 0x2 a full invalidation; -1 keeps a pass pending until
     * invalidateAll sets its own value.
     */
    private long mDirtyFlags = -1L;

    public ItemCorporateDomainBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields: only setting the variable marks this binding dirty.
        super(bindingComponent, root, 0);
        // Two slots: 0 the root, 1 the text view.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 alone makes the next pass rewrite the text, whatever the bean.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 1 is beanData; any other id leaves everything unchanged and returns false.
        if (1 == variableId) {
            setBeanData((BeanAction.BeanData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setBeanData(@Nullable BeanAction.BeanData BeanData) {
        // The field is written before the bit is set, so the pass that clears the bit reads the
        // new object.
        this.mBeanData = BeanData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 1 changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public BeanAction.BeanData getBeanData() {
        return mBeanData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the flags were cleared, so a set arriving mid-pass sets 0x1 again and causes
        // another pass.
        BeanAction.BeanData beanData = mBeanData;
        String text = null;

        // Set when the variable changed (0x1) or everything was invalidated (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            // A null bean leaves text null and the view is emptied; for example a bean whose
            // getName() returns "Sales" writes "Sales", and a later setBeanData(null) writes null.
            if (beanData != null) {
                text = beanData.getName();
            }
            TextViewBindingAdapter.setText(this.mboundView1, text);
        }
    }

    @NonNull
    public static ItemCorporateDomainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCorporateDomainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns its binding; attachToRoot decides
        // whether it is added to root.
        return DataBindingUtil.<ItemCorporateDomainBinding>inflate(inflater, com.th.waterApp.R.layout.item_corporate_domain, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemCorporateDomainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCorporateDomainBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given; bind then checks the root tag.
        return bind(inflater.inflate(com.th.waterApp.R.layout.item_corporate_domain, null, false), bindingComponent);
    }

    @NonNull
    public static ItemCorporateDomainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCorporateDomainBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only this layout's root carries this tag; any other view, or one with a null tag,
        // throws.
        if (!"layout/item_corporate_domain_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCorporateDomainBinding(bindingComponent, view);
    }
}
